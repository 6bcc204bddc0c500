/*
 * isSpecial is mutable and part of equals, so changing it alters equality.
 */
package th.co.zenmelio.MPass.data.farecheck

data class FareCheckSpotModel(val spotName: String = "", val spotCode: Int = 0, val spotPrice: Int = 0, var isSpecial: Boolean = false)
