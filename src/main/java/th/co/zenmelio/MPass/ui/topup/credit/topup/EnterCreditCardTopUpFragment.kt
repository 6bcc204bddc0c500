/*
 * Collects a card's name, number, expiry and CVV from the form and sends them to the
 * activity-scoped EnterCreditCardTopUpViewModel, which checks them and posts a CreditCardState
 * back. initInstances fills the step header, wires the buttons and input filters, then subscribes
 * to that state. A failed check shows an alert. Success copies the card and a one-time option into
 * the shared CreditCardViewModel, and the host activity moves on to the amount step.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import android.text.method.DigitsKeyListener
import androidx.fragment.app.activityViewModels
import kotlinx.android.synthetic.main.fragment_enter_credit_card_top_up.view.*
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.topup.CreditCardTopUpOption
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.topup.credit.CreditCard
import th.co.zenmelio.MPass.ui.topup.credit.add.CreditCardState
import th.co.zenmelio.MPass.ui.topup.credit.toActiveTint

class EnterCreditCardTopUpFragment: DefaultFragment() {
    companion object {
        fun newInstance() = EnterCreditCardTopUpFragment()
    }

    private val viewModel: EnterCreditCardTopUpViewModel by activityViewModels()

    private val creditCardViewModel: CreditCardViewModel by activityViewModels()

    override val mViewModel: EnterCreditCardTopUpViewModel
        get() = viewModel

    override val viewLayoutResource: Int
        get() = R.layout.fragment_enter_credit_card_top_up

    override fun initInstances() {
        setup()

        requireView().buttonBack.setOnSingleClickListener {
            activity?.onBackPressed()
        }

        // Filters restrict typing only. The hyphen and slash stay in the text that is passed into
        // CreditCard.
        requireView().editTextCardNo.keyListener = DigitsKeyListener.getInstance("0123456789-")
        requireView().editTextExpired.keyListener = DigitsKeyListener.getInstance("0123456789/")


        // Each tap builds a fresh CreditCard from the current field text. All checks happen in the
        // view model, not here.
        requireView().buttonNext.setOnSingleClickListener {

            // name, number, expiry, cvv
            val creditCard = CreditCard(
                requireView().editTextCardName.text.toString(),
                requireView().editTextCardNo.text.toString(),
                requireView().editTextExpired.text.toString(),
                requireView().editTextCVV.text.toString()
            )

            viewModel.enterCreditCard(creditCard)
        }

        bind()
    }

    /**
     * Each state type maps to one alert, except OnSuccess, which moves to the next step. The else
     * branch ignores any other state.
     */
    private fun bind() = viewModel.creditCard.observe(
        this
    ) { state ->

        when (state) {
            is CreditCardState.CreditCardNumberInvalid -> {
                showAlert("เลขบัตรไม่ถูกต้อง")
            }
            is CreditCardState.CreditCardNameInvalid ->
                showAlert("กรุณาชื่อบนบัตร")

            is CreditCardState.CreditCardExpiredInvalid ->
                showAlert("กรุณากรอกวันหมดอายุบัตร")
            is CreditCardState.CreditCardCvvInvalid ->
                showAlert("กรุณากรอก CCV/CVV ให้ถูกต้อง")

            is CreditCardState.CreditCardInvalid ->
                showAlert("กรุณากรอกข้อมูลให้ถูกต้อง")
            is CreditCardState.OnSuccess -> {
                // The card is read back from the LiveData's current value, the same state this
                // observer was just given. The !! below throws if get() returns null.
                val creditCard = viewModel.creditCard.value?.get()

                creditCardViewModel.enterCreditCard(creditCard!!)
                // The option is always OneTimeTopUp here, whatever the view model's option field
                // holds.
                creditCardViewModel.enterOption(CreditCardTopUpOption.OneTimeTopUp)

                creditCardTopUpActivity?.goToInputAmount()
            }
            else -> {}
        }

    }

    /**
     * All three step labels are filled in, but only steps 1 and 2 are tinted active. This marks
     * the second step as the current one.
     */
    private fun setup() {
        requireView().tvStep1Info.text = "เลือกบัตร M-PASS"
        requireView().tvStep2Info.text = "ข้อมูลบัตร"
        requireView().tvStep3Info.text = "ระบุจำนวนเงิน"

        requireView().step1.toActiveTint()
        requireView().tvStep1.toActiveTint()

        requireView().step2.toActiveTint()
        requireView().tvStep2.toActiveTint()
    }

    /**
     * The as? cast gives null under any other host activity, so goToInputAmount is then skipped
     * without error.
     */
    private val creditCardTopUpActivity: CreditCardTopUpActivity?
        get() = this@EnterCreditCardTopUpFragment.activity as? CreditCardTopUpActivity
}
