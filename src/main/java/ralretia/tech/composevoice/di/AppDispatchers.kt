/*
 * Groups the main, IO and default coroutine dispatchers into one value that can be injected and
 * replaced together.
 */
package ralretia.tech.composevoice.di

import kotlinx.coroutines.CoroutineDispatcher

class AppDispatchers(
    val main: CoroutineDispatcher,
    val io: CoroutineDispatcher,
    val default: CoroutineDispatcher
)
