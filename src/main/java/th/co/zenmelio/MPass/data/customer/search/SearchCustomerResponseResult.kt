/*
 * Unwraps WSCsSearchCustomerResponse to its optional result element; strict mode rejects other
 * children, and an absent result leaves an empty default.
 */
package th.co.zenmelio.MPass.data.customer.search

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "WSCsSearchCustomerResponse")
class SearchCustomerResponseResult {
    @field:Element(name = "WSCsSearchCustomerResult", required = false)
    var result: SearchCustomerResult = SearchCustomerResult()
}
