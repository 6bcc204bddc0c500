/*
 * Checks a CreditCard in a fixed order and posts one CreditCardState for the fragment to observe.
 * It also posts a top-up option derived from the save-card flag. The mutable event stays private
 * and is exposed only as read-only LiveData. Values are set with value, so calls must come from
 * the main thread.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import androidx.lifecycle.LiveData
import javax.inject.Inject
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.topup.CreditCardTopUpOption
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.ui.topup.credit.CreditCard
import th.co.zenmelio.MPass.ui.topup.credit.CreditCardChecker
import th.co.zenmelio.MPass.ui.topup.credit.add.CreditCardState

class EnterCreditCardTopUpViewModel @Inject constructor(
) : BaseViewModel() {

    private val _creditCard = SingleLiveEvent<CreditCardState>()
    val creditCard: LiveData<CreditCardState>
        get() = _creditCard

    val option = SingleLiveEvent<CreditCardTopUpOption>()

    fun enterCreditCard(
        creditCard: CreditCard,
        isCheckedSaveCard: Boolean = false
    ) {
        // The first failing check decides the state. A card with a blank name and a bad number
        // reports only CreditCardNameInvalid.
        when {
            !creditCard.isCardNameValid() -> {
                _creditCard.value = CreditCardState.CreditCardNameInvalid
            }
            !CreditCardChecker.luhn(creditCard.cardNumber) -> {
                _creditCard.value = CreditCardState.CreditCardNumberInvalid
            }
            !CreditCardChecker.expired(creditCard.plainExpiredDate) -> {
                _creditCard.value = CreditCardState.CreditCardExpiredInvalid
            }
            !CreditCardChecker.cvv(creditCard.cardCvv) -> {
                _creditCard.value = CreditCardState.CreditCardCvvInvalid
            }
            else -> {
                _creditCard.value = CreditCardState.OnSuccess(creditCard)
            }
        }

        // The option is set on every call, even when validation failed. The default false yields
        // OneTimeTopUp.
        if (isCheckedSaveCard) {
            option.value = CreditCardTopUpOption.TopUpAndSaveCard
        } else {
            option.value = CreditCardTopUpOption.OneTimeTopUp
        }
    }
}
