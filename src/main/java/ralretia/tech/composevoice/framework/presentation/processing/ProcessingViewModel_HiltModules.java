/*
 * Puts ProcessingViewModel into two Dagger maps under one lazy class key: BindsModule maps the key
 * to the injected instance as a ViewModel, and KeyModule maps it to a constant true.
 */
package ralretia.tech.composevoice.framework.presentation.processing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProcessingViewModel_HiltModules {
  private ProcessingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProcessingViewModel.class)
    public abstract ViewModel binds(ProcessingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProcessingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
