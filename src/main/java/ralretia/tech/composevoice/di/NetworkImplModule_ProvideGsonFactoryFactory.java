/*
 * Supplies a GsonConverterFactory from NetworkImplModule.INSTANCE.provideGsonFactory, which takes
 * no inputs. The factory therefore holds no state, and create() always returns the same shared
 * instance.
 */
package ralretia.tech.composevoice.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkImplModule_ProvideGsonFactoryFactory implements Factory<GsonConverterFactory> {
  @Override
  public GsonConverterFactory get() {
    return provideGsonFactory();
  }

  public static NetworkImplModule_ProvideGsonFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GsonConverterFactory provideGsonFactory() {
    return Preconditions.checkNotNullFromProvides(NetworkImplModule.INSTANCE.provideGsonFactory());
  }

  /**
   * Lazy holder: INSTANCE is built when create() first touches this class, and JVM class
   * initialization makes that happen once.
   */
  private static final class InstanceHolder {
    static final NetworkImplModule_ProvideGsonFactoryFactory INSTANCE = new NetworkImplModule_ProvideGsonFactoryFactory();
  }
}
