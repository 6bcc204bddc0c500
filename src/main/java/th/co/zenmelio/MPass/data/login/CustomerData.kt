/*
 * Holds the username and password that Simple XML writes and reads as required child elements of a
 * customerData element.
 */
package th.co.zenmelio.MPass.data.login

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "customerData", strict = false)
data class CustomerData @JvmOverloads constructor (
    @field:Element(name = "username", required = true) var username: String = "",
    @field:Element(name = "password", required = true) var password: String = ""
)
