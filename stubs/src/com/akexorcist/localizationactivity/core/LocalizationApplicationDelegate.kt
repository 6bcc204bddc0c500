// Stand-in for com.akexorcist:localization (not served): keeps the chosen language in its own
// preferences and applies it to the application's and each activity's resources.
package com.akexorcist.localizationactivity.core

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LanguageSetting {
    private const val PREFERENCE = "localization_language"
    private const val KEY = "language"

    fun setDefaultLanguage(context: Context, language: String) {
        val preferences = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
        if (!preferences.contains(KEY)) preferences.edit().putString(KEY, language).apply()
    }

    fun setLanguage(context: Context, language: String) =
        context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString(KEY, language).apply()

    fun getLanguage(context: Context): String =
        context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(KEY, null) ?: Locale.getDefault().language

    /** Sets the stored language on the context's resources, and as the default locale. */
    @Suppress("DEPRECATION")
    fun apply(context: Context): Context {
        val locale = Locale(getLanguage(context))
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context
    }
}

class LocalizationApplicationDelegate {
    fun setDefaultLanguage(context: Context, language: String) {
        LanguageSetting.setDefaultLanguage(context, language)
        LanguageSetting.apply(context)
    }

    fun attachBaseContext(context: Context): Context = context

    fun onConfigurationChanged(context: Context) {
        LanguageSetting.apply(context)
    }

    fun getApplicationContext(context: Context): Context = LanguageSetting.apply(context)
}
