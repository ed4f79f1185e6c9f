/*
 * Registers PermissionViewModel with Dagger under one lazy class key: BindsModule maps that key to
 * the injected instance typed as ViewModel, and KeyModule maps it to true in a separate flag map.
 */
package ralretia.tech.composevoice.framework.presentation.permission;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PermissionViewModel_HiltModules {
  private PermissionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PermissionViewModel.class)
    public abstract ViewModel binds(PermissionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PermissionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
