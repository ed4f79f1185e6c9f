/*
 * Builds VoiceAiViewModel instances for Dagger from four providers: Application, PrefUtil,
 * VoiceRepository and ItemCelebrityRepository. The constructor only stores the providers. Each
 * get() reads all four and hands the values to newInstance, which calls the view model
 * constructor. create() is a static wrapper around the constructor, taking the same four providers
 * in the same order.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.data.repository.ItemCelebrityRepository;
import ralretia.tech.composevoice.business.data.repository.VoiceRepository;
import ralretia.tech.composevoice.util.PrefUtil;

/**
 * Dependencies are resolved per get() call, not once at construction, so each produced view model
 * gets the providers' current values.
 */
public final class VoiceAiViewModel_Factory implements Factory<VoiceAiViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<PrefUtil> prefUtilProvider;

  private final Provider<VoiceRepository> voiceRepositoryProvider;

  private final Provider<ItemCelebrityRepository> itemCelebrityRepositoryProvider;

  public VoiceAiViewModel_Factory(Provider<Application> applicationProvider,
      Provider<PrefUtil> prefUtilProvider, Provider<VoiceRepository> voiceRepositoryProvider,
      Provider<ItemCelebrityRepository> itemCelebrityRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.prefUtilProvider = prefUtilProvider;
    this.voiceRepositoryProvider = voiceRepositoryProvider;
    this.itemCelebrityRepositoryProvider = itemCelebrityRepositoryProvider;
  }

  @Override
  public VoiceAiViewModel get() {
    // Arguments must stay in this order (application, prefUtil, voiceRepository,
    // itemCelebrityRepository), because newInstance and the VoiceAiViewModel constructor take them
    // positionally.
    return newInstance(applicationProvider.get(), prefUtilProvider.get(), voiceRepositoryProvider.get(), itemCelebrityRepositoryProvider.get());
  }

  public static VoiceAiViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<PrefUtil> prefUtilProvider, Provider<VoiceRepository> voiceRepositoryProvider,
      Provider<ItemCelebrityRepository> itemCelebrityRepositoryProvider) {
    return new VoiceAiViewModel_Factory(applicationProvider, prefUtilProvider, voiceRepositoryProvider, itemCelebrityRepositoryProvider);
  }

  /**
   * Static path for callers that already hold all four dependencies; it bypasses the providers
   * entirely.
   */
  public static VoiceAiViewModel newInstance(Application application, PrefUtil prefUtil,
      VoiceRepository voiceRepository, ItemCelebrityRepository itemCelebrityRepository) {
    return new VoiceAiViewModel(application, prefUtil, voiceRepository, itemCelebrityRepository);
  }
}
