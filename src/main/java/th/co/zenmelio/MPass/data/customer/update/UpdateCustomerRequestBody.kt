/*
 * Maps the operation element between the SOAP body and req_data; the payload starts as an empty
 * instance that callers fill in place.
 */
package th.co.zenmelio.MPass.data.customer.update

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "WSCsUpdateCustomer", strict = false)
@Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/Api")
class UpdateCustomerRequestBody {
    @field:Element(name = "req_data", required = false)
    var reqData = UpdateCustomerBodyData()
}
