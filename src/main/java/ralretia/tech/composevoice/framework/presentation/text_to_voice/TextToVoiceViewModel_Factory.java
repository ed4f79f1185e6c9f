/*
 * Builds TextToVoiceViewModel instances for Dagger from a single GetAudioRecord provider. The
 * provider is stored at construction and read on each get(), and newInstance calls the view model
 * constructor directly.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.interactors.GetAudioRecord;

public final class TextToVoiceViewModel_Factory implements Factory<TextToVoiceViewModel> {
  private final Provider<GetAudioRecord> getAudioRecordProvider;

  public TextToVoiceViewModel_Factory(Provider<GetAudioRecord> getAudioRecordProvider) {
    this.getAudioRecordProvider = getAudioRecordProvider;
  }

  @Override
  public TextToVoiceViewModel get() {
    // The provider is queried on every call, so each get() returns a new view model.
    return newInstance(getAudioRecordProvider.get());
  }

  public static TextToVoiceViewModel_Factory create(Provider<GetAudioRecord> getAudioRecordProvider) {
    return new TextToVoiceViewModel_Factory(getAudioRecordProvider);
  }

  /**
   * Static path for callers that already hold a GetAudioRecord and need no provider.
   */
  public static TextToVoiceViewModel newInstance(GetAudioRecord getAudioRecord) {
    return new TextToVoiceViewModel(getAudioRecord);
  }
}
