// Stand-in for Play Core 1.x (com.google.android.play:core, not served). No store is reachable
// here: the manager that AppUpdateManagerFactory makes always answers that no update is available.
package com.google.android.play.core.appupdate

import android.content.Context
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task

class AppUpdateInfo(private val availability: Int) {
    fun updateAvailability(): Int = availability
}

interface AppUpdateManager {
    val appUpdateInfo: Task<AppUpdateInfo>
}

object AppUpdateManagerFactory {
    @JvmStatic
    fun create(context: Context): AppUpdateManager = object : AppUpdateManager {
        override val appUpdateInfo = Task.of(AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE))
    }
}
