/*
 * When eventSuccess fires on RegisterViewModel, this screen asks the hosting SetupActivity to open
 * the PIN page. The login button reads both text fields at the moment of the click and calls
 * loadUserData, but only after the internet check. The forgot-password button asks SetupActivity
 * for its page, which can later send an ID and password back through updateIdAndPassword.
 */
package th.co.zenmelio.MPass.ui.setup.welcome

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.extension.getString
import th.co.zenmelio.MPass.extension.setOnClickWithCheckInternetListener
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.setup.SetupActivity
import th.co.zenmelio.MPass.ui.setup.register.RegisterViewModel

/**
 * Log in with ID and password on a new device: the same login as after registering, then the PIN
 * page.
 */
class WelcomeFragment : BaseFragment() {
    companion object {
        fun newInstance() = WelcomeFragment()
    }

    /**
     * Scoped to this fragment rather than to the activity, so each WelcomeFragment gets its own
     * RegisterViewModel, created on first use.
     */
    private val mViewModel: RegisterViewModel by lazy {
        ViewModelProvider(this).get(RegisterViewModel::class.java)
    }

    override val viewLayoutResource: Int
        get() = R.layout.welcome_fragment

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel? {
        return mViewModel
    }

    /**
     * Nothing to prepare here; all the wiring is done in initInstances.
     */
    override fun init() {
    }

    override fun initInstances() {
        // Tied to viewLifecycleOwner, so the observer goes away with the view and is not added
        // twice when the view is recreated; the safe cast means nothing happens under a host other
        // than SetupActivity.
        mViewModel.eventSuccess.observe(viewLifecycleOwner, Observer {
            (activity as? SetupActivity)?.openPinPage()
        })

        requireView().findViewById<View>(R.id.btnLogin).setOnClickWithCheckInternetListener {
            // The ID and password are read when the button is pressed, not when the listener is
            // set, so the current text is sent.
            mViewModel.loadUserData(
                requireView().findViewById<EditText>(R.id.userId).getString(),
                requireView().findViewById<EditText>(R.id.userPass).getString()
            )
        }
        // Guarded against repeated taps, so one press opens one forgot-password page.
        requireView().findViewById<View>(R.id.btnForgotPassword).setOnSingleClickListener {
            (activity as? SetupActivity)?.openForgotPasswordPage()
        }
    }

    /**
     * Fills in the ID and the new password set on the forgot-password page.
     */
    fun updateIdAndPassword(id: String, pass: String) {
        // The view? calls make this do nothing if the view does not exist yet or is already gone,
        // and the values are then dropped.
        view?.findViewById<EditText>(R.id.userId)?.setText(id)
        view?.findViewById<EditText>(R.id.userPass)?.setText(pass)
    }
}
