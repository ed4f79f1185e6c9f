/*
 * Supplies the KeyModule map value for SaveFileViewModel. Both get() and the static provide()
 * return KeyModule.provide(), which is true, and create() always returns one shared factory.
 */
package ralretia.tech.composevoice.framework.presentation.savefile;

import dagger.internal.Factory;

public final class SaveFileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SaveFileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SaveFileViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on first access from create(), so the JVM builds the single
   * instance lazily and only once.
   */
  private static final class InstanceHolder {
    static final SaveFileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SaveFileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
