/*
 * Hosts the MPass request flow in one container, starting with the form fragment. openConfirmation
 * and openRequestPayment swap later steps in with an animation. Fragments call back into this
 * activity to read the top-up extra and to move forward. Pressing back on the payment step closes
 * the whole activity instead of returning to confirmation.
 */
package th.co.zenmelio.MPass.ui.request.mpass

import android.os.Bundle
import android.widget.ImageView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import java.util.Date
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.replaceFragmentWithAnimation
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.view.CustomToolbar

class RequestMPassActivity: LocalizationActivity() {

    companion object {
        const val TOPUP_EXTRA = "TOPUP_EXTRA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_m_pass)
        // The form is added only on a fresh start, because after recreation the fragment manager
        // restores the existing fragment and a second copy would stack over it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.container, RequestMPassFormFragment.newInstance()).commit()
        findViewById<CustomToolbar>(R.id.toolbar).setupToolbar(this)
        findViewById<ImageView>(R.id.btnBack).setOnSingleClickListener {
            onBackPressed()
        }
    }

    /**
     * Returns null when the launching intent carried no TOPUP_EXTRA.
     */
    fun topUp(): String? {
        return intent.getStringExtra(TOPUP_EXTRA)
    }

    fun openRequestPayment(currentDate: Date) {
        replaceFragmentWithAnimation(RequestMPassPaymentFragment.newInstance(currentDate), R.id.container, "payment")
    }

    fun openConfirmation() {
        replaceFragmentWithAnimation(RequestMPassConfirmation.newInstance(), R.id.container, "")
    }

    override fun onBackPressed() {
        // Takes the most recently listed fragment; last() throws NoSuchElementException if the
        // list is empty.
        val last = supportFragmentManager.fragments.last()
        if (last is RequestMPassPaymentFragment){
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
