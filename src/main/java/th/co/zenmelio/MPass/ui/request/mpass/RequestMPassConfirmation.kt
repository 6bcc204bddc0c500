/*
 * Shows the entered details for review and, on confirm, asks the shared view model to create the
 * customer. Name, address and car come from a view model scoped to the host activity, so values
 * set by other fragments of that activity are readable here. A Success status passes its date to
 * the activity's payment step. A Fail status shows its description in a dialog.
 */
package th.co.zenmelio.MPass.ui.request.mpass

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.register.CreateStatus

class RequestMPassConfirmation: DefaultFragment(), View.OnClickListener{

    companion object {
        fun newInstance(): RequestMPassConfirmation {
            return RequestMPassConfirmation()
        }
    }

    /**
     * activityViewModels returns the single instance owned by the host activity rather than one
     * per fragment.
     */
    private val viewModel: RequestMPassViewModel by activityViewModels()

    override val viewLayoutResource: Int get() = R.layout.fragment_request_m_pass_confirmation

    override val mViewModel: RequestMPassViewModel
        get() = viewModel

    override fun initInstances() {
        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnBack).setOnClickListener(this)
        bindPaymentInfo()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnConfirm -> {
                createCustomer()
            }
            R.id.btnBack -> {
                activity?.onBackPressed()
            }
        }
    }

    private fun bindPaymentInfo() {
        // The name is observed and updates live; the other fields below are read once when the
        // view is set up.
        mViewModel.name.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tvFullName).text = it
        })
        // If no address has been set, none of the address, car or reference fields are filled.
        viewModel.address.value?.let { addr ->
            requireView().findViewById<TextView>(R.id.tvAddress).text = addr.compose()
            requireView().findViewById<TextView>(R.id.tvPhone).text = addr.phoneNumber
            // Uses at most the first 13 characters of the first account's icPassport; first()
            // throws if userAccount is empty.
            val idCard = UserManager.userAccount.first().icPassport.take(13)
            val carForm = mViewModel.car.value
            requireView().findViewById<TextView>(R.id.tvCarNo).text = carForm?.no
            requireView().findViewById<TextView>(R.id.tvCarModel).text = carForm?.carModel?.name
            requireView().findViewById<TextView>(R.id.tvCarProvince).text = carForm?.province?.name
            requireView().findViewById<TextView>(R.id.tvCarColor).text = carForm?.carColor?.name
            requireView().findViewById<TextView>(R.id.tvRefId).text = idCard
        }
    }

     private fun createCustomer() {
        mViewModel.createCustomer()
         // LiveData delivers its current value when an observer registers, so a status set before
         // this tap is handled at once.
         mViewModel.createStatus.observe(viewLifecycleOwner, {
             when (it) {
                 is CreateStatus.Success -> {
                     // The type check makes success do nothing when the fragment is hosted by any
                     // other activity.
                     if(activity is RequestMPassActivity){
                         (activity as RequestMPassActivity).openRequestPayment(it.currentDate)
                     }
                 }
                 is CreateStatus.Fail -> showCreateCustomerFail(it.description)
             }
         })
    }

    /**
     * A null description is passed to AlertModel as it is.
     */
    private fun showCreateCustomerFail(description: String?) {
        MaterialDialog(requireContext()).showAlertMessage(AlertModel(description))
    }
}
