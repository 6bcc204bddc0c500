/*
 * Collects the top-up amount and reacts to the view model's verdict on it. Next passes the raw
 * text to enterAmountTopUp, which sets amountState. The observer registered in bind then either
 * navigates to confirmation or shows an alert, depending on which state arrives.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import androidx.fragment.app.activityViewModels
import kotlinx.android.synthetic.main.fragment_input_amount_top_up.*
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.topup.credit.toActiveTint

class InputAmountTopUpFragment : DefaultFragment() {

    /**
     * Activity-scoped, so amountState outlives this fragment, and LiveData hands its latest value
     * to each new observer: a state left from an earlier visit is acted on again as soon as bind
     * runs.
     */
    private val viewModel: InputAmountTopUpViewModel by activityViewModels()

    override val mViewModel: InputAmountTopUpViewModel
        get()= viewModel
    override val viewLayoutResource: Int
        get() =R.layout.fragment_input_amount_top_up

    override fun initInstances() {
        setup()
        buttonNext.setOnSingleClickListener {
            // Sent as unparsed text; parsing and range checks happen in the view model.
            val amount = editTextAmount.text.toString()
            mViewModel.enterAmountTopUp(amount)
        }

        buttonBack.setOnSingleClickListener {
            activity?.onBackPressed()
        }

        bind()
    }

    private val creditCardTopUpActivity: CreditCardTopUpActivity?
        get() = activity as? CreditCardTopUpActivity

    private fun bind() {
        mViewModel.amountState.observe(this) { state ->
            when (state) {
                is AmountTopUpState.OnSuccess  ->  {
                    // Does nothing if the host is not CreditCardTopUpActivity.
                    creditCardTopUpActivity?.goToConfirmation()
                }
                is AmountTopUpState.AmountLowerBound -> {
                    showAlert("สามารถเติมได้ตั้งแต่ 500 บาทขึ้นไป หรือไม่เกิน 5000 บาท และเพิ่มขึ้นทีละ 100 บาท")
                }
                is AmountTopUpState.InvalidAmount -> {
                    showAlert("กรุณากรอกจำนวนเงินให้ถูกต้อง")
                }
            }
        }
    }

    /**
     * All three steps are tinted active, marking this as the third step.
     */
    private fun setup() {
        tvStep1Info.text = "เลือกบัตร M-PASS"
        tvStep2Info.text = "ข้อมูลบัตร"
        tvStep3Info.text = "ระบุจำนวนเงิน"
        step1.toActiveTint()
        tvStep1.toActiveTint()
        step2.toActiveTint()
        tvStep2.toActiveTint()
        step3.toActiveTint()
        tvStep3.toActiveTint()
    }


    companion object {
        fun newInstance(): InputAmountTopUpFragment {
            return InputAmountTopUpFragment()
        }
    }
}
