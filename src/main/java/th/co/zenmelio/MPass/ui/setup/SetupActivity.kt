/*
 * Runs the setup flow in one container: the launching intent's "type" extra picks the first page,
 * and the fragments call the public open and start methods to swap pages in. Each page is added
 * with a tag, and both the back handling and the welcomeFragment lookup depend on those tags. Once
 * the touch ID page is shown, back presses are ignored and the back button is hidden.
 * startMainPage ends the flow by opening MainActivity in a cleared task.
 */
package th.co.zenmelio.MPass.ui.setup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.delayFunction
import th.co.zenmelio.MPass.extension.replaceFragment
import th.co.zenmelio.MPass.extension.replaceFragmentWithAnimation
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.manager.Constant
import th.co.zenmelio.MPass.ui.main.MainActivity
import th.co.zenmelio.MPass.ui.setup.forgot.ForgotFragment
import th.co.zenmelio.MPass.ui.setup.pin.PinFragment
import th.co.zenmelio.MPass.ui.setup.register.RegisterFragment
import th.co.zenmelio.MPass.ui.setup.touch.TouchIDFragment
import th.co.zenmelio.MPass.ui.setup.welcome.WelcomeFragment
import th.co.zenmelio.MPass.view.CustomToolbar

class SetupActivity : LocalizationActivity() {

    /* view and data binding ---------------------------------------------------------------------*/
    private val type by lazy {
        // A null intent or a missing extra both fall back to WELCOME.
        intent?.getIntExtra("type", Constant.WELCOME) ?: Constant.WELCOME
    }
    // After recreation, the page that the fragment manager restored.
    private val welcomeFragment by lazy {
        // Lazy, so the page placed in onCreate is the same object that updateIdPassFromForgotPage
        // later fills in.
        supportFragmentManager.findFragmentByTag("welcome") as? WelcomeFragment ?: WelcomeFragment.newInstance()
    }


    /* event method ------------------------------------------------------------------------------*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //setup activity
        setContentView(R.layout.activity_setup)
        // Runs only on first creation. After recreation the fragment manager restores the
        // container, and replacing it again would discard the restored page.
        if (savedInstanceState == null) {
            // Any type other than WELCOME or REGISTER leaves the container empty.
            when (type) {
                Constant.WELCOME -> {
                    //open welcome page
                    replaceFragment(welcomeFragment, R.id.container, "welcome")
                }
                Constant.REGISTER -> {
                    //open register page
                    replaceFragment(RegisterFragment.newInstance(), R.id.container, "register")
                }
            }
        }
        //init instance
        initInstance()
    }

    override fun onBackPressed() {
        // With an empty container this returns null and the let body is skipped, so back does
        // nothing, not even finishing the activity.
        supportFragmentManager.findFragmentById(R.id.container)?.let {
            // The tags come from the replace calls in this class. "touch_id" must match
            // openTouchIdPage.
            when (it.tag) {
                "touch_id" -> {
                    // do nothing
                }
                else -> {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Each finish plays the pop animation, including one triggered by the default back
        // handling.
        overridePendingTransition(R.anim.my_pop_enter, R.anim.my_pop_exit)
    }


    /* method ------------------------------------------------------------------------------------*/
    private fun initInstance() {
        findViewById<CustomToolbar>(R.id.toolbar).setupToolbar(this)
        // The toolbar back button goes through the same onBackPressed, so it follows the touch ID
        // rule too.
        findViewById<ImageView>(R.id.btnBack).setOnSingleClickListener {
            this.onBackPressed()
        }
    }

    fun openPinPage() {
        replaceFragmentWithAnimation(PinFragment.newInstance(), R.id.container, "pin")
    }

    fun openForgotPasswordPage() {
        replaceFragmentWithAnimation(ForgotFragment.newInstance(), R.id.container, "forgot_pwd")
    }

    fun openTouchIdPage() {
        // Hidden to match onBackPressed, which ignores back while "touch_id" is on top.
        findViewById<ImageView>(R.id.btnBack).visibility = View.GONE
        replaceFragmentWithAnimation(TouchIDFragment.newInstance(), R.id.container, "touch_id")
    }

    fun updateIdPassFromForgotPage(id: String, pass: String) {
        // Back leaves the forgot page first. The welcome page is updated 500 ms later through the
        // cached welcomeFragment instance.
        onBackPressed()
        delayFunction(500) {
            welcomeFragment.updateIdAndPassword(id, pass)
        }
    }

    fun startMainPage() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes this activity's task, so back from
        // MainActivity cannot return to setup.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
        // After finish, whose own pop animation this replaces.
        overridePendingTransition(R.anim.enter, R.anim.exit)
    }
}
