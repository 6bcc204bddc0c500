/*
 * Payment outcomes that the web payment page reports back to its caller.
 */
package th.co.zenmelio.MPass.ui.topup.credit.web3DS

enum class State {
    SUCCESS,
    FAIL,
    CANCEL
}
