/*
 * Exposes KeyModule.provide() as a stateless Factory<Boolean>. create() hands back one shared
 * instance kept in a nested holder class. By JVM class-initialization rules, that instance is
 * built the first time create() is called.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing;

import dagger.internal.Factory;

public final class VoiceAiProcessingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VoiceAiProcessingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoiceAiProcessingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VoiceAiProcessingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoiceAiProcessingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
