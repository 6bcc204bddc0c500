/*
 * Innermost reply object: UpdateSuccess stays raw text and is left empty when the element is
 * missing, so callers interpret its value.
 */
package th.co.zenmelio.MPass.data.customer.update

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "WSCsUpdateCustomerResult")
class UpdateCustomerResult {
    @field:Element(name = "UpdateSuccess", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var updateSuccess: String = ""
}
