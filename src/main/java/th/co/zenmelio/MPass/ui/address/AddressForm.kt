/*
 * Holds address form fields and joins them into one space-separated line.
 */
package th.co.zenmelio.MPass.ui.address

data class AddressForm(
    val address: String?,
    val province: Address?,
    val county: Address?,
    val district: Address?,
    val postcode: String?,
    val phoneNumber: String? = null,
    val homeNumber: String? = null) {

    /**
     * Order is address, district, county, province, postcode; phone fields are left out.
     */
    fun compose(): String {
        val prefix = AddressPrefix(province, county, district)
        return listOf(address, prefix.prefixDistrict(), prefix.prefixCounty(), prefix.prefixProvince(), postcode).joinToString(" ")
    }
}
