/*
 * Shows the landing screen: a language switcher and four buttons, each starting another activity
 * in a new task with the same enter and exit animations. The overrides give BaseFragment the
 * layout, the view model and the click setup. The view model holds no state.
 */
package th.co.zenmelio.MPass.ui.landing

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.landing_fragment.view.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.manager.Constant
import th.co.zenmelio.MPass.ui.mpass.MPassActivity
import th.co.zenmelio.MPass.ui.register.RegisterMPassActivity
import th.co.zenmelio.MPass.ui.setup.SetupActivity

class LandingFragment : BaseFragment() {
    override val viewLayoutResource = R.layout.landing_fragment

    companion object {
        fun newInstance() = LandingFragment()
    }

    /**
     * The view model is built lazily. The factory ignores modelClass and always returns a
     * LandingViewModel.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LandingViewModel() as T
            }
        }).get(LandingViewModel::class.java)
    }

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel? {
        return mViewModel
    }

    override fun init() {
    }

    override fun initInstances() {
        // The first lambda switches to Thai and the second to English.
        requireView().languageSwitcher.setupController({ setLanguageThai() }, { setLanguageEng() })
        requireView().btnLogin.setOnSingleClickListener { startLoginPage() }
        requireView().btnRegister.setOnSingleClickListener { startRegisterPage() }
        requireView().btnMPassBranch.setOnSingleClickListener { startNoMPassPage() }
        requireView().btnRegisterMPass.setOnSingleClickListener { startRegisterMPass() }
    }

    override fun onStart() {
        super.onStart()
        // This is called on every start, not once in initInstances, so it runs again each time the
        // fragment becomes visible.
        requireView().languageSwitcher.setupLanguage()
    }

    private fun startRegisterMPass() {
        val activity = requireActivity()
        // newTask adds FLAG_ACTIVITY_NEW_TASK. overridePendingTransition must come right after
        // startActivity to replace the default animation.
        activity.startActivity(activity.intentFor<RegisterMPassActivity>().newTask())
        activity.overridePendingTransition(R.anim.enter, R.anim.exit)

    }

    private fun startLoginPage() {
        val activity = requireActivity()
        // SetupActivity receives "type" WELCOME here and REGISTER from startRegisterPage; that
        // extra is the only difference between the two launches.
        activity.startActivity(
                activity.intentFor<SetupActivity>("type" to Constant.WELCOME).newTask()
        )
        activity.overridePendingTransition(R.anim.enter, R.anim.exit)
    }

    private fun startRegisterPage() {
        val activity = requireActivity()
        activity.startActivity(
                activity.intentFor<SetupActivity>("type" to Constant.REGISTER).newTask()
        )
        activity.overridePendingTransition(R.anim.enter, R.anim.exit)
    }

    private fun startNoMPassPage() {
        val activity = requireActivity()
        activity.startActivity(activity.intentFor<MPassActivity>().newTask())
        activity.overridePendingTransition(R.anim.enter, R.anim.exit)
    }
}
