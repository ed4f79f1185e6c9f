/*
 * Provides the app's network stack as singletons. One Gson converter and one logging interceptor
 * are shared by two OkHttp clients: one for the store API with record-and-fallback caching, and
 * one for the voice server with long timeouts and an extra interceptor. A Retrofit service is
 * built on each client. Qualifier annotations tell the two clients apart, so each service receives
 * the right one.
 */
package ralretia.tech.composevoice.di

import android.content.Context
import androidx.network.hdteam.hd_network.cache.CacheManager
import androidx.network.hdteam.hd_network.event.NetworkEventListener
import androidx.network.hdteam.hd_network.interceptor.HDCachedResponseFallbackNetworkErrorInterceptor
import androidx.network.hdteam.hd_network.interceptor.HDCachedResponseFallbackServerErrorInterceptor
import androidx.network.hdteam.hd_network.interceptor.HDLatencyLoggingInterceptor
import androidx.network.hdteam.hd_network.interceptor.HDRequestRecordCachingInterceptor
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ralretia.tech.composevoice.BuildConfig
import ralretia.tech.composevoice.business.service.ApiService
import ralretia.tech.composevoice.business.service.VoiceService
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.OkHttpCacheServer
import ralretia.tech.composevoice.util.OkHttpCacheServerVoice

@Module
@InstallIn(SingletonComponent::class)
object NetworkImplModule {

    @Singleton
    @Provides
    fun provideGsonFactory(): GsonConverterFactory {
        return GsonConverterFactory.create(GsonBuilder().create())
    }

    @Singleton
    @Provides
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // Full bodies are logged in debug builds only; release builds log nothing.
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }
    }

    /**
     * Response cache of the store API, kept under cacheDir.
     */
    @Singleton
    @Provides
    fun provideCacheManager(@ApplicationContext context: Context): CacheManager {
        return CacheManager(BuildConfig.DEBUG, context)
    }

    /**
     * Store API client: every good answer is recorded, and a network or server error is answered
     * from the recording when there is one.
     */
    @Singleton
    @Provides
    @OkHttpCacheServer
    fun provideOkHttp(
        @ApplicationContext context: Context,
        loggingInterceptor: HttpLoggingInterceptor,
        cacheManager: CacheManager
    ): OkHttpClient {
        // OkHttp runs application interceptors in the order they are added on the way out, and in
        // reverse on the way back. So latency logging wraps everything, both fallbacks wrap the
        // recorder, and the body logger sits innermost, next to the network. Reordering changes
        // which layer sees a failure or a recorded answer first.
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HDLatencyLoggingInterceptor())
            .addInterceptor(HDCachedResponseFallbackNetworkErrorInterceptor(cacheManager))
            .addInterceptor(HDCachedResponseFallbackServerErrorInterceptor(cacheManager))
            .addInterceptor(HDRequestRecordCachingInterceptor(cacheManager))
            .addInterceptor(loggingInterceptor)
            .eventListenerFactory(NetworkEventListener.factory())
            .build()
    }

    /**
     * Voice server client: text to speech takes long, and each request carries the API key header.
     */
    @Singleton
    @Provides
    @OkHttpCacheServerVoice
    fun provideOkHttpVoice(
        @ApplicationContext context: Context,
        loggingInterceptor2: Interceptor,
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        // The extra Interceptor runs before the body logger, so logged requests already show
        // whatever it added.
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor2)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    @Singleton
    @Provides
    fun provideAppApi(
        @OkHttpCacheServer okHttpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory
    ): ApiService {
        // Both Retrofit instances share the one converter factory.
        return Retrofit.Builder()
            .baseUrl(Constants.urlHost)
            .client(okHttpClient)
            .addConverterFactory(gsonConverterFactory)
            .build()
            .create(ApiService::class.java)
    }

    /**
     * The voice server's host comes from remote config; until it holds a URL the store host
     * stands in, and the voice screens stay closed (they check the same key).
     */
    @Singleton
    @Provides
    fun provideVoiceService(
        @OkHttpCacheServerVoice okHttpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory
    ): VoiceService {
        // Read once, at first injection. Because the service is a singleton, a host fetched into
        // remote config later only takes effect in a new process. The check looks only at the
        // prefix: an empty value falls back to the store host, while any value starting with http
        // goes to Retrofit, which throws on a malformed URL or one without a trailing slash.
        val host = FirebaseRemoteConfig.getInstance().getString(Constants.keyHostVoiceAi)
            .takeIf { it.startsWith("http") } ?: Constants.urlHost
        return Retrofit.Builder()
            .baseUrl(host)
            .client(okHttpClient)
            .addConverterFactory(gsonConverterFactory)
            .build()
            .create(VoiceService::class.java)
    }
}
