/*
 * Runs the first step of adding a credit card. It restricts which characters the number and expiry
 * fields accept, reads the four fields when Next is clicked and passes a CreditCard to
 * FillCreditCardInfoViewModel for validation. It then reacts to the resulting state. Each invalid
 * state shows an alert, and OnSuccess asks the host AddCreditCardActivity to move on to
 * confirmation. The step-one indicator is tinted active.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add

import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.topup.credit.CreditCard
import th.co.zenmelio.MPass.ui.topup.credit.toActiveTint
import th.co.zenmelio.MPass.view.CreditCardExpiredEditText
import th.co.zenmelio.MPass.view.CreditCardNumberEditText

class FillCreditCardInfoFragment : DefaultFragment() {

    companion object {
        fun newInstance(): FillCreditCardInfoFragment {
            val args = Bundle()
            val fragment = FillCreditCardInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so other fragments there that request the same type get this
     * same instance and its state.
     */
    private val viewModel: FillCreditCardInfoViewModel by activityViewModels()

    override val mViewModel: FillCreditCardInfoViewModel get() = viewModel

    override val viewLayoutResource: Int get() = R.layout.fragment_fill_credit_card_info

    override fun initInstances() {

        // Only digits and '-' can be typed into the card number; any other key is ignored.
        requireView().findViewById<CreditCardNumberEditText>(R.id.editTextCardNo).keyListener =
                DigitsKeyListener.getInstance("0123456789-")
        // Only digits and '/' can be typed into the expiry field.
        requireView().findViewById<CreditCardExpiredEditText>(R.id.editTextExpired).keyListener =
                DigitsKeyListener.getInstance("0123456789/")

        requireView().findViewById<Button>(R.id.buttonBack).setOnSingleClickListener {
            activity?.onBackPressed()
        }

        // Fields are read at click time as raw text; all checks happen in the view model, and this
        // handler only forwards the card.
        requireView().findViewById<Button>(R.id.buttonNext).setOnSingleClickListener {

            val cardName = requireView().findViewById<TextInputEditText>(R.id.editTextCardName)
                    .text.toString()

            val cardNo = requireView().findViewById<CreditCardNumberEditText>(R.id.editTextCardNo)
                    .text.toString()

            val cardExpired = requireView().findViewById<CreditCardExpiredEditText>(R.id.editTextExpired)
                    .text.toString()

            val cvv = requireView().findViewById<TextInputEditText>(R.id.editTextCVV)
                    .text.toString()

            viewModel.enterCreditCard(
                    CreditCard(cardName, cardNo, cardExpired, cvv)
            )
        }

        // Registers the observer that turns validation results into alerts or navigation.
        bind()

        // step
        requireView().findViewById<FrameLayout>(R.id.step1).toActiveTint()
        requireView().findViewById<TextView>(R.id.tvStep1).toActiveTint()
    }

    private fun bind() {
        viewModel.creditCard.observe(this, Observer {
            // Covers every CreditCardState subtype, so each posted state produces either an alert
            // or navigation.
            when(it) {
                CreditCardState.CreditCardNumberInvalid -> showAlert("เลขบัตรไม่ถูกต้อง")
                CreditCardState.CreditCardExpiredInvalid -> showAlert("กรุณากรอกวันหมดอายุบัตร")
                CreditCardState.CreditCardCvvInvalid -> showAlert("กรุณากรอก CCV/CVV ให้ถูกต้อง")
                CreditCardState.CreditCardNameInvalid -> showAlert("กรุณาชื่อบนบัตร")
                CreditCardState.CreditCardInvalid -> showAlert("กรุณากรอกข้อมูลให้ถูกต้อง")
                is CreditCardState.OnSuccess -> {

                    // The safe cast means that under any other host activity, success causes no
                    // navigation.
                    getAddCreditCardActivity()?.goToConfirmation()
                }
            }
        })
    }

    private fun getAddCreditCardActivity(): AddCreditCardActivity? =
            activity as? AddCreditCardActivity
}
