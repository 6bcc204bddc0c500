/*
 * Result of a card lookup: the stored card response, or no usable card.
 */
package th.co.zenmelio.MPass.ui.topup.credit

import th.co.zenmelio.MPass.data.topup.QueryMembershipResponse

sealed class QueryCreditCardState {
    class OnCardAvailable(val creditCard: QueryMembershipResponse) : QueryCreditCardState()
    object OnCardUnavailable : QueryCreditCardState()
}
