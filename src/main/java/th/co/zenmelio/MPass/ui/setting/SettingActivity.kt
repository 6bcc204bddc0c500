/*
 * Shows the settings screen: a Thai/English switcher, notification and fingerprint toggles, a
 * passcode-reset entry and the app version. Turning the fingerprint switch on opens a
 * non-cancelable dialog that scans a finger through FingerPrintAuthHelper. Only a successful scan
 * stores the setting in UserManager, and the close button unchecks the switch again if nothing was
 * stored. The scan starts after the dialog shows, stops in onPause and resumes in onResume while
 * the dialog is still up. The language in force when the screen opened is kept across state saves,
 * so finish can restart MainActivity in a fresh task when it has changed.
 */
package th.co.zenmelio.MPass.ui.setting

import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.multidots.fingerprintauth.FingerPrintAuthCallback
import com.multidots.fingerprintauth.FingerPrintAuthHelper

import kotlinx.android.synthetic.main.setting_activity.*

import org.jetbrains.anko.internals.AnkoInternals

import th.co.zenmelio.MPass.BuildConfig
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.delayFunction
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.main.MainActivity

class SettingActivity : LocalizationActivity() {

    /**
     * Built on first access, from either the switch listener or a fingerprint callback. The
     * callbacks rewrite its ivFinger and tvMessage views, so custom_view_touch_id must contain
     * both.
     */
    private val bioDialog: MaterialDialog by lazy {
        MaterialDialog(this).apply {
            customView(R.layout.custom_view_touch_id)
            view.setBackgroundResource(android.R.color.transparent)

        }
    }

