/*
 * Shows the card from the entry step, asks for it to be saved, and passes the returned HTML to a
 * web view activity. The result of that activity decides whether the flow moves on to the
 * completion screen. initInstances sets up the buttons, tints the stepper, fills in the card
 * fields and then starts observing saveCardState. Both view models are scoped to the activity, so
 * this fragment reads the same card data that the entry step wrote.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.topup.credit.CreditCard
import th.co.zenmelio.MPass.ui.topup.credit.toActiveTint
import th.co.zenmelio.MPass.ui.topup.credit.web3DS.Payment3DsState
import th.co.zenmelio.MPass.ui.topup.credit.web3DS.PaymentWebViewActivity
import th.co.zenmelio.MPass.ui.topup.credit.web3DS.State

@AndroidEntryPoint
class CreditCardConfirmationFragment : Hilt_CreditCardConfirmationFragment() {
    /**
     * Being scoped to the activity, saveCardState belongs to the activity and outlives this
     * fragment.
     */
    private val viewModel: CreditCardConfirmationViewModel by activityViewModels()

    private val fillCreditCardViewModel: FillCreditCardInfoViewModel by activityViewModels()

    /**
     * The lazy delegate reads the card once, on first access, and later LiveData updates are not
     * picked up. If the LiveData holds no value it stays null, and then Next does nothing and no
     * fields are filled.
     */
    private val creditCard: CreditCard? by lazy {
        fillCreditCardViewModel.creditCard.value?.get()
    }

    override val viewLayoutResource: Int get() = R.layout.fragment_credit_card_confirmation
    override val mViewModel: CreditCardConfirmationViewModel get() = viewModel
    override fun initInstances() {
        requireView().findViewById<Button>(R.id.buttonNext).setOnSingleClickListener {
            creditCard?.let { mViewModel.saveCreditCard(creditCard = it) }
        }

        requireView().findViewById<Button>(R.id.buttonBack).setOnSingleClickListener {
            // The activity pops back to the entry step here, because its back stack holds two
            // entries at this point.
            activity?.onBackPressed()
        }
        setupStepper()
        present()
        bind()
    }

    private fun bind() {
        // OnSuccess opens the web view with the returned HTML, OnError shows an alert, and any
        // other value is ignored.
        mViewModel.saveCardState.observe(this) { state ->
            when (state) {
                is CreditCardConfirmationState.OnSuccess -> {
                    val intent = Intent(activity, PaymentWebViewActivity::class.java)
                    intent.putExtra(PaymentWebViewActivity.EXTRA_HTML, state.html)
                    // The outcome comes back through onActivityResult, which matches it by this
                    // REQUEST_CODE.
                    startActivityForResult(intent, PaymentWebViewActivity.REQUEST_CODE)
                }

                is CreditCardConfirmationState.OnError -> {
                    showAlert("บันทึกบัตร Credit ไม่สำเร็จ")
                }

                else -> {
                    // Do Nothing.
                }
            }
        }
    }

    /**
     * Tinting steps 1 and 2 marks this as the second step, with the first step done.
     */
    private fun setupStepper() {
        requireView().findViewById<FrameLayout>(R.id.step2).toActiveTint()
        requireView().findViewById<FrameLayout>(R.id.step1).toActiveTint()
        requireView().findViewById<TextView>(R.id.tvStep2).toActiveTint()
        requireView().findViewById<TextView>(R.id.tvStep1).toActiveTint()
    }

    private fun present() {
        creditCard?.let {
            requireView().findViewById<TextView>(R.id.tvCreditNo).text = it.cardNumber
            requireView().findViewById<TextView>(R.id.tvExpired).text = it.cardExpired
            requireView().findViewById<TextView>(R.id.tvCreditCVV).text = it.cardCvv
        }
    }

    /**
     * The safe cast gives null when the fragment runs in another activity, and then moving to the
     * completion screen is silently skipped.
     */
    private fun getAddCreditCardActivity() = activity as? AddCreditCardActivity

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is null when no Intent comes back or the extra is missing. A null result
        // fails the SUCCESS check and leads to an alert.
        val result: Payment3DsState? = data?.getParcelableExtra(PaymentWebViewActivity.EXTRA_STATE)
        // The complete screen opens only for this request with RESULT_OK and State.SUCCESS. Any
        // other result shows an alert and stays here.
        if (requestCode == PaymentWebViewActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (result?.state == State.SUCCESS) {
                    getAddCreditCardActivity()?.goToCompleteScreen()
                } else {
                    showAlert("ทำรายการผ่าน Web3D ไม่สำเร็จ")
                }
            } else {
                showAlert("ตรวจพบการยกเลิกบันทึกบัตร")
            }
        } else {
            showAlert("ตรวจพบการยกเลิกบันทึกบัตร")
        }
    }

    companion object {
        fun newInstance(): CreditCardConfirmationFragment = CreditCardConfirmationFragment()
    }
}
