/*
 * Supplies the KeyModule map value for VoiceAiViewModel. Both get() and the static provide()
 * return KeyModule.provide(), which is true, and create() always returns one shared factory.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai;

import dagger.internal.Factory;

public final class VoiceAiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VoiceAiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoiceAiViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on first access from create(), so the JVM builds the single
   * instance lazily and only once.
   */
  private static final class InstanceHolder {
    static final VoiceAiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoiceAiViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
