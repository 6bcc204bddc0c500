/*
 * Gives Dagger two update managers built on the application context: the real Play Core one and a
 * fake one for simulating update flows.
 */
package th.co.zenmelio.MPass.di

import android.content.Context

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class PlayCoreModule {

    /**
     * Unscoped, so each injection receives a new manager.
     */
    @Provides
    fun provideAppUpdateManager(@ApplicationContext context: Context): AppUpdateManager {
        return AppUpdateManagerFactory.create(context)
    }

    @Provides
    fun provideFakeAppUpdateManager(@ApplicationContext context: Context): FakeAppUpdateManager {
        return FakeAppUpdateManager(context)
    }
}
