/*
 * Holds a top-up amount as a whole-number price, zero when unset.
 */
package th.co.zenmelio.MPass.data.topup

data class TopupMoneyModel(

    val price: Int = 0

)
