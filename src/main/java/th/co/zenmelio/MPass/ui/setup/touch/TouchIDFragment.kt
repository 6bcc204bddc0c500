/*
 * Asks during setup whether to turn on fingerprint unlock and records the answer in
 * UserManager.setTouchId. Declining records false and continues straight away. Accepting opens a
 * dialog and starts a FingerPrintAuthHelper scan, and the helper's callbacks update the dialog,
 * close it, or on success record true. Closing the dialog stops the scan, and onPause and onResume
 * stop and restart it while the dialog is showing. Both choices end in startMainPage, which first
 * routes through the terms screen when acceptance is still needed, and onActivityResult picks the
 * flow back up after acceptance.
 */
package th.co.zenmelio.MPass.ui.setup.touch

import android.app.Activity
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.multidots.fingerprintauth.FingerPrintAuthCallback
import com.multidots.fingerprintauth.FingerPrintAuthHelper
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.extension.delayFunction
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.manager.SharePrefManager
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.login.LoginActivity
import th.co.zenmelio.MPass.ui.setup.SetupActivity
import th.co.zenmelio.MPass.ui.term.TermConditionActivity
import th.co.zenmelio.MPass.ui.term.TransitionFrom

/**
 * Acts as its own FingerPrintAuthCallback, so the helper built in init reports scan results to the
 * on* overrides below.
 */
class TouchIDFragment : BaseFragment(), FingerPrintAuthCallback {

    companion object {
        fun newInstance() = TouchIDFragment()
    }

    override val viewLayoutResource: Int get() = R.layout.touch_id_fragment

    /**
     * The factory always builds a new TouchIDViewModel, but ViewModelProvider reuses the one it
     * already holds for this fragment.
     */
    private val mViewModel: TouchIDViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return TouchIDViewModel() as T
            }
        }).get(TouchIDViewModel::class.java)
    }

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel {
        return mViewModel
    }

    /**
     * Until this runs, mFingerPrintAuthHelper is null and every ?. call on it does nothing.
     */
    override fun init() {
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(requireContext(), this)
    }

    override fun initInstances() {
        requireView().findViewById<Button>(R.id.btnNoNeed).setOnSingleClickListener {
            UserManager.setTouchId = false
            startMainPage()
        }
        requireView().findViewById<Button>(R.id.btnNeed).setOnSingleClickListener {
            openTouchIdDialog()
        }
    }

    /**
     * Built on first use and then reused, so each opening and each callback writes into the same
     * views.
     */
    private val bioDialog: MaterialDialog by lazy {
        MaterialDialog(this.requireContext())
            .customView(R.layout.custom_view_touch_id).apply {
                view.setBackgroundResource(android.R.color.transparent)
            }
    }

    private var mFingerPrintAuthHelper: FingerPrintAuthHelper? = null

    /**
     * The icon and text are reset on every opening because an earlier failure may have left the
     * error state on the reused dialog.
     */
    private fun openTouchIdDialog() {
        bioDialog.run {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            findViewById<ImageView>(R.id.ivFinger).setImageResource(R.drawable.ic_finger_popup)
            findViewById<TextView>(R.id.tvMessage).text = getString(R.string.scan_finger)
            // Any dismissal, whether from btnClose or a callback, stops the scan, so no scan keeps
            // running behind a closed dialog.
            this.setOnDismissListener {
                mFingerPrintAuthHelper?.stopAuth()
            }
            cancelOnTouchOutside(false)
            findViewById<Button>(R.id.btnClose).setOnSingleClickListener { bioDialog.dismiss() }
            show()
        }
        mFingerPrintAuthHelper?.startAuth()
    }

    private fun setTouchIdError() {
        bioDialog.findViewById<ImageView>(R.id.ivFinger).setImageResource(R.drawable.ic_finger_popup_error)
        bioDialog.findViewById<TextView>(R.id.tvMessage).text = getString(R.string.scan_finger_error)
    }

    private fun setTouchIdDisable() {
        bioDialog.findViewById<ImageView>(R.id.ivFinger).setImageResource(R.drawable.ic_finger_popup_error)
        bioDialog.findViewById<TextView>(R.id.tvMessage).text = getString(R.string.scan_finger_disable)
    }

    /**
     * Restarts a scan that onPause stopped if the user comes back with the dialog still open.
     */
    override fun onResume() {
        super.onResume()
        if (bioDialog.isShowing) {
            mFingerPrintAuthHelper?.startAuth()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the scanner while the fragment is in the background.
        if (mFingerPrintAuthHelper?.isScanning()!!) {
            mFingerPrintAuthHelper?.stopAuth()
        }
    }

    /**
     * Only these two codes change the dialog, and any other code is only logged. For 566 the
     * disabled state appears only when the message contains "Too many attempts".
     */
    override fun onAuthFailed(errorCode: Int, errorMessage: String?) {
        logHelper("onAuthFailed $errorCode $errorMessage")
        // 566: non-recoverable error (e.g. lockout), 456: finger not recognized
        when (errorCode) {
            566 -> {
                if (errorMessage?.contains("Too many attempts") == true) {
                    setTouchIdDisable()
                }
            }
            456 -> {
                requireContext().showToast("Cannot recognize your finger print. Please try again.")
                setTouchIdError()
            }
        }
    }

    override fun onNoFingerPrintRegistered() {
        requireContext().showToast("There are no finger prints registered on this device. Please register your finger from settings.")
        logHelper("onNoFingerPrintRegistered")
        // Dismissing also stops the scan through the dialog's dismiss listener, as it does in the
        // other dismiss paths below.
        bioDialog.dismiss()
    }

    override fun onBelowMarshmallow() {
        requireContext().showToast("You are running older version of android that does not support finger print authentication. Please type pin to authenticate.")
        logHelper("onBelowMarshmallow")
        bioDialog.dismiss()
    }

    override fun onAuthSuccess(cryptoObject: FingerprintManager.CryptoObject?) {
        logHelper("onAuthSuccess")
        // Opt-in is recorded only after a successful scan, and then the flow continues the same
        // way as the decline path.
        UserManager.setTouchId = true
        requireContext().showToast("onAuthSuccess")
        bioDialog.dismiss()
        startMainPage()
    }

    override fun onNoFingerPrintHardwareFound() {
        requireContext().showToast("Your device does not have finger print scanner. Please type pin to authenticate.")
        logHelper("onNoFingerPrintHardwareFound")
        bioDialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK stamps acceptance, so a cancelled terms screen leaves the user here.
        if (requestCode == TermConditionActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Once the stamp is set, the check in startMainPage passes, so this call goes on to
            // the main page instead of reopening the terms screen.
            SharePrefManager.stampAcceptTermsConditions()
            startMainPage()
        }
    }

    /**
     * Shared exit for both choices. While terms still need acceptance, it opens the terms screen
     * for a result and goes no further.
     */
    private fun startMainPage() {
        if (SharePrefManager.isRequireAcceptTermsConditions()) {
            val intent = Intent(requireContext(), TermConditionActivity::class.java)
            intent.putExtra(TermConditionActivity.TRANSITION_FROM, TransitionFrom.LOGIN)
            startActivityForResult(intent, TermConditionActivity.REQUEST_CODE)
        } else {
            // Each delayed call acts only when the host activity is of that type, so this fragment
            // works under either activity.
            delayFunction(300) { (activity as? SetupActivity)?.startMainPage() }
            delayFunction(300) { (activity as? LoginActivity)?.startMainPage() }
        }
    }

}
