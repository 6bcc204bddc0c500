/*
 * Hosts the landing screen in the saved device language and records whether fingerprint login can
 * be offered. On a first launch it adds LandingFragment synchronously and then runs the
 * fingerprint check.
 */
package th.co.zenmelio.MPass.ui.landing

import android.os.Bundle
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.manager.UserManager

class LandingActivity : LocalizationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The language is set before super.onCreate so it is already in place while the activity
        // is created.
        setLanguage(UserManager.deviceLanguage)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.landing_activity)
        // This runs only on a first launch. On recreation the fragment manager restores the
        // fragment, and the fingerprint check is skipped.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, LandingFragment.newInstance())
                .commitNow()

            checkFingerSupport()
        }
    }

    /**
     * The flag is set true only if hardware is detected and at least one fingerprint is enrolled.
     * Otherwise it is set false, and the log shows which check failed.
     */
    private fun checkFingerSupport() {
        val fingerprintManager = FingerprintManagerCompat.from(this)
        if (!fingerprintManager.isHardwareDetected) {
            UserManager.hardwareSupportTouchId = false
            logHelper("isHardwareDetected = false")
            return
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            UserManager.hardwareSupportTouchId = false
            logHelper("hasEnrolledFingerprints = false")
            return
        }
        UserManager.hardwareSupportTouchId = true

        logHelper("isHardwareDetected = true")
        logHelper("hasEnrolledFingerprints = true")
    }
}
