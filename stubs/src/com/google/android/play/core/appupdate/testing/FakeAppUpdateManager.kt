// Stand-in for Play Core 1.x (com.google.android.play:core, not served): the testing manager,
// which reports no update until it is told that one is available.
package com.google.android.play.core.appupdate.testing

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task

class FakeAppUpdateManager(context: Context) : AppUpdateManager {
    private var availability = UpdateAvailability.UPDATE_NOT_AVAILABLE

    override val appUpdateInfo: Task<AppUpdateInfo>
        get() = Task.of(AppUpdateInfo(availability))

    fun setUpdateAvailable(availableVersionCode: Int) {
        availability = UpdateAvailability.UPDATE_AVAILABLE
    }
}
