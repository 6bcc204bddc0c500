/*
 * Collects a user ID, a new password and its confirmation, and passes all three to ForgotViewModel
 * for validation. When the view model's success event fires, only the ID and the new password go
 * back to SetupActivity, which leaves this page and fills them into the welcome page. The view
 * model is built by an inline factory scoped to this fragment and is handed to BaseFragment
 * through onCreateViewInflated.
 */
package th.co.zenmelio.MPass.ui.setup.forgot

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

class ForgotFragment : BaseFragment() {

    /* view and data binding ---------------------------------------------------------------------*/
    private val mViewModel by lazy {
        // The factory ignores modelClass and always builds ForgotViewModel. The cast holds only
        // because get below asks for that same class.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <U : ViewModel?> create(modelClass: Class<U>): U {
                return ForgotViewModel() as U
            }
        }).get(ForgotViewModel::class.java)
    }


    /* instance with parameter -------------------------------------------------------------------*/
    companion object {
        fun newInstance(): ForgotFragment = ForgotFragment()
    }

    /* override field and method -----------------------------------------------------------------*/
    override val viewLayoutResource: Int = R.layout.forgot_fragment

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel = mViewModel


    /* event method ------------------------------------------------------------------------------*/
    override fun initInstances() {
        //event response data from viewModel
        mViewModel.eventSuccess.observe(viewLifecycleOwner, Observer {
            (activity as? SetupActivity)?.let {
                // The fields are read when the success event arrives, not at click time. If the
                // host is not a SetupActivity, nothing happens.
                it.updateIdPassFromForgotPage(view!!.findViewById<EditText>(R.id.userId).getString(), view!!.findViewById<EditText>(R.id.pswNew).getString())
            }
        })
        //user click confirm
        view!!.findViewById<Button>(R.id.btnConfirm).setOnClickWithCheckInternetListener {
            // The three raw field values are passed in as entered. Validation and the eventSuccess
            // trigger are left to the view model.
            mViewModel.validateDataForgot(view!!.findViewById<EditText>(R.id.userId).getString(),
                view!!.findViewById<EditText>(R.id.pswNew).getString(),
                view!!.findViewById<EditText>(R.id.pswConfirm).getString())
        }
    }

    /**
     * Setup work is done in initInstances instead.
     */
    override fun init() {
        //do nothing
    }
}
