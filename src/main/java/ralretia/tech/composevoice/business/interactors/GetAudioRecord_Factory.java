/*
 * Builds a GetAudioRecord for Dagger. The constructor keeps a provider of AudioRecordRepository,
 * and each get() asks that provider for a repository and passes it to newInstance, which calls the
 * GetAudioRecord constructor.
 */
package ralretia.tech.composevoice.business.interactors;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.data.repository.AudioRecordRepository;

public final class GetAudioRecord_Factory implements Factory<GetAudioRecord> {
  private final Provider<AudioRecordRepository> audioRecordRepositoryProvider;

  public GetAudioRecord_Factory(Provider<AudioRecordRepository> audioRecordRepositoryProvider) {
    this.audioRecordRepositoryProvider = audioRecordRepositoryProvider;
  }

  @Override
  public GetAudioRecord get() {
    // A new GetAudioRecord is built on every call. Whether the repository inside it is shared is
    // decided by how the provider is bound, not by this factory.
    return newInstance(audioRecordRepositoryProvider.get());
  }

  public static GetAudioRecord_Factory create(
      Provider<AudioRecordRepository> audioRecordRepositoryProvider) {
    return new GetAudioRecord_Factory(audioRecordRepositoryProvider);
  }

  public static GetAudioRecord newInstance(AudioRecordRepository audioRecordRepository) {
    return new GetAudioRecord(audioRecordRepository);
  }
}
