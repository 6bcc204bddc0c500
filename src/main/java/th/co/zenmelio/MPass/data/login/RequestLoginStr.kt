/*
 * Wraps an optional CustomerData as the customerData child of a requestStr element for Simple XML.
 */
package th.co.zenmelio.MPass.data.login

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "requestStr", strict = false)
class RequestLoginStr {
    @get:Element(name = "customerData", required = false)
    @set:Element(name = "customerData", required = false)
    var data: CustomerData? = null
}
