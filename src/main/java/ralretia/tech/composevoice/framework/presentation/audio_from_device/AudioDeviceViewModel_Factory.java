/*
 * Supplies AudioDeviceViewModel instances for Dagger. create stores an Application provider and a
 * GetAudioRecord provider. Each get call resolves both providers and passes the results to
 * newInstance, which calls the view model constructor. No instance is kept, so every get builds a
 * new view model unless the surrounding binding caches it.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device;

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
public final class AudioDeviceViewModel_Factory implements Factory<AudioDeviceViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetAudioRecord> getAudioRecordProvider;

  public AudioDeviceViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider) {
    this.applicationProvider = applicationProvider;
    this.getAudioRecordProvider = getAudioRecordProvider;
  }

  @Override
  public AudioDeviceViewModel get() {
    return newInstance(applicationProvider.get(), getAudioRecordProvider.get());
  }

  public static AudioDeviceViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider) {
    return new AudioDeviceViewModel_Factory(applicationProvider, getAudioRecordProvider);
  }

  // Usable without providers when both dependencies are already at hand.
  public static AudioDeviceViewModel newInstance(Application application,
      GetAudioRecord getAudioRecord) {
    return new AudioDeviceViewModel(application, getAudioRecord);
  }
}
