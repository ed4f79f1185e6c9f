/*
 * Builds CutVoiceViewModel instances for the dependency graph: the factory stores a Provider of
 * Application, and each get() asks that provider for an Application and passes it to newInstance,
 * which calls the view-model constructor directly.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CutVoiceViewModel_Factory implements Factory<CutVoiceViewModel> {
  private final Provider<Application> applicationProvider;

  public CutVoiceViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CutVoiceViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static CutVoiceViewModel_Factory create(Provider<Application> applicationProvider) {
    return new CutVoiceViewModel_Factory(applicationProvider);
  }

  public static CutVoiceViewModel newInstance(Application application) {
    return new CutVoiceViewModel(application);
  }
}
