/*
 * Builds ProcessingViewModel objects from an Application and a GetAudioRecord interactor. The
 * factory keeps one provider for each, and get asks both for a value on every call before it
 * passes them to the constructor.
 */
package ralretia.tech.composevoice.framework.presentation.processing;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.interactors.GetAudioRecord;

public final class ProcessingViewModel_Factory implements Factory<ProcessingViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetAudioRecord> getAudioRecordProvider;

  public ProcessingViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider) {
    this.applicationProvider = applicationProvider;
    this.getAudioRecordProvider = getAudioRecordProvider;
  }

  @Override
  public ProcessingViewModel get() {
    // Each call asks both providers again, so whether the application or interactor is shared
    // depends on how those providers are bound.
    return newInstance(applicationProvider.get(), getAudioRecordProvider.get());
  }

  /**
   * Unlike the no-argument factories, this one returns a new factory on each call, because every
   * factory holds its own pair of providers.
   */
  public static ProcessingViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider) {
    return new ProcessingViewModel_Factory(applicationProvider, getAudioRecordProvider);
  }

  /**
   * Lets callers pass both dependencies directly, bypassing the providers; the argument order must
   * match the constructor.
   */
  public static ProcessingViewModel newInstance(Application application,
      GetAudioRecord getAudioRecord) {
    return new ProcessingViewModel(application, getAudioRecord);
  }
}
