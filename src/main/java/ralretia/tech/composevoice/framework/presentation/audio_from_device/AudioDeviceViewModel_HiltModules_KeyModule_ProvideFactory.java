/*
 * Exposes KeyModule.provide as a Dagger factory of Boolean. create returns one shared instance,
 * held in a nested class that the JVM initialises on first use. get delegates to the module, so it
 * always yields true.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AudioDeviceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AudioDeviceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AudioDeviceViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built the first time create reads it, with no explicit locking.
     */
    static final AudioDeviceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioDeviceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
