/*
 * Maps the customer record returned by a search into one flat object: account and card
 * identifiers, plate and car details, identity document, name, address, phone numbers and email,
 * each read from the CustomerServices namespace. It is reached through SearchCustomerResponseBody,
 * then SearchCustomerResponseResult, then this class. Every element is optional, so a sparse
 * response still parses and unset fields keep their defaults. The root keeps Simple XML's strict
 * default, though, so any element not declared here makes parsing fail.
 */
package th.co.zenmelio.MPass.data.customer.search

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "WSCsSearchCustomerResult")
class SearchCustomerResult {
    /**
     * Only title is nullable with a null default, so an absent Title reads as null while every
     * other field stays at the empty string when its element is missing; for example, a response
     * holding only AccountNumber leaves title null and givenName empty.
     */
    @field:Element(name = "Title", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var title: String? = null

    /**
     * AccountNumber, PAN_NUM and SmartcardID use the same element names as the request fields in
     * SearchCustomerBodyData, but here a missing element is allowed instead of causing an error.
     */
    @field:Element(name = "AccountNumber", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var accountNumber: String = ""

    @field:Element(name = "PAN_NUM", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var panNum: String = ""

    @field:Element(name = "SmartcardID", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var smartCardId: String = ""

    @field:Element(name = "PlateNo", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var plateNo: String = ""

    @field:Element(name = "PlateProvince", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var plateProvince: String = ""

    @field:Element(name = "CarModel", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var carModel: String = ""

    @field:Element(name = "CarColor", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var carColor: String = ""

    @field:Element(name = "ICPassport", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var iCPassport: String = ""

    @field:Element(name = "CustomerType", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var customerType: String = ""

    /**
     * Name and address parts arrive as separate elements, and nothing here joins them, so any
     * combined display has to be built where the object is used.
     */
    @field:Element(name = "Given_Name", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var givenName: String = ""

    @field:Element(name = "Family_Name", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var familyName: String = ""

    @field:Element(name = "Address1", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var address1: String = ""

    @field:Element(name = "Subdistrict", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var subDistrict: String = ""

    @field:Element(name = "City", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var city: String = ""

    @field:Element(name = "Province", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var province: String = ""

    @field:Element(name = "PostalCode", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var postalCode: String = ""

    @field:Element(name = "TelMobile", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var telMobile: String = ""

    @field:Element(name = "TelHome", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var telHome: String = ""

    @field:Element(name = "Email", required = false)
    @field:Namespace(reference = "http://www.vendor.example/CS/Mobile/CustomerServices")
    var email: String = ""
}
