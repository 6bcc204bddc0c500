/*
 * Holds the top-up steps' shared input: the entered card and the chosen option, each exposed as
 * read-only LiveData backed by a SingleLiveEvent.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import androidx.lifecycle.LiveData
import javax.inject.Inject
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.topup.CreditCardTopUpOption
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.ui.topup.credit.CreditCard

class CreditCardViewModel @Inject constructor(

) : BaseViewModel() {

    private val _creditCard = SingleLiveEvent<CreditCard>()
    val creditCard: LiveData<CreditCard> = _creditCard

    private val _option = SingleLiveEvent<CreditCardTopUpOption>()
    val option: LiveData<CreditCardTopUpOption> = _option

    fun enterCreditCard(creditCard: CreditCard) {
        _creditCard.value = creditCard
    }

    fun enterCvv(cvv: String) {
        // Copies the stored card with the new CVV; if no card has been entered yet the value stays
        // null, so enterCreditCard must come first.
        _creditCard.value = _creditCard.value?.copy(cardCvv = cvv)
    }

    fun enterOption(option: CreditCardTopUpOption) {
        _option.value = option
    }
}
