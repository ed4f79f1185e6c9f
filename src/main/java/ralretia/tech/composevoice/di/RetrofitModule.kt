package ralretia.tech.composevoice.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Listed among the singleton modules; the Retrofit services themselves come from
 * NetworkImplModule.
 */
@Module
@InstallIn(SingletonComponent::class)
object RetrofitModule
