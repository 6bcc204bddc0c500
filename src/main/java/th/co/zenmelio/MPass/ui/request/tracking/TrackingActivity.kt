/*
 * Shows request tracking and highlights one step chosen by the status string in the launching
 * intent. onCreate inflates the layout, wires the toolbar and back button, and then marks the
 * matching step. Marking a step gives its label a tinted check icon and its image the active
 * circle background.
 */
package th.co.zenmelio.MPass.ui.request.tracking

import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.akexorcist.localizationactivity.ui.LocalizationActivity

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.view.CustomToolbar

class TrackingActivity : LocalizationActivity() {
    companion object {
        /**
         * Intent key under which callers pass the status string.
         */
        const val EXTRA_STATUS = "EXTRA_STATUS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tracking)
        setUpToolbar()
        bindStatus()
    }

    private fun setUpToolbar() {
        findViewById<CustomToolbar>(R.id.toolbar).setupToolbar(this)
        findViewById<ImageView>(R.id.btnBack).setOnSingleClickListener {
            onBackPressed()
        }
    }

    private fun bindStatus() {
        // A null intent, a missing extra or any value not listed below leaves every step in its
        // default look.
        val status = intent?.getStringExtra(EXTRA_STATUS)
        // Only the matching step is marked, and steps listed before it are not.
        when (status) {
            "3" -> {
                findViewById<TextView>(R.id.tvVerifyPayment).toActiveTint()
                findViewById<ImageView>(R.id.ivVerifyPayment).toActive()
            }
            "4" -> {
                findViewById<TextView>(R.id.tvPaymentCompleted).toActiveTint()
                findViewById<ImageView>(R.id.ivPaymentCompleted).toActive()
            }
            "5" -> {
                findViewById<TextView>(R.id.tvOnItWay).toActiveTint()
                findViewById<ImageView>(R.id.ivOnItWay).toActive()
            }
        }
    }

    private fun ImageView.toActive() {
        this.setImageDrawable(this@TrackingActivity.getDrawable(R.drawable.background_circle_tracking))
    }

    private fun TextView.toActiveTint() {
        val drawable = ContextCompat.getDrawable(this.context, R.drawable.ic_check_circle)?.let {
            // mutate gives this view its own drawable, so the tint does not change other uses of
            // the same resource.
            DrawableCompat.wrap(it).mutate().also { wrappedDrawable ->
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this.context, R.color.colorSuccess))
                // SRC_ATOP colors only the icon's opaque pixels and keeps its shape.
                DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_ATOP)
            }
        }
        // Puts the icon at the start and clears the other three compound drawables.
        this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }
}
