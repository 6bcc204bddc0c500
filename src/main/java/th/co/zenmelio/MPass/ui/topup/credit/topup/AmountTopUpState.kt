package th.co.zenmelio.MPass.ui.topup.credit.topup

/**
 * AmountTopUpState holds the states of the top up amount.
 */
sealed class AmountTopUpState {
    // Valid amount
    class OnSuccess(val amount: Float) : AmountTopUpState()

    // Invalid amount
    object InvalidAmount : AmountTopUpState()

    // Invalid amount when amount is lower than the lower bound.
    object AmountLowerBound: AmountTopUpState()

    /**
     * Only OnSuccess carries an amount, so InvalidAmount and AmountLowerBound both return null.
     */
    fun get(): Float? {
        return if (this is AmountTopUpState.OnSuccess) this.amount else null
    }
}
