/*
 * Supplies KeyModule's constant true through Dagger's Factory interface: get() and provide() both
 * delegate to KeyModule.provide, and create() hands out one shared instance.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice;

import dagger.internal.Factory;

public final class EditVoiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditVoiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditVoiceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization builds INSTANCE once, on the first create() call, without explicit
   * locking.
   */
  private static final class InstanceHolder {
    static final EditVoiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditVoiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
