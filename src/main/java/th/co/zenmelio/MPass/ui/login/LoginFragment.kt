/*
 * Runs the PIN and fingerprint login screen. It wires the keypad to the six-digit pin view, sends
 * a complete pin to the view model, and watches the model's success and failure events. One
 * fingerprint dialog is built lazily and reused; opening it starts scanning after a delay, and the
 * scanner callbacks change or dismiss it. A pin success and a fingerprint success both end in
 * startMainPage, which first sends the user to the terms screen when acceptance is still required,
 * and onActivityResult comes back there once terms are accepted. Scanning stops on pause and when
 * the dialog is dismissed, and restarts on resume while the dialog is showing.
 */
package th.co.zenmelio.MPass.ui.login

import android.app.Activity
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.multidots.fingerprintauth.FingerPrintAuthCallback
import com.multidots.fingerprintauth.FingerPrintAuthHelper
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.extension.delayFunction
import th.co.zenmelio.MPass.extension.getImageFileFromStorage
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.manager.SharePrefManager
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.term.TermConditionActivity
import th.co.zenmelio.MPass.ui.term.TransitionFrom
import th.co.zenmelio.MPass.view.pincode.KeyPadView
import th.co.zenmelio.MPass.view.pincode.PassCodeView

/**
 * The fragment is its own fingerprint callback, so the helper created in initInstances reports to
 * the overrides below.
 */
class LoginFragment : DefaultFragment(), FingerPrintAuthCallback {

    companion object {
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }

    /**
     * Stays null until initInstances runs, so scanning calls go through safe calls.
     */
    private var mFingerPrintAuthHelper: FingerPrintAuthHelper? = null

