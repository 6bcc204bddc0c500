/*
 * Shows the registration form, passes its four text fields to RegisterViewModel when the login
 * button is pressed, and moves the hosting SetupActivity to the PIN page once the view model's
 * success event fires. The view model is built lazily for this fragment and handed to BaseFragment
 * through onCreateViewInflated.
 */
package th.co.zenmelio.MPass.ui.setup.register

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.extension.getString
import th.co.zenmelio.MPass.extension.setOnClickWithCheckInternetListener
import th.co.zenmelio.MPass.ui.setup.SetupActivity

class RegisterFragment : BaseFragment() {
    companion object {
        fun newInstance() = RegisterFragment()
    }

    /**
     * The factory ignores modelClass and always builds RegisterViewModel, so the unchecked cast
     * holds only because get asks for that class.
     */
    private val mViewModel: RegisterViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    return RegisterViewModel() as T
                }
            }).get(RegisterViewModel::class.java)
    }

    override val viewLayoutResource: Int
        get() = R.layout.register_fragment

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel? {
        return mViewModel
    }

    override fun initInstances() {
        // Bound to viewLifecycleOwner so the observer stops with the view; if the host is not
        // SetupActivity, nothing happens.
        mViewModel.eventSuccess.observe(viewLifecycleOwner, Observer {
            (activity as? SetupActivity)?.openPinPage()
        })

        requireView().findViewById<Button>(R.id.btnLogin).setOnClickWithCheckInternetListener {
            // Fields are read at click time, in the order tag, id, password, confirmation.
            mViewModel.validateDataLogin(
                requireView().findViewById<EditText>(R.id.userTag).getString(),
                requireView().findViewById<EditText>(R.id.userId).getString(),
                requireView().findViewById<EditText>(R.id.userPass).getString(),
                requireView().findViewById<EditText>(R.id.userPassConfirm).getString()
            )
        }
    }

    override fun init() {

    }
}
