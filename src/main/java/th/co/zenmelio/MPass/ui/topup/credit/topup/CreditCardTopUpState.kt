/*
 * Result of a top-up request: HTML content on success, or an error.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

sealed class CreditCardTopUpState {
    class OnSuccess(val html: String) : CreditCardTopUpState()
    object OnError : CreditCardTopUpState()
}
