/*
 * Serves KeyModule's true entry for AudioSavedViewModel through one stateless factory. create
 * hands out the holder's single instance, and get and provide forward to KeyModule.provide.
 */
package ralretia.tech.composevoice.framework.presentation.saved;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AudioSavedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AudioSavedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AudioSavedViewModel_HiltModules.KeyModule.provide();
  }

  // The holder is initialized on first access from create, so INSTANCE is built once and only when
  // needed.
  private static final class InstanceHolder {
    static final AudioSavedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioSavedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
