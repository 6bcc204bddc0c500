/*
 * Result of saving a card: HTML for the web step, or failure.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add

sealed class CreditCardConfirmationState {
    class OnSuccess(val html: String) : CreditCardConfirmationState()
    object OnError : CreditCardConfirmationState()
}
