/*
 * Registers RecordVideoViewModel under its class key in two maps. BindsModule adds the view model
 * as a ViewModel, and KeyModule adds a true entry that marks the same key as present. Private
 * constructors keep both modules from being instantiated.
 */
package ralretia.tech.composevoice.framework.presentation.record_video;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecordVideoViewModel_HiltModules {
  private RecordVideoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecordVideoViewModel.class)
    public abstract ViewModel binds(RecordVideoViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecordVideoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
