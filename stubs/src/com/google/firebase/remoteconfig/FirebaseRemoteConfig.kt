// Stand-in for com.google.firebase:firebase-config (not served). Firebase's servers cannot be
// reached from here: values come from the defaults the app sets (an XML resource of
// <entry><key/><value/></entry>), and a fetch always fails.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfigSettings private constructor(val isDeveloperModeEnabled: Boolean) {
    class Builder {
        private var developerMode = false

        fun setDeveloperModeEnabled(enabled: Boolean) = apply { developerMode = enabled }

        // No fetch ever reaches a server, so the interval between fetches changes nothing.
        fun setMinimumFetchIntervalInSeconds(seconds: Long) = this

        fun build() = FirebaseRemoteConfigSettings(developerMode)
    }
}

class FirebaseRemoteConfigInfo(val configSettings: FirebaseRemoteConfigSettings)

class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val defaults = mutableMapOf<String, String>()

    var info = FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings.Builder().build())
        private set

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {
        info = FirebaseRemoteConfigInfo(settings)
    }

    fun setDefaults(resourceId: Int) {
        val parser = context.resources.getXml(resourceId)
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { defaults[it] = parser.text.trim() }
                }
                XmlPullParser.END_TAG -> tag = null
            }
        }
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forException(IllegalStateException("Remote Config cannot be reached"))

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = defaults[key] ?: ""

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: FirebaseRemoteConfig(application()).also { instance = it }

        // Firebase finds the application through its own content provider; this asks Android.
        private fun application() =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    }
}
