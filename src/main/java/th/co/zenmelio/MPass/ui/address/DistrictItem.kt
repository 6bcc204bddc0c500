/*
 * Holds one district entry: its ids, a Name and an optional zipcode.
 */
package th.co.zenmelio.MPass.ui.address

data class DistrictItem(
    val countyId: String,
    val id: String,
    val name: Name,
    val provinceId: String,
    val zipcode: String?
)
