/*
 * Carries the six identifying values of a customer search as the req_data element, each in the
 * CustomerServices namespace. Simple XML writes them inside the WSCsSearchCustomer wrapper, and
 * strict=false lets reads ignore children not listed here.
 */
package th.co.zenmelio.MPass.data.customer.search

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "req_data", strict = false)
class SearchCustomerBodyData {
    /**
     * All six elements use required=true, so reading a req_data that lacks any of them throws; on
     * writing, a value left at its default still goes out as an empty element.
     */
    @field:Element(name = "Signature", required = true)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var signature: String = ""

    @field:Element(name = "Version", required = true)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var version: String = ""

    @field:Element(name = "AccountNumber", required = true)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var accountNumber: String = ""

    @field:Element(name = "UserID", required = true)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var userId: String = ""

    @field:Element(name = "PAN_NUM", required = true)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var panNum: String = ""

    @field:Element(name = "SmartcardID", required = true)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var smartCardId: String = ""
}
