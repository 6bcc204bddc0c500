/*
 * Landing screen for the credit card choices: each option either asks the activity-scoped view
 * model for a one-time token or opens another activity, and every path that leaves the screen also
 * finishes the host activity. Adding a card takes two steps: the click calls initialAddCard, and
 * navigation waits for the observed state to report OnSuccess.
 */
package th.co.zenmelio.MPass.ui.topup.credit

import android.content.Intent
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import dagger.hilt.android.AndroidEntryPoint
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.topup.credit.add.AddCreditCardActivity
import th.co.zenmelio.MPass.ui.topup.credit.topup.CreditCardTopUpActivity

@AndroidEntryPoint
class LandingCreditCardFragment : Hilt_LandingCreditCardFragment() {

    companion object {
        fun newInstance() = LandingCreditCardFragment()
    }

    /**
     * Scoped to the host activity, so this fragment shares one view model instance and its state
     * with that activity.
     */
    private val authorizeViewModel: TopUpCreditCardAuthorizeViewModel by activityViewModels()

    override val mViewModel: TopUpCreditCardAuthorizeViewModel get() = authorizeViewModel

    override val viewLayoutResource: Int get() = R.layout.fragment_landing_credit_card

    override fun initInstances() {
        // requireView means this must run only after the view has been created.
        requireView().findViewById<Button>(R.id.btnBack).setOnSingleClickListener {
            activity?.finish()
        }
        bindAddCreditCard()
        bindCreditCardTopUp()
    }

    private fun bindCreditCardTopUp() {
        requireView().findViewById<ConstraintLayout>(R.id.topUpLayout)
            .setOnSingleClickListener {
                val intent = Intent(activity, CreditCardTopUpActivity::class.java)
                startActivity(intent)
                activity?.finish()
            }
    }

    private fun bindAddCreditCard() {
        // Built once here and reused on every OnSuccess delivery.
        val intent = Intent(activity, AddCreditCardActivity::class.java)
        requireView().findViewById<ConstraintLayout>(R.id.addCreditLayout)
            .setOnSingleClickListener { mViewModel.initialAddCard() }

        // Tied to the view lifecycle; OnError shows an alert and keeps the user on this screen.
        mViewModel.initialAddCardState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is OneTimeTokenState.OnError -> showAlert("ทำรายการไม่สำเร็จ")
                is OneTimeTokenState.OnSuccess -> {
                    startActivity(intent)
                    activity?.finish()
                }
            }
        })
    }
}
