/*
 * Registers FavouriteViewModel in two Dagger map multibindings that share one lazy class key:
 * BindsModule maps that key to the view model typed as ViewModel, and KeyModule maps the same key
 * to the value true.
 */
package ralretia.tech.composevoice.framework.presentation.favourite;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FavouriteViewModel_HiltModules {
  private FavouriteViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FavouriteViewModel.class)
    public abstract ViewModel binds(FavouriteViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FavouriteViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
