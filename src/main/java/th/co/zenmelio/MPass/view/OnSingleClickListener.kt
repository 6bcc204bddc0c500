package th.co.zenmelio.MPass.view

import android.os.SystemClock
import android.view.View

/**
 * Passes on one click and drops those that follow within a second, so a double tap opens one
 * screen or sends one request.
 */
abstract class OnSingleClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onSingleClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < 1000L) return
        lastClickTime = now
        onSingleClick(v)
    }
}
