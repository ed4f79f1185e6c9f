/*
 * Wraps KeyModule's true entry for ReveresVoiceViewModel in a stateless factory. create returns
 * the single holder instance, and get and provide both delegate to KeyModule.provide.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReveresVoiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReveresVoiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReveresVoiceViewModel_HiltModules.KeyModule.provide();
  }

  // The holder defers building INSTANCE until create first touches it, and class initialization
  // makes that a single object.
  private static final class InstanceHolder {
    static final ReveresVoiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReveresVoiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
