/*
 * Supplies the Boolean for ProcessingViewModel's key-map entry: get boxes the result of provide,
 * which delegates to KeyModule.provide and so always yields true.
 */
package ralretia.tech.composevoice.framework.presentation.processing;

import dagger.internal.Factory;

public final class ProcessingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Hands out the one shared instance, which is enough because the factory has no fields.
   */
  public static ProcessingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProcessingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is created when this holder class first loads, which happens on the first create
   * call.
   */
  private static final class InstanceHolder {
    static final ProcessingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProcessingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
