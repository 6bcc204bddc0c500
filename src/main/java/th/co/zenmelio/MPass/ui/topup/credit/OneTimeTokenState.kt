/*
 * Outcome of a one-time token request, carrying no data beyond success or failure.
 */
package th.co.zenmelio.MPass.ui.topup.credit

sealed class OneTimeTokenState {
    object OnSuccess : OneTimeTokenState()
    object OnError : OneTimeTokenState()
}
