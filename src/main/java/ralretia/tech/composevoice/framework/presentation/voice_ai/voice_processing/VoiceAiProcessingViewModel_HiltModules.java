/*
 * Registers VoiceAiProcessingViewModel in two Dagger map multibindings under the same lazy class
 * key. BindsModule maps the key to the view model, exposed as ViewModel. KeyModule maps the same
 * key to a boolean, so the key set can be looked up without building a view model.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VoiceAiProcessingViewModel_HiltModules {
  private VoiceAiProcessingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VoiceAiProcessingViewModel.class)
    public abstract ViewModel binds(VoiceAiProcessingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters here, since the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(VoiceAiProcessingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
