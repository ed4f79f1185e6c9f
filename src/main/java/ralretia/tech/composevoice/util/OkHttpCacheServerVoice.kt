/*
 * A Dagger qualifier that marks one binding apart from others of its type.
 */
package ralretia.tech.composevoice.util

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class OkHttpCacheServerVoice
