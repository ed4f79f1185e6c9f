/*
 * A javax.inject qualifier that tells apart injected bindings of the same type.
 */
package ralretia.tech.composevoice.util

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class Interceptor2
