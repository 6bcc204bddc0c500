/*
 * One element of the Province list: an id and its Name.
 */
package th.co.zenmelio.MPass.ui.address

data class ProvinceItem(
    val id: String,
    val name: Name
)
