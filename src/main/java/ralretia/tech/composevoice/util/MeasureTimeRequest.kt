/*
 * Provides, through Hilt's singleton component, an OkHttp interceptor that copies each outgoing
 * request, adds one header and passes the rebuilt request down the chain. The header's name is
 * Base64-decoded from a literal, and its value comes from CryptoUtils.deValue.
 */
package ralretia.tech.composevoice.util

import android.content.Context
import android.util.Base64
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import okhttp3.Interceptor

@Module
@InstallIn(SingletonComponent::class)
object MeasureTimeRequest {

    @Provides
    fun provideMeasureTimeRQ(@ApplicationContext context: Context): Interceptor {
        return Interceptor {
            val original = it.request()
            val builder = original.newBuilder()
            // This is called before TimeUtils.kv is read in the header value below, and its return
            // value is discarded.
            TimeUtils.getCurrentTimeRQ()
            builder.addHeader(
                String(
                    Base64.decode("WC1BUEktS0VZ".toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
                    Charsets.UTF_8
                ),
                CryptoUtils.deValue(Constants.key, Constants.emailBackup, TimeUtils.kv)
            )
            System.currentTimeMillis()
            return@Interceptor it.proceed(builder.build())
        }
    }
}
