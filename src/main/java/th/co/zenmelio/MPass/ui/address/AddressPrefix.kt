/*
 * Builds display labels for a chosen address by putting one of two prefixes, picked by isBKK,
 * before each part's name. A null part yields the prefix alone.
 */
package th.co.zenmelio.MPass.ui.address

class AddressPrefix(private val province: Address?, private val county: Address?, private val district: Address?) {

  fun prefixCounty(): String =
      "${if (isBKK()) "เขต" else "อำเภอ"}${county?.name ?: ""}"

  fun prefixDistrict(): String =
      "${if (isBKK()) "แขวง" else "ตำบล"}${district?.name ?: ""}"

  fun prefixProvince(): String =
    "${if (!isBKK()) "จังหวัด" else ""}${province?.name ?: ""}"

  private fun isBKK(): Boolean = province?.name?.startsWith("กรุงเทพ") ?: false
}
