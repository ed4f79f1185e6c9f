/*
 * Registers EditVoiceViewModel in two Dagger map multibindings that share one lazy class key:
 * BindsModule maps that key to the view model typed as ViewModel, and KeyModule maps the same key
 * to the value true.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditVoiceViewModel_HiltModules {
  private EditVoiceViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditVoiceViewModel.class)
    public abstract ViewModel binds(EditVoiceViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditVoiceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
