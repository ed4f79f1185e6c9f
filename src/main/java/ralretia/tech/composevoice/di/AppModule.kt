/*
 * A Hilt module in the singleton component that supplies shared preferences, an editor over them,
 * and the dispatcher bundle.
 */
package ralretia.tech.composevoice.di

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    //region SHARED PREFERENCES
    @Provides
    fun provideSharedPreferences(application: Application): SharedPreferences {
        // Every call opens the same named store in private mode, so all injected instances read
        // and write one file.
        return application.getSharedPreferences("CLEAN_PREFERENCES", MODE_PRIVATE)
    }

    /**
     * Unscoped, so each injection gets a fresh editor from edit(); its changes persist only after
     * apply or commit.
     */
    @Provides
    fun provideSharedPrefsEditor(sharedPreferences: SharedPreferences): SharedPreferences.Editor {
        return sharedPreferences.edit()
    }
    //endregion

    //region DISPATCHERS
    @Provides
    fun provideAppDispatchers(): AppDispatchers {
        // Maps each field to the standard kotlinx dispatcher; being unscoped, a new holder is
        // built per injection.
        return AppDispatchers(
            main = Dispatchers.Main,
            io = Dispatchers.IO,
            default = Dispatchers.Default
        )
    }
    //endregion


}
