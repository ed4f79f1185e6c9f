/*
 * Registers AudioDeviceViewModel with Hilt's view model maps. BindsModule places the injected view
 * model into a ViewModel map under a lazy class key. KeyModule adds true under the same key to a
 * boolean map, marking the class as present. The outer holder and both modules have private
 * constructors, so none is instantiated.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AudioDeviceViewModel_HiltModules {
  private AudioDeviceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AudioDeviceViewModel.class)
    public abstract ViewModel binds(AudioDeviceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AudioDeviceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
