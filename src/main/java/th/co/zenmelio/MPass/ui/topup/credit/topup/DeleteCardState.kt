/*
 * Outcome of deleting a saved card: success or error, with no details.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

sealed class DeleteCardState {
    object DeleteCardSuccess : DeleteCardState()
    object DeleteCardError : DeleteCardState()
}
