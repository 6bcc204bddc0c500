/*
 * Shows the card held by the activity-shared CreditCardViewModel and moves the user on to the
 * amount step of the credit-card top-up flow. initInstances first sets up the step header, then
 * shows the card details, then wires Back to the activity's back handling and Next to
 * CreditCardTopUpActivity.goToInputAmount.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import kotlinx.android.synthetic.main.fragment_enter_cvv_card.*
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.topup.credit.toActiveTint

class EnterCvvCardFragment : DefaultFragment() {

    private val viewModel: EnterCvvCardViewModel by activityViewModels()
    /**
     * Scoped to the activity, so this reads the same card state that other fragments in that
     * activity use.
     */
    private val creditCardViewModel: CreditCardViewModel by activityViewModels()

    override val mViewModel: ViewModel
        get() = viewModel
    override val viewLayoutResource: Int
        get() = R.layout.fragment_enter_cvv_card

    override fun initInstances() {
        setup()
        bind()
        buttonBack.setOnSingleClickListener {
            activity?.onBackPressed()
        }
        buttonNext.setOnSingleClickListener {
            creditCardTopUpActivity?.goToInputAmount()
        }
    }

    /**
     * Null when the host is any other activity, in which case Next does nothing.
     */
    private val creditCardTopUpActivity: CreditCardTopUpActivity?
        get() = activity as? CreditCardTopUpActivity

    private fun bind() {
        // Read once with value and not observed, so later changes to the card are not shown; a
        // null card leaves both fields empty.
        val creditCard = creditCardViewModel.creditCard.value
        tvCreditCardNumber.text = creditCard?.cardNumber
        tvExpiredCard.text = creditCard?.cardExpired
    }

    private fun setup() {
        tvStep1Info.text = "เลือกบัตร M-PASS"
        tvStep2Info.text = "ข้อมูลบัตร"
        tvStep3Info.text = "ระบุจำนวนเงิน"
        // Only the first two steps are tinted, marking this as the second step.
        step1.toActiveTint()
        tvStep1.toActiveTint()
        step2.toActiveTint()
        tvStep2.toActiveTint()
    }

    companion object {
        fun newInstance(): EnterCvvCardFragment {
            return EnterCvvCardFragment()
        }
    }
}
