/*
 * Shows one saved card passed in through the arguments and offers two actions on it. Tapping the
 * card writes it into both activity-scoped view models, marks the option as top-up by own card,
 * then asks the host activity to open the MPass selection page. Tapping the trash icon asks
 * CreditCardSelectionViewModel to delete the card, and the deleteCardState observer answers with
 * an alert, finishing the activity after success. Views are reached through requireView(), so this
 * work has to run once the fragment's view exists.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.data.topup.CreditCardTopUpOption
import th.co.zenmelio.MPass.data.topup.QueryMembershipResponse
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.topup.credit.CreditCard
import th.co.zenmelio.MPass.ui.topup.credit.toDrawableRes

/**
 * CreditCardSelectionFragment represents the content about card selection.
 */
class CreditCardSelectionFragment : DefaultFragment() {
    /**
     * Both view models are scoped to the activity, so later pages of the flow read the same
     * instances and the card entered here.
     */
    private val viewModel: CreditCardSelectionViewModel by activityViewModels()
    private val creditCardViewModel: CreditCardViewModel by activityViewModels()

    override val viewLayoutResource: Int get() = R.layout.fragment_credit_card_selection
    override val mViewModel: CreditCardSelectionViewModel
        get() = viewModel

    /**
     * Without an ARG_CARD argument nothing is bound and neither click listener is set.
     */
    override fun initInstances() {
        // Bind existing credit card.
        arguments?.getParcelable<QueryMembershipResponse>(ARG_CARD)?.let { oldCard ->
            bind(oldCard)

            // Go to MPass top up selection page.
            requireView().findViewById<ConstraintLayout>(R.id.creditCardContent)
                    .setOnSingleClickListener {
                        // takeLast(2) keeps the last two characters of the year, or the whole year
                        // when it is shorter.
                        val expiredDateString = "${oldCard.expMonth}/${oldCard.expYear.takeLast(2)}"
                        // A null account becomes an empty string here, while bind shows the raw
                        // value.
                        val account = oldCard.account ?: ""
                        val existingCreditCard = CreditCard(oldCard.holderName, account, expiredDateString, "")
                        creditCardViewModel.apply {
                            enterCreditCard(existingCreditCard)
                            enterOption(CreditCardTopUpOption.TopUpByMyCard)
                        }
                        viewModel.enterCreditCard(oldCard)
                        // Because of the safe cast, navigation is skipped when the host is any
                        // other activity.
                        creditCardTopUpActivity?.goToMPassSelection(Transition(TransitionFrom.EXISTING_CARD))
                    }
        }
    }

    // Bind existing credit card to show data at the view.
    private fun bind(creditCard: QueryMembershipResponse) {
        requireView().findViewById<TextView>(R.id.tvCardName).text = creditCard.holderName
        requireView().findViewById<TextView>(R.id.tvCardNumber).text = creditCard.account
        requireView().findViewById<ImageView>(R.id.ivTrash).setOnSingleClickListener {
            mViewModel.deleteCard(creditCard.accountId)
        }
        // When no context is attached, both the card-type icon and the delete-result observer are
        // skipped, so a delete would end with no alert.
        context?.let {
            val typeImage = ContextCompat.getDrawable(it, creditCard.accountType.toDrawableRes())
            requireView().findViewById<ImageView>(R.id.ivCardType).setImageDrawable(typeImage)
            mViewModel.deleteCardState.observe(this, Observer {
                when (it) {
                    is DeleteCardState.DeleteCardError -> {
                        showAlert("ทำรายการไม่สำเร็จ")
                    }
                    is DeleteCardState.DeleteCardSuccess -> {
                        showAlert("ทำรายการสำเร็จ") {
                            activity?.finish()
                        }
                    }
                }
            })
        }
    }

    companion object {
        private const val ARG_CARD = "ARG_CARD"
        /**
         * Puts the card under ARG_CARD, the key initInstances reads it back from.
         */
        fun newInstance(creditCard: QueryMembershipResponse): CreditCardSelectionFragment {
            val fragment = CreditCardSelectionFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_CARD, creditCard)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val creditCardTopUpActivity: CreditCardTopUpActivity?
        get() {
            return activity as? CreditCardTopUpActivity
        }
}