    /**
     * The custom factory hands the fragment's context to LoginViewModel's constructor. Because of
     * lazy, the first access creates it, and the provider returns the same instance while this
     * fragment's store lives.
     */
    override val mViewModel: LoginViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <U : ViewModel> create(modelClass: Class<U>): U {
                return LoginViewModel(requireContext()) as U
            }
        }).get(LoginViewModel::class.java)
    }

    /**
     * Built on first use and then reused, so openTouchIdDialog, both error setters and the
     * callbacks all change the same dialog and custom view. The transparent backgrounds let only
     * the custom layout show.
     */
    private val bioDialog by lazy {
        MaterialDialog(requireContext()).apply {
            customView(R.layout.custom_view_touch_id)
            view.setBackgroundResource(android.R.color.transparent)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override val viewLayoutResource: Int = R.layout.login_fragment

    /**
     * Creates the helper before the isAdded check, so callbacks have a target before any view work
     * starts.
     */
    override fun initInstances() {
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(requireContext(), this)

        // Returns before observing or touching views when the fragment is not attached, because
        // requireView and requireContext would throw.
        if (!isAdded) return

        mViewModel.loginSuccess.observe(this, Observer {
            startMainPage()
        })
        // After a failed pin login, the pin view is cleared after 150 ms so the user can type
        // again.
        mViewModel.loginFail.observe(this, Observer {
            delayFunction(150L) {
                requireView().findViewById<PassCodeView>(R.id.pinCode)
                    .reset()
            }
        })
        // With touch ID enabled, the dialog opens at once; otherwise the keypad's touch ID setting
        // is set to false.
        if (UserManager.setTouchId) {
            openTouchIdDialog()
        } else {
            requireView().findViewById<KeyPadView>(R.id.keyPad)
                .setTouchId(false)
        }

        // Loads a profile photo only when the current user has a stored photo name; an empty name
        // keeps the layout's default image.
        if (UserManager.getPhotoName(UserManager.userId).isNotEmpty()) {
            getImageFileFromStorage(requireView().findViewById<ImageView>(R.id.ivProfile),
                UserManager.getPhotoName(UserManager.userId))
        }

        requireView().findViewById<TextView>(R.id.userName)
            .text = getString(R.string.hello_name, UserManager.userName)
        requireView().findViewById<KeyPadView>(R.id.keyPad)
            .setTypeFace(ResourcesCompat.getFont(requireContext(), R.font.krungthaifast_regular))
        requireView().findViewById<KeyPadView>(R.id.keyPad)
            .setPassCodeView(requireView().findViewById<PassCodeView>(R.id.pinCode))
        requireView().findViewById<KeyPadView>(R.id.keyPad)
            .setKeyPadListener(object : KeyPadView.KeyPadListener {
                override fun onClickTouchId() {
                    openTouchIdDialog()
                }
            })
        requireView().findViewById<PassCodeView>(R.id.pinCode)
            .setOnTextChangeListener(object : PassCodeView.TextChangeListener {
                // Login is tried only at exactly six characters, for example right after the sixth
                // digit; shorter input just waits.
                override fun onTextChanged(text: String) {
                    if (text.length == 6) {
                        mViewModel.loginWithPinCode(text)
                    }
                }
            })
        // Because of the safe cast, the click does nothing when the host is not LoginActivity.
        requireView().findViewById<TextView>(R.id.btnLoginOther)
            .setOnSingleClickListener {
                (activity as? LoginActivity)?.openSetupNewUser()
            }

    }

    /**
     * Resets the icon and message each time, because setTouchIdError or setTouchIdDisable may have
     * changed them on the shared dialog.
     */
    private fun openTouchIdDialog() {
        bioDialog.apply {
            findViewById<ImageView>(R.id.ivFinger)
                .setImageResource(R.drawable.ic_finger_popup)
            findViewById<TextView>(R.id.tvMessage)
                .text = getString(R.string.scan_finger)
            // Any dismissal, including the ones in the callbacks below, stops the scanner.
            setOnDismissListener { mFingerPrintAuthHelper?.stopAuth() }
            cancelOnTouchOutside(false)
            findViewById<Button>(R.id.btnClose)
                .setOnSingleClickListener {
                    // Dismissing here also stops scanning through the listener above, and any
                    // partly typed pin is cleared.
                    dismiss()
                    requireView().findViewById<PassCodeView>(R.id.pinCode)?.reset()
                }
            show()
        }
        // Scanning starts 1.5 s after the dialog shows, and only if it is still open, so a quick
        // close never starts the sensor.
        delayFunction(1500L) {
            if (bioDialog.isShowing) mFingerPrintAuthHelper?.startAuth()
        }
    }

    private fun setTouchIdError() {
        bioDialog.findViewById<ImageView>(R.id.ivFinger)
            .setImageResource(R.drawable.ic_finger_popup_error)
        bioDialog.findViewById<TextView>(R.id.tvMessage)
            .text = getString(R.string.scan_finger_error)
    }

    private fun setTouchIdDisable() {
        bioDialog.findViewById<ImageView>(R.id.ivFinger)
            .setImageResource(R.drawable.ic_finger_popup_error)
        bioDialog.findViewById<TextView>(R.id.tvMessage)
            .text = getString(R.string.scan_finger_disable)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the scan when the fragment returns with the dialog still open, since onPause
        // stopped it.
        if (bioDialog.isShowing) {
            if (mFingerPrintAuthHelper?.isScanning!!.not()) {
                mFingerPrintAuthHelper?.startAuth()
            }
        }
    }

    /**
     * Stops scanning while the fragment is out of the foreground.
     */
    override fun onPause() {
        if (mFingerPrintAuthHelper?.isScanning!!)
            mFingerPrintAuthHelper?.stopAuth()
        super.onPause()
    }

    /**
     * This callback and the other two setup-failure callbacks dismiss the dialog, so the user
     * falls back to the pin keypad.
     */
    override fun onNoFingerPrintHardwareFound() {
        onAdded {
            requireActivity().showToast("Your device does not have finger print scanner. Please type pin to authenticate.")
            logHelper("onNoFingerPrintHardwareFound")
            bioDialog.dismiss()
        }
    }

    /**
     * Every failure is logged. Code 456 shows the error icon and a retry toast. Code 566 switches
     * to the disabled message only when the message contains the too-many-attempts text. Other
     * codes change nothing on screen.
     */
    override fun onAuthFailed(errorCode: Int, errorMessage: String?) {
        logHelper("onAuthFailed $errorCode ${errorMessage}")
        onAdded {
            when (errorCode) {
                456 -> {
                    requireActivity().showToast("Cannot recognize your finger print. Please try again.")
                    setTouchIdError()
                }
                566 -> {
                    // A null message counts as empty, so it never matches.
                    if ((errorMessage ?: "").contains("Too many attempts")) {
                        setTouchIdDisable()
                    }
                }
            }
        }
    }

    override fun onNoFingerPrintRegistered() {
        onAdded {
            requireActivity().showToast("There are no finger prints registered on this device. Please register your finger from settings.")
            logHelper("onNoFingerPrintRegistered")
            bioDialog.dismiss()
        }
    }

    override fun onBelowMarshmallow() {
        onAdded {
            requireActivity().showToast("You are running older version of android that does not support finger print authentication. Please type pin to authenticate.")
            logHelper("onBelowMarshmallow")
            bioDialog.dismiss()
        }
    }

    /**
     * Removing the keypad listener stops the touch ID key from reopening the dialog during the 300
     * ms before navigation.
     */
    override fun onAuthSuccess(cryptoObject: FingerprintManager.CryptoObject?) {
        onAdded {
            logHelper("onAuthSuccess")
            activity?.showToast("onAuthSuccess")
            bioDialog.dismiss()
            requireView().findViewById<KeyPadView>(R.id.keyPad)
                .removeKeyPadListener()
            delayFunction(300L) {
                startMainPage()
            }
        }
    }


    /**
     * Only a RESULT_OK from the terms screen opened by startMainPage continues: acceptance is
     * stamped, then startMainPage runs again. Any other result leaves the user on the login
     * screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TermConditionActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            SharePrefManager.stampAcceptTermsConditions()
            startMainPage()
        }
    }

    /**
     * This is the shared end point for pin and fingerprint login. While terms still need
     * acceptance, it opens the terms screen marked as coming from login and waits for its result;
     * otherwise it hands over to LoginActivity when that is the host.
     */
    private fun startMainPage() {
        if (SharePrefManager.isRequireAcceptTermsConditions()) {
            val intent = Intent(requireContext(), TermConditionActivity::class.java)
            intent.putExtra(TermConditionActivity.TRANSITION_FROM, TransitionFrom.LOGIN)
            startActivityForResult(intent, TermConditionActivity.REQUEST_CODE)
        } else {
            (activity as? LoginActivity)?.startMainPage()
        }
    }

    /**
     * Guards callbacks that may arrive after the fragment is detached, when requireActivity and
     * requireView would throw.
     */
    private fun onAdded(perform: () -> Unit) {
        if (this@LoginFragment.isAdded) perform()
    }

}
