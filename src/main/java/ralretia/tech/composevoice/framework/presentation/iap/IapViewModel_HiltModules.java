/*
 * Adds IapViewModel to two Dagger maps under the same lazy class key. BindsModule maps the key to
 * the injected IapViewModel, typed as ViewModel.
 */
package ralretia.tech.composevoice.framework.presentation.iap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IapViewModel_HiltModules {
  private IapViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IapViewModel.class)
    public abstract ViewModel binds(IapViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * KeyModule maps the same key to true, so the class appears in a separate key-to-flag map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(IapViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
