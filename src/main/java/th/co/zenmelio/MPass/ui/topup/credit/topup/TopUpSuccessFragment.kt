/*
 * Success screen for a finished top-up. It shows the reference id and amount from the
 * TopUpReferenceId argument that newInstance stores. Back raises a refresh on the activity-scoped
 * HomeViewModel, sets RESULT_OK and finishes the activity. Both view models are shared at activity
 * scope with other fragments of the same activity.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.home.HomeViewModel

class TopUpSuccessFragment : DefaultFragment() {

    private val viewModel by activityViewModels<TopUpConfirmationViewModel>()
    private val homeViewModel by activityViewModels<HomeViewModel>()
    override val mViewModel get() = viewModel

    override fun initInstances() {
        // With no argument, both reference fields show empty text and the amount is set to null.
        val reference = arguments?.getParcelable<TopUpReferenceId>(REFERENCE)
        val ref = reference?.referenceId ?: ""
        requireView().findViewById<TextView>(R.id.tvReferenceTopUp).text = ref
        // The same reference id fills both the top-up and the MPass reference fields.
        requireView().findViewById<TextView>(R.id.tvReferenceMPass).text = ref
        requireView().findViewById<TextView>(R.id.tvTopUpAmount).text = reference?.price
        requireView().findViewById<Button>(R.id.btnBack).setOnSingleClickListener {
            // The refresh is raised first, and the result is set before finish, so the caller
            // receives RESULT_OK.
            homeViewModel.refresh.call()
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    override val viewLayoutResource: Int = R.layout.fragment_top_up_success

    companion object {

        /**
         * Bundle key shared by newInstance and initInstances.
         */
        private const val REFERENCE = "REFERENCE"

        @JvmStatic
        fun newInstance(reference: TopUpReferenceId) = TopUpSuccessFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable(REFERENCE, reference)
            arguments = bundle
        }
    }
}
