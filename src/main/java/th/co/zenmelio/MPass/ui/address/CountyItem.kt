/*
 * One county row, whose provinceId is matched by findCounty's filter.
 */
package th.co.zenmelio.MPass.ui.address

data class CountyItem(
  val id: String,
  val name: Name,
  val provinceId: String
)
