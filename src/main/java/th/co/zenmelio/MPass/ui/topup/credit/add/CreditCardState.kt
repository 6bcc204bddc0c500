/*
 * Results of validating the card form: one object per failing check, a catch-all invalid case, and
 * OnSuccess carrying the validated card, which get() returns; every other case returns null.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add

import th.co.zenmelio.MPass.ui.topup.credit.CreditCard

sealed class CreditCardState {

    object CreditCardNumberInvalid : CreditCardState()

    object CreditCardNameInvalid : CreditCardState()

    object CreditCardCvvInvalid : CreditCardState()

    object CreditCardExpiredInvalid : CreditCardState()

    object CreditCardInvalid : CreditCardState()

    class OnSuccess(private val creditCard: CreditCard) : CreditCardState() {
        override fun get(): CreditCard = creditCard
    }

    open fun get(): CreditCard? = null
}
