/*
 * Supplies the OkHttp Interceptor built by MeasureTimeRequest.INSTANCE.provideMeasureTimeRQ. The
 * Context is pulled from its provider on every get(), so each call asks MeasureTimeRequest again
 * rather than reusing an earlier interceptor.
 */
package ralretia.tech.composevoice.util;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

public final class MeasureTimeRequest_ProvideMeasureTimeRQFactory implements Factory<Interceptor> {
  private final Provider<Context> contextProvider;

  public MeasureTimeRequest_ProvideMeasureTimeRQFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Interceptor get() {
    return provideMeasureTimeRQ(contextProvider.get());
  }

  public static MeasureTimeRequest_ProvideMeasureTimeRQFactory create(
      Provider<Context> contextProvider) {
    return new MeasureTimeRequest_ProvideMeasureTimeRQFactory(contextProvider);
  }

  public static Interceptor provideMeasureTimeRQ(Context context) {
    // If provideMeasureTimeRQ returns null, this throws, so a null interceptor never reaches the
    // client that receives it.
    return Preconditions.checkNotNullFromProvides(MeasureTimeRequest.INSTANCE.provideMeasureTimeRQ(context));
  }
}
