/*
 * Builds ReveresVoiceViewModel instances from three dependencies. create wraps providers for
 * Application, GetAudioRecord and PrefUtil in a factory. Each get call reads all three and hands
 * them to newInstance, which passes them to the constructor in that order. The factory holds
 * nothing but these providers, so it can be shared wherever a ReveresVoiceViewModel is requested.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.interactors.GetAudioRecord;
import ralretia.tech.composevoice.util.PrefUtil;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReveresVoiceViewModel_Factory implements Factory<ReveresVoiceViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetAudioRecord> getAudioRecordProvider;

  private final Provider<PrefUtil> prefUtilProvider;

  public ReveresVoiceViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider, Provider<PrefUtil> prefUtilProvider) {
    this.applicationProvider = applicationProvider;
    this.getAudioRecordProvider = getAudioRecordProvider;
    this.prefUtilProvider = prefUtilProvider;
  }

  @Override
  public ReveresVoiceViewModel get() {
    // Each call asks every provider again and builds a new view model. Whether the three
    // dependencies are shared between view models is decided by the providers, not here.
    return newInstance(applicationProvider.get(), getAudioRecordProvider.get(), prefUtilProvider.get());
  }

  public static ReveresVoiceViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider, Provider<PrefUtil> prefUtilProvider) {
    return new ReveresVoiceViewModel_Factory(applicationProvider, getAudioRecordProvider, prefUtilProvider);
  }

  public static ReveresVoiceViewModel newInstance(Application application,
      GetAudioRecord getAudioRecord, PrefUtil prefUtil) {
    // The argument order must match the constructor: application, then getAudioRecord, then
    // prefUtil.
    return new ReveresVoiceViewModel(application, getAudioRecord, prefUtil);
  }
}
