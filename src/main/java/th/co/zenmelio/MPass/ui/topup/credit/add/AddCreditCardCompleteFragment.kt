/*
 * Last screen of the add-card flow. Its button finishes the host activity instead of popping back
 * to confirmation, which matches how the activity handles back on this screen.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add

import androidx.lifecycle.ViewModel
import dagger.hilt.android.AndroidEntryPoint
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import android.widget.Button

@AndroidEntryPoint
class AddCreditCardCompleteFragment : Hilt_AddCreditCardCompleteFragment() {
    override val viewLayoutResource: Int get() = R.layout.fragment_add_credit_card_complete
    override val mViewModel: ViewModel get() = BaseViewModel()
    override fun initInstances() {
        requireView().findViewById<Button>(R.id.btnBack).setOnSingleClickListener {
            // Finishing closes the whole flow at once, skipping the step entries still on the back
            // stack.
            activity?.finish()
        }
    }

    companion object {
        fun newInstance(): AddCreditCardCompleteFragment = AddCreditCardCompleteFragment()
    }
}
