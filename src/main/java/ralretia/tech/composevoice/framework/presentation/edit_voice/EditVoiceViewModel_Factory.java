/*
 * Builds EditVoiceViewModel instances: the factory keeps one Provider for the Application and one
 * for GetAudioRecord. Each get() resolves both and hands them to newInstance, which calls the
 * constructor with Application first and GetAudioRecord second.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.interactors.GetAudioRecord;

public final class EditVoiceViewModel_Factory implements Factory<EditVoiceViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetAudioRecord> getAudioRecordProvider;

  public EditVoiceViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider) {
    this.applicationProvider = applicationProvider;
    this.getAudioRecordProvider = getAudioRecordProvider;
  }

  @Override
  public EditVoiceViewModel get() {
    // Both providers are queried on every call, so each get() builds a new view model; the
    // argument order must match the constructor's.
    return newInstance(applicationProvider.get(), getAudioRecordProvider.get());
  }

  public static EditVoiceViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetAudioRecord> getAudioRecordProvider) {
    return new EditVoiceViewModel_Factory(applicationProvider, getAudioRecordProvider);
  }

  public static EditVoiceViewModel newInstance(Application application,
      GetAudioRecord getAudioRecord) {
    return new EditVoiceViewModel(application, getAudioRecord);
  }
}
