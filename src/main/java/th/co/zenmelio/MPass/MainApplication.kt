/*
 * Hilt application entry point that sets up shared preferences and logging at start, then routes
 * its base context, configuration changes and application context through one localization
 * delegate, so the locale across the app follows the delegate's language, seeded from
 * UserManager.deviceLanguage.
 */
package th.co.zenmelio.MPass

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import dagger.hilt.android.HiltAndroidApp
import th.co.zenmelio.MPass.manager.SharePrefManager
import th.co.zenmelio.MPass.manager.UserManager

@HiltAndroidApp
class MainApplication : Hilt_MainApplication() {
    private val localizationDelegate = LocalizationApplicationDelegate()

    override fun onCreate() {
        super.onCreate()
        // Runs before the default language is set, keeping preference setup ahead of the
        // UserManager lookup below.
        SharePrefManager.init(this)
        Logger.addLogAdapter(AndroidLogAdapter())
        localizationDelegate.setDefaultLanguage(this, UserManager.deviceLanguage)
    }

    override fun attachBaseContext(base: Context?) {
        // A null base skips the super call entirely.
        base?.let { super.attachBaseContext(localizationDelegate.attachBaseContext(it)) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        localizationDelegate.onConfigurationChanged(this)
    }

    override fun getApplicationContext(): Context {
        return localizationDelegate.getApplicationContext(super.getApplicationContext())
    }
}
