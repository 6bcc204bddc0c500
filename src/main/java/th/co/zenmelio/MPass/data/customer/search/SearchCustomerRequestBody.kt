/*
 * Wraps req_data in the WSCsSearchCustomer operation element of the Api namespace; the default
 * instance keeps the payload non-null before it is filled.
 */
package th.co.zenmelio.MPass.data.customer.search

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "http://www.vendor.example/CS/Mobile/Api")
@Root(name = "WSCsSearchCustomer", strict = false)
class SearchCustomerRequestBody {
    @field:Element(name = "req_data", required = false)
    var reqData: SearchCustomerBodyData = SearchCustomerBodyData()
}
