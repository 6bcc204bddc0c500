/*
 * Hosts the M-Pass registration flow: each step is a fragment shown in one container. The
 * customer-entry step comes first, and later steps, including the camera, go through replace so
 * that Back walks through the earlier steps. Back from the receipt ends the flow instead.
 */
package th.co.zenmelio.MPass.ui.register

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.akexorcist.localizationactivity.ui.LocalizationActivity

import kotlinx.android.synthetic.main.activity_register_m_pass.*

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.replaceFragment
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.camera.CameraFragment
import th.co.zenmelio.MPass.ui.camera.CameraType

class RegisterMPassActivity : LocalizationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_m_pass)
        toolbar.setupToolbar(this)
        btnBack.setOnSingleClickListener { onBackPressed() }

        // On recreation the fragment manager restores the current step itself, so the first step
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            replaceFragment(RegisterEnterCustomerFragment.newInstance(), R.id.container, "")
        }

        // This runs on every creation, including recreation after a configuration change, so the
        // notice can appear again.
        showWarning()
    }

    private fun showWarning() {
        MaterialDialog(this).showAlertMessage(
            AlertModel(
                "สำหรับขอใช้บริการ M-Pass ใหม่เท่านั้น"
            )
        )
    }

    fun openCamera(type: CameraType) {
        replace(CameraFragment.newInstance(type))
    }

    fun openEnterAddress() {
        replace(RegisterEnterAddressFragment.newInstance())
    }

    fun openEnterCar() {
        replace(RegisterEnterCarFragment.newInstance())
    }

    fun openEnterShippingAddress() {
        replace(RegisterEnterShippingAddressFragment.newInstance())
    }

    fun openEnterBranchOfMPASS() {
        replace(RegisterEnterBranchFragment.newInstance())
    }

    fun openConfirmationRegister() {
        replace(RegisterMPassConfirmationFragment.newInstance())
    }

    fun openReceipt() {
        replace(RegisterMPassReceiptFragment.newInstance())
    }

    /**
     * Each step goes on the back stack with no name, so one Back press pops exactly one step.
     */
    fun replace(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit()
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        // Back from the receipt closes the whole registration flow
        if (fragments.last() is RegisterMPassReceiptFragment) {
            finish()
        } else {
            // Default handling pops the latest step, or closes the activity once nothing is left
            // to pop.
            super.onBackPressed()
        }
    }

}
