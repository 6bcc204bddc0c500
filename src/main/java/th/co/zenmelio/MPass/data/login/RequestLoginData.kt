/*
 * Holds the single text payload of the login call, which Simple XML writes as a requestStr child
 * of a CustomerDetail element in the service namespace.
 */
package th.co.zenmelio.MPass.data.login

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "CustomerDetail", strict = false)
@Namespace(reference = "http://www.service-provider.example/MobileService/")
class RequestLoginData {
    /**
     * The customerData XML, sent as escaped text.
     */
    @field:Element(name = "requestStr", required = false)
    var str: String = ""
}
