/*
 * Runs the login screen. It applies the stored device language before creation, puts a login
 * fragment into the container on a fresh start, and sets up the toolbar. The shown fragments move
 * the flow on through the public methods: opening setup for a new user, swapping in the touch ID
 * fragment, or starting the main screen on a cleared task. Back presses are handled by the tag of
 * the fragment currently in the container.
 */
package th.co.zenmelio.MPass.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.akexorcist.localizationactivity.ui.LocalizationActivity

import org.jetbrains.anko.internals.AnkoInternals

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.extension.replaceFragmentWithAnimation
import th.co.zenmelio.MPass.manager.Constant
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.main.MainActivity
import th.co.zenmelio.MPass.ui.setup.SetupActivity
import th.co.zenmelio.MPass.ui.setup.touch.TouchIDFragment
import th.co.zenmelio.MPass.view.CustomToolbar

class LoginActivity : LocalizationActivity() {

    /*
    *
    * Init InstanceView
    * */
    private fun initInstance() {

        findViewById<CustomToolbar>(R.id.toolbar).setupToolbar(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The language is set before super.onCreate and before the layout below is inflated.
        setLanguage(UserManager.deviceLanguage)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.login_activity)

        // The check runs only on a first start. After recreation the fragment manager restores the
        // existing fragment, and replacing it again would discard the restored one.
        if (savedInstanceState == null) {

            val fragment = LoginFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow()

        }

        this.initInstance()

    }

    override fun onBackPressed() {

        val fragment = supportFragmentManager.findFragmentById(R.id.container)

        fragment?.let {

            //check BackPress Fragment is Exist
            logHelper(fragment.tag)

            // For the "pin" fragment the toolbar is hidden, and the default back handling below
            // still runs.
            if (fragment.tag == "pin")
                findViewById<CustomToolbar>(R.id.toolbar).visibility = View.GONE

            // On "touch_id" the back press is swallowed, so that page cannot be left with back.
            // Every other tag gets default handling. With no fragment in the container nothing
            // happens.
            when (fragment.tag) {
                "touch_id" -> {
                }
                else -> {
                    super.onBackPressed()
                }
            }

        }

    }

    fun openSetupNewUser() {

        // The extra "type" tells SetupActivity which setup flow to show.
        val i = AnkoInternals.createIntent(
            this, SetupActivity::class.java, arrayOf(Pair("type", Constant.WELCOME))
        )
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
        overridePendingTransition(R.anim.enter, R.anim.exit)

    }

    fun openTouchIdPage() {

        // The back button is hidden before the touch ID page appears. Its tag "touch_id" is what
        // onBackPressed checks.
        findViewById<ImageView>(R.id.btnBack).visibility = View.GONE

        val fragment = TouchIDFragment.newInstance()
        replaceFragmentWithAnimation(
            fragment,
            R.id.container,
            "touch_id"
        )

    }

    fun startMainPage() {

        val i = AnkoInternals.createIntent(this, MainActivity::class.java, emptyArray())
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // CLEAR_TASK together with NEW_TASK empties the back stack, so back on the main screen
        // cannot return to login.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(i)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()

    }

}
