/*
 * Reads the response Body; under Simple XML's default strict mode any other Body child fails
 * parsing, while a missing response element keeps the default.
 */
package th.co.zenmelio.MPass.data.customer.search

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body")
class SearchCustomerResponseBody {

    @field:Element(name = "WSCsSearchCustomerResponse", required = false)
    @Namespace(reference = "http://www.vendor.example/CS/Mobile/Api")
    var response: SearchCustomerResponseResult = SearchCustomerResponseResult()
}
