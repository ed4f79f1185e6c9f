/*
 * Builds AudioSavedViewModel instances for the dependency graph. create stores providers for
 * Application and GetAudioRecord, and each get call reads both and forwards them to newInstance,
 * which invokes the constructor. No state is kept besides the two providers.
 */
package ralretia.tech.composevoice.framework.presentation.saved;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.interactors.GetAudioRecord;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AudioSavedViewModel_Factory implements Factory<AudioSavedViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetAudioRecord> getAudioRecordProvider;

  public AudioSavedViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider) {
    this.applicationProvider = applicationProvider;
    this.getAudioRecordProvider = getAudioRecordProvider;
  }

  @Override
  public AudioSavedViewModel get() {
    // Both providers are queried on every call, so each get returns a newly constructed view
    // model.
    return newInstance(applicationProvider.get(), getAudioRecordProvider.get());
  }

  public static AudioSavedViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider) {
    return new AudioSavedViewModel_Factory(applicationProvider, getAudioRecordProvider);
  }

  public static AudioSavedViewModel newInstance(Application application,
      GetAudioRecord getAudioRecord) {
    return new AudioSavedViewModel(application, getAudioRecord);
  }
}
