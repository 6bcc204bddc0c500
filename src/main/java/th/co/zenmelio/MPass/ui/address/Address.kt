/*
 * Pairs an id with a name; used for province, county and district.
 */
package th.co.zenmelio.MPass.ui.address

data class Address(val id: String, val name: String)
