/*
 * Registers HomeViewModel with Hilt through two Dagger modules: BindsModule puts it into a
 * ViewModel map under its class-name key, and KeyModule adds that same name to a string set.
 */
package ralretia.tech.composevoice.framework.presentation.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ralretia.tech.composevoice.framework.presentation.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey in BindsModule character for character.
      return "ralretia.tech.composevoice.framework.presentation.home.HomeViewModel";
    }
  }
}
