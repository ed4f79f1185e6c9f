/*
 * Adds SaveFileViewModel to two Dagger map multibindings under the same lazy class key. KeyModule
 * contributes a constant true to a Boolean-valued map. BindsModule maps the SaveFileViewModel
 * binding into a ViewModel-valued map. The private constructors mean neither the outer class nor
 * KeyModule can be instantiated.
 */
package ralretia.tech.composevoice.framework.presentation.savefile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SaveFileViewModel_HiltModules {
  private SaveFileViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SaveFileViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SaveFileViewModel.class)
    public abstract ViewModel binds(SaveFileViewModel vm);
  }
}
