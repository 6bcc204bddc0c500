/*
 * Validates a CreditCard in a fixed order (name, card number by Luhn check, expiry date, CVV) and
 * posts the first failing check, or OnSuccess with the card, as a state event.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add

import androidx.lifecycle.LiveData
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.ui.topup.credit.CreditCard
import th.co.zenmelio.MPass.ui.topup.credit.CreditCardChecker

class FillCreditCardInfoViewModel : BaseViewModel() {

    private val _creditCard = SingleLiveEvent<CreditCardState>()
    val creditCard: LiveData<CreditCardState> = _creditCard

    /**
     * The early returns mean only the first failure is reported; for example, a blank name plus a
     * bad number yields CreditCardNameInvalid alone.
     */
    fun enterCreditCard(creditCard: CreditCard) {

        if (!creditCard.isCardNameValid()) {
            _creditCard.value = CreditCardState.CreditCardNameInvalid
            return
        }

        // The Luhn check runs on cardNumber as it is held in the CreditCard.
        if (!CreditCardChecker.luhn(creditCard.cardNumber)) {
            _creditCard.value = CreditCardState.CreditCardNumberInvalid
            return
        }

        // The expiry check takes plainExpiredDate rather than the text as typed.
        if (!CreditCardChecker.expired(creditCard.plainExpiredDate)){
            _creditCard.value = CreditCardState.CreditCardExpiredInvalid
            return
        }

        if (!CreditCardChecker.cvv(creditCard.cardCvv)) {
            _creditCard.value = CreditCardState.CreditCardCvvInvalid
            return
        }

        // Reached only when all four checks pass.
        _creditCard.value = CreditCardState.OnSuccess(creditCard)
    }

}
