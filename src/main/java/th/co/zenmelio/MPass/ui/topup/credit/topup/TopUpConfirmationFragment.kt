/*
 * Shows a summary of a credit card top-up and sends the payment through a 3-D Secure web page.
 * When the view is set up, the amount, tag and card values are read from view models scoped to the
 * activity, and the back and next buttons are wired. Next passes those values to
 * TopUpConfirmationViewModel.enterTopUp, and topUpState then reports the outcome. An OnSuccess
 * state carries HTML that opens in PaymentWebViewActivity. The result comes back through
 * onActivityResult, and a successful payment hands a reference to the host activity's success
 * step.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.topup.credit.web3DS.Payment3DsState
import th.co.zenmelio.MPass.ui.topup.credit.web3DS.PaymentWebViewActivity
import th.co.zenmelio.MPass.ui.topup.credit.web3DS.State

class TopUpConfirmationFragment : DefaultFragment() {

    companion object {
        fun newInstance() = TopUpConfirmationFragment()
    }

    /**
     * activityViewModels scopes these to the host activity, so any fragment in that activity that
     * asks for the same class gets the same instance and sees the same values.
     */
    private val viewModel by activityViewModels<TopUpConfirmationViewModel>()
    private val mPassSelectionViewModel by activityViewModels<MPassTagSelectionViewModel>()
    private val inputAmountViewModel by activityViewModels<InputAmountTopUpViewModel>()
    private val creditViewModel by activityViewModels<CreditCardViewModel>()
    override val mViewModel: TopUpConfirmationViewModel get() = viewModel

    override val viewLayoutResource: Int get() = R.layout.fragment_top_up_confirmation

    override fun initInstances() {
        requireView().findViewById<Button>(R.id.buttonBack).setOnSingleClickListener {
            activity?.onBackPressed()
        }
        presentMPassTag()
        presentCreditCard()

        // The values are read when the button is clicked. If amountState has no value, the safe
        // call yields null, and toString turns that into the text "null".
        requireView().findViewById<Button>(R.id.buttonNext).setOnSingleClickListener {
            mViewModel.enterTopUp(
                creditViewModel.creditCard.value,
                creditViewModel.option.value,
                inputAmountViewModel.amountState.value?.get().toString(),
                mPassSelectionViewModel.mpassSelected.value
            )
        }

        // The observer is tied to this fragment's lifecycle. Any state other than OnSuccess shows
        // the same alert.
        mViewModel.topUpState.observe(this) {
            when (it) {
                is CreditCardTopUpState.OnSuccess -> {
                    goToBankSite(it.html)
                }
                else -> {
                    showAlert("ทำรายการไม่สำเร็จ")
                }
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun presentMPassTag() {
        // These values are read only once, when the view is set up, so later changes to the view
        // models do not reach these fields.
        val amount = inputAmountViewModel.amountState.value
        val mPassTag = mPassSelectionViewModel.mpassSelected.value

        requireView().findViewById<TextView>(R.id.tvAmount).apply {
            text = "${amount?.get()}"
        }

        requireView().findViewById<TextView>(R.id.tvMPassTagId).apply {
            text = mPassTag?.tagId
        }

        requireView().findViewById<TextView>(R.id.tvCarNo).apply {
            text = mPassTag?.plateNo
        }

        requireView().findViewById<TextView>(R.id.tvBalance).apply {
            text = mPassTag?.amountFormat
        }
    }

    private fun presentCreditCard() {
        val card = creditViewModel.creditCard.value
        requireView().findViewById<TextView>(R.id.tvCreditCardNumber).apply {
            text = card?.cardNumber
        }

        requireView().findViewById<TextView>(R.id.tvExpiredCard).apply {
            text = card?.cardExpired
        }

        // The whole CVV row is hidden when the card is null or its CVV is null or empty. Otherwise
        // only the text is filled in.
        if (card?.cardCvv.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.creditCardCVV).apply {
                isVisible = false
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvCVV).apply {
                text = card?.cardCvv
            }
        }
    }

    private fun goToBankSite(html: String?) {
        val intent = Intent(activity, PaymentWebViewActivity::class.java)
        intent.putExtra(PaymentWebViewActivity.EXTRA_HTML, html)
        // The result arrives in onActivityResult under this request code.
        startActivityForResult(intent, RequestCode.Web3DS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The state extra is read before the request code is checked, and stays null when data is
        // null.
        val state = data?.getParcelableExtra<Payment3DsState>(PaymentWebViewActivity.EXTRA_STATE)
        when(requestCode) {
            RequestCode.Web3DS -> when(resultCode) {
                Activity.RESULT_OK -> {
                    // Only RESULT_OK together with State.SUCCESS moves on to the success step.
                    // Every other combination shows one of three alerts.
                    when(state?.state) {
                        State.SUCCESS -> {
                            val refId = data?.getParcelableExtra<TopUpReferenceId>(PaymentWebViewActivity.EXTRA_REFERENCE)
                            val topUpAmount = inputAmountViewModel.amountState.value?.get().toString()
                            // The reference is copied with price replaced by the amount text.
                            // Nothing happens if the reference is missing or the host is not a
                            // CreditCardTopUpActivity.
                            refId?.copy(price = topUpAmount)?.let { getCreditCardTopUpActivity()?.goToTopUpSuccess(it) }
                        }
                        else -> {
                            showAlert("ทำรายการผ่าน Web3D ไม่สำเร็จ")
                        }
                    }
                }
                else -> {
                    showAlert("ตรวจพบการยกเลิกทำรายการ")
                }
            }
            else -> {
                showAlert("ทำรายไม่สำเร็จ")
            }
        }
    }

    private object RequestCode {
        val Web3DS = 100
    }

    /**
     * The safe cast returns null when the fragment is detached or hosted by a different activity.
     */
    private fun getCreditCardTopUpActivity(): CreditCardTopUpActivity? {
        return this.activity as? CreditCardTopUpActivity
    }

}
