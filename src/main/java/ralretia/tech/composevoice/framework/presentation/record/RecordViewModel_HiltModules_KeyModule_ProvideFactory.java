/*
 * Supplies KeyModule's true entry through one shared, stateless factory. create returns that
 * single instance, and get and provide both delegate to KeyModule.provide.
 */
package ralretia.tech.composevoice.framework.presentation.record;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RecordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class builds INSTANCE only when create first reaches it, and class initialization
  // makes that happen exactly once.
  private static final class InstanceHolder {
    static final RecordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
