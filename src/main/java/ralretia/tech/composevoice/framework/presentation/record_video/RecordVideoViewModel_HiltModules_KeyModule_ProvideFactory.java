/*
 * Produces KeyModule's true entry for RecordVideoViewModel. create always returns the one holder
 * instance, and get boxes the value that provide forwards from KeyModule.provide.
 */
package ralretia.tech.composevoice.framework.presentation.record_video;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RecordVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordVideoViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is built lazily on the holder's first use, and class initialization guarantees there
  // is only one.
  private static final class InstanceHolder {
    static final RecordVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
