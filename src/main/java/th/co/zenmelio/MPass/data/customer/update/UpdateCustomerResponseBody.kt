/*
 * Top of the parsed update reply. Its Root is strict by default, so unmapped children of Body make
 * deserialization fail.
 */
package th.co.zenmelio.MPass.data.customer.update

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body")
class UpdateCustomerResponseBody {
    @field:Element(name = "WSCsUpdateCustomerResponse", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/Api")
    var response = UpdateCustomerResponseResult()
}
