/*
 * Places the search request under a soap:Body root; strict=false makes reads skip unknown
 * children, and a blank request is present by default.
 */
package th.co.zenmelio.MPass.data.customer.search

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "soap:Body", strict = false)
class SearchCustomerBody {
    @field:Element(name = "WSCsSearchCustomer", required = false)
    @Namespace(reference = "http://www.vendor.example/CS/Mobile/Api")
    var searchCustomer: SearchCustomerRequestBody = SearchCustomerRequestBody()
}
