/*
 * Supplies the KeyModule map value for TextToVoiceViewModel. Both get() and the static provide()
 * forward to KeyModule.provide(), which returns true, and create() hands out one shared factory.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice;

import dagger.internal.Factory;

public final class TextToVoiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TextToVoiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TextToVoiceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on first access from create(), so the JVM builds the single instance lazily and
   * exactly once.
   */
  private static final class InstanceHolder {
    static final TextToVoiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TextToVoiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