    private var mFingerPrintAuthHelper: FingerPrintAuthHelper? = null
    /**
     * Language seen when the screen was first created. finish compares it with
     * UserManager.deviceLanguage to decide whether the app must restart.
     */
    private var currentLang = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity)
        init()
        initInstance()
    }

    private fun init() {
        currentLang = UserManager.deviceLanguage
    }

    private fun initInstance() {
        toolbar.setupToolbar(this)

        languageSwitcher.setupLanguage()
        languageSwitcher.setupController(
            setLanguageThai = {
                setLanguageThai()
            },
            setLanguageEng = {
                setLanguageEng()
            }
        )

        appVersion.text = getString(R.string.m_pass_powered_by, BuildConfig.VERSION_NAME)
        setupNotification()
        // Creates the helper before any switch listener can open the dialog. openTouchIdDialog and
        // onResume reach it only through a null-safe reference.
        setupTouchId()
        btnTouchId.visibility = if (UserManager.hardwareSupportTouchId) View.VISIBLE else View.GONE
        switchTouchId.isChecked = UserManager.setTouchId
        // Checking the switch only opens the dialog; UserManager.setTouchId becomes true later, in
        // onAuthSuccess. Unchecking clears the setting at once, and this listener also fires when
        // the close button unchecks the switch.
        switchTouchId.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                openTouchIdDialog()
            } else {
                UserManager.setTouchId = false
            }
        }
        //to open/close notification
        switchNotification.setOnCheckedChangeListener { _, isChecked -> UserManager.setNotification = isChecked }
        //reset pin
        btnSetNewPasscode.setOnSingleClickListener {
            val intent = AnkoInternals.createIntent(this, ResetPinActivity::class.java, arrayOf())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            overridePendingTransition(R.anim.enter, R.anim.exit)
        }

    }

    private fun setupNotification() {
        switchNotification.isChecked = UserManager.setNotification
    }

    private fun setTouchIdError() {
        bioDialog.findViewById<ImageView>(R.id.ivFinger).setImageResource(R.drawable.ic_finger_popup_error)
        bioDialog.findViewById<TextView>(R.id.tvMessage).text = getString(R.string.scan_finger_error)

    }

    private fun setTouchIdDisable() {
        bioDialog.findViewById<ImageView>(R.id.ivFinger).setImageResource(R.drawable.ic_finger_popup_error)
        bioDialog.findViewById<TextView>(R.id.tvMessage).text = getString(R.string.scan_finger_disable)
    }

    override fun onResume() {
        super.onResume()
        // onPause stops a running scan, so the scan restarts here only while the dialog is still
        // on screen.
        if (bioDialog.isShowing) {
            mFingerPrintAuthHelper?.startAuth()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mFingerPrintAuthHelper?.isScanning!!) {
            mFingerPrintAuthHelper?.stopAuth()
        }
    }

    /**
     * Resets the icon and message on every open, because an earlier failed attempt may have left
     * the error state on this reused dialog.
     */
    private fun openTouchIdDialog() {
        bioDialog.run {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            findViewById<ImageView>(R.id.ivFinger).setImageResource(R.drawable.ic_finger_popup)
            findViewById<TextView>(R.id.tvMessage).text = getString(R.string.scan_finger)

            // Any dismissal, whether from a successful scan or the close button, stops the
            // scanner.
            setOnDismissListener {
                mFingerPrintAuthHelper?.stopAuth()
            }
            cancelOnTouchOutside(false)
            cancelable(false)
            findViewById<Button>(R.id.btnClose).setOnSingleClickListener {
                // Leaves the switch on only if a scan already succeeded. Otherwise it is
                // unchecked, which fires the switch listener with false.
                if (!UserManager.setTouchId)
                    this@SettingActivity.switchTouchId.isChecked = false
                dismiss()
            }

            //start live touch id
            show()
            // Scanning starts 300 ms after show. The isShowing check stops it from starting if the
            // dialog was closed within that delay.
            delayFunction(300) {
                if (isShowing) mFingerPrintAuthHelper?.startAuth()
            }
        }

    }

    // add touch id
    private fun setupTouchId() {
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(this, object : FingerPrintAuthCallback {
            override fun onNoFingerPrintHardwareFound() {
            }

            override fun onNoFingerPrintRegistered() {
            }

            override fun onAuthSuccess(cryptoObject: FingerprintManager.CryptoObject?) {
                this@SettingActivity.showToast("onAuthSuccess")
                UserManager.setTouchId = true
                bioDialog.dismiss()
            }

            override fun onAuthFailed(errorCode: Int, errorMessage: String?) {
                logHelper("onAuthFailed $errorCode $errorMessage")
                // Only these two codes change the dialog; other failures are just logged. For 566,
                // the disabled message appears only when the error text contains Too many
                // attempts; a null message is treated as empty.
                when (errorCode) {
                    456 -> {
                        this@SettingActivity.showToast("Cannot recognize your finger print. Please try again.")
                        setTouchIdError()

                    }
                    566 -> {
                        if ((errorMessage ?: "").contains("Too many attempts")) {
                            setTouchIdDisable()
                        }
                    }
                }

            }

            override fun onBelowMarshmallow() {
            }

        })
    }

    private fun setLanguageThai() {
        setLanguage("th")
    }

    private fun setLanguageEng() {
        setLanguage("en")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("lng", currentLang)
    }

    /**
     * Runs after onCreate, so it overwrites the value init just read. A recreated screen therefore
     * still compares against the language it first opened with. An empty string is used when the
     * key is missing.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        currentLang = savedInstanceState.getString("lng", "")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun finish() {
        super.finish()
        // Example: the screen opens in th, the user switches to en, then presses back. th differs
        // from en, so MainActivity starts with NEW_TASK and CLEAR_TASK, replacing the existing
        // task. Otherwise only the pop animation runs.
        if (currentLang != UserManager.deviceLanguage) {
            logHelper("reset currentLang : $currentLang , local : ${UserManager.deviceLanguage}")
            val intent = AnkoInternals.createIntent(this, MainActivity::class.java, arrayOf())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        } else {
            overridePendingTransition(R.anim.my_pop_enter, R.anim.my_pop_exit)
        }

    }
}
