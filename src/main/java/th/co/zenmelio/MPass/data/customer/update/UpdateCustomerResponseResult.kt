/*
 * Middle layer of the reply, linking the response element to the result that holds UpdateSuccess.
 */
package th.co.zenmelio.MPass.data.customer.update

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "WSCsUpdateCustomerResponse")
class UpdateCustomerResponseResult {
    @field:Element(name = "WSCsUpdateCustomerResult", required = false)
    var result = UpdateCustomerResult()
}
