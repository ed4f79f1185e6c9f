/*
 * Builds VoiceAiProcessingViewModel objects for Dagger from four providers: the application, the
 * voice repository, the celebrity repository and the GetAudioRecord interactor. The providers are
 * stored when the factory is made but are only resolved inside get(). Each get() call then passes
 * the four resolved values to newInstance, which always calls the constructor, so every call
 * yields a fresh view model. create and the public constructor do the same job.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.data.repository.ItemCelebrityRepository;
import ralretia.tech.composevoice.business.data.repository.VoiceRepository;
import ralretia.tech.composevoice.business.interactors.GetAudioRecord;

public final class VoiceAiProcessingViewModel_Factory implements Factory<VoiceAiProcessingViewModel> {
  private final Provider<Application> contextProvider;

  private final Provider<VoiceRepository> voiceRepositoryProvider;

  private final Provider<ItemCelebrityRepository> celebrityRepositoryProvider;

  private final Provider<GetAudioRecord> getAudioRecordProvider;

  /**
   * Only stores the providers and resolves none of them, so building the factory costs nothing and
   * cannot fail on a missing dependency.
   */
  public VoiceAiProcessingViewModel_Factory(Provider<Application> contextProvider,
      Provider<VoiceRepository> voiceRepositoryProvider,
      Provider<ItemCelebrityRepository> celebrityRepositoryProvider,
      Provider<GetAudioRecord> getAudioRecordProvider) {
    this.contextProvider = contextProvider;
    this.voiceRepositoryProvider = voiceRepositoryProvider;
    this.celebrityRepositoryProvider = celebrityRepositoryProvider;
    this.getAudioRecordProvider = getAudioRecordProvider;
  }

  @Override
  public VoiceAiProcessingViewModel get() {
    // The providers are resolved left to right, in the constructor's parameter order.
    return newInstance(contextProvider.get(), voiceRepositoryProvider.get(), celebrityRepositoryProvider.get(), getAudioRecordProvider.get());
  }

  public static VoiceAiProcessingViewModel_Factory create(
      Provider<Application> contextProvider,
      Provider<VoiceRepository> voiceRepositoryProvider,
      Provider<ItemCelebrityRepository> celebrityRepositoryProvider,
      Provider<GetAudioRecord> getAudioRecordProvider) {
    return new VoiceAiProcessingViewModel_Factory(contextProvider, voiceRepositoryProvider, celebrityRepositoryProvider, getAudioRecordProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build the view model without any
   * providers.
   */
  public static VoiceAiProcessingViewModel newInstance(Application context,
      VoiceRepository voiceRepository, ItemCelebrityRepository celebrityRepository,
      GetAudioRecord getAudioRecord) {
    return new VoiceAiProcessingViewModel(context, voiceRepository, celebrityRepository, getAudioRecord);
  }
}
