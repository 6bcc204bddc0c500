/*
 * Outermost request wrapper mapped to the SOAP body element; Simple XML writes the update call and
 * its data nested beneath it.
 */
package th.co.zenmelio.MPass.data.customer.update

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "soap:Body", strict = false)
class UpdateCustomerBody {
    @field:Element(name = "WSCsUpdateCustomer", required = false)
    @Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/Api")
    var updateCustomer = UpdateCustomerRequestBody()
}
