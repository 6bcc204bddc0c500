/*
 * Checks a typed top-up amount and publishes the outcome as an AmountTopUpState through
 * amountState, which the screen observes. Each call to enterAmountTopUp sets exactly one of three
 * states: success with the parsed value, a range or step failure, or an unparsable input.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import androidx.lifecycle.LiveData

import javax.inject.Inject

import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.extension.SingleLiveEvent

class InputAmountTopUpViewModel @Inject constructor() : BaseViewModel() {
    private val _amountState =
        SingleLiveEvent<AmountTopUpState>()
    val amountState: LiveData<AmountTopUpState> = _amountState

    fun enterAmountTopUp(amount: String) {
        try {
            val amountFloat = amount.toFloat()

            // Accepts only 500 to 5000 inclusive in whole hundreds: "1500" passes, while "550",
            // "1500.5" and "5100" fall to the else branch.
            if (amountFloat.toDouble() >= 500 && amountFloat.toDouble() <= 5000 && amountFloat % 100 == 0f) {
                _amountState.value = AmountTopUpState.OnSuccess(amountFloat)
            } else {
                // Every amount that parses but breaks the range or the whole-hundred rule lands
                // here, including amounts above 5000.
                _amountState.value = AmountTopUpState.AmountLowerBound
            }
        } catch (e: Exception) {
            // Text that toFloat cannot parse, such as "" or "12a", throws NumberFormatException
            // and ends up here.
            _amountState.value = AmountTopUpState.InvalidAmount
        }
    }
}
