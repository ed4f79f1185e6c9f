/*
 * Builds RecordViewModel instances for the dependency graph. The factory is made once through
 * create with two providers, and each get call pulls an Application and a GetAudioRecord from them
 * and passes both to newInstance, which calls the constructor. The factory keeps no state besides
 * the two providers.
 */
package ralretia.tech.composevoice.framework.presentation.record;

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
public final class RecordViewModel_Factory implements Factory<RecordViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetAudioRecord> getAudioRecordProvider;

  public RecordViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider) {
    this.applicationProvider = applicationProvider;
    this.getAudioRecordProvider = getAudioRecordProvider;
  }

  @Override
  public RecordViewModel get() {
    // The dependencies are fetched again on every call, so each result is a new view model built
    // from whatever the providers return at that moment.
    return newInstance(applicationProvider.get(), getAudioRecordProvider.get());
  }

  public static RecordViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider) {
    return new RecordViewModel_Factory(applicationProvider, getAudioRecordProvider);
  }

  public static RecordViewModel newInstance(Application application,
      GetAudioRecord getAudioRecord) {
    return new RecordViewModel(application, getAudioRecord);
  }
}
