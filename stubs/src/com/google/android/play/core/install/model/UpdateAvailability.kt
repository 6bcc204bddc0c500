// Stand-in for Play Core 1.x (com.google.android.play:core, not served): the update states.
package com.google.android.play.core.install.model

object UpdateAvailability {
    const val UPDATE_NOT_AVAILABLE = 1
    const val UPDATE_AVAILABLE = 2
}
