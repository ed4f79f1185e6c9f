/*
 * Builds SaveFileViewModel instances for Dagger. The constructor stores three providers. Each
 * get() call reads one value from each provider and passes them to newInstance, which calls the
 * SaveFileViewModel constructor.
 */
package ralretia.tech.composevoice.framework.presentation.savefile;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.interactors.GetAudioRecord;
import ralretia.tech.composevoice.util.PrefUtil;

public final class SaveFileViewModel_Factory implements Factory<SaveFileViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetAudioRecord> getAudioRecordProvider;

  private final Provider<PrefUtil> prefUtilProvider;

  public SaveFileViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider, Provider<PrefUtil> prefUtilProvider) {
    this.applicationProvider = applicationProvider;
    this.getAudioRecordProvider = getAudioRecordProvider;
    this.prefUtilProvider = prefUtilProvider;
  }

  @Override
  public SaveFileViewModel get() {
    // Providers are read on every call, in constructor-argument order, so each get() yields a
    // fresh view model from whatever the providers return at that moment.
    return newInstance(applicationProvider.get(), getAudioRecordProvider.get(), prefUtilProvider.get());
  }

  public static SaveFileViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider, Provider<PrefUtil> prefUtilProvider) {
    return new SaveFileViewModel_Factory(applicationProvider, getAudioRecordProvider, prefUtilProvider);
  }

  /**
   * Static path for callers that already hold the three dependencies and need no providers.
   */
  public static SaveFileViewModel newInstance(Application application, GetAudioRecord getAudioRecord,
      PrefUtil prefUtil) {
    return new SaveFileViewModel(application, getAudioRecord, prefUtil);
  }
}
