/*
 * Holds the customer, vehicle, address and contact values sent in the req_data element of an
 * update-customer SOAP request. Simple XML maps each property to a child element under its
 * annotated name, and every element carries the same service namespace. Callers fill in the
 * properties on the instance held by UpdateCustomerRequestBody, which itself sits inside
 * UpdateCustomerBody. Because strict is false, unknown elements are ignored when reading.
 */
package th.co.zenmelio.MPass.data.customer.update

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "req_data", strict = false)
class UpdateCustomerBodyData {
    /**
     * Every property defaults to an empty string rather than null, so its element is still
     * written, empty, when the caller leaves it unset.
     */
    @field:Element(name = "Signature", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var signature: String = ""

    @field:Element(name = "Version", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var version: String = ""

    @field:Element(name = "UserID", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var userID: String = ""

    /**
     * AccountNumber is the only element marked required, so reading XML without it throws, while
     * the others may be absent. Its empty default still serializes, so the flag does not check
     * that a value was given.
     */
    @field:Element(name = "AccountNumber", required = true)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var accountNumber: String = ""

    @field:Element(name = "PAN_NUM", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var panNum: String = ""

    @field:Element(name = "SmartcardID", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var smartCardID: String = ""

    /**
     * PlateNo and PlateProvince together give the vehicle registration; both are optional and sent
     * exactly as set.
     */
    @field:Element(name = "PlateNo", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var plateNo: String = ""

    @field:Element(name = "PlateProvince", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var plateProvince: String = ""

    @field:Element(name = "CarModel", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var carModel: String = ""

    @field:Element(name = "CarColor", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var carColor: String = ""

    @field:Element(name = "Address1", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var address1: String = ""

    @field:Element(name = "Subdistrict", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var subDistrict: String = ""

    @field:Element(name = "City", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var city: String = ""

    @field:Element(name = "Province", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var province: String = ""

    @field:Element(name = "PostalCode", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var postalCode: String = ""

    /**
     * Phone numbers and email are plain strings, and this class does no formatting or validation
     * on them.
     */
    @field:Element(name = "TelMobile", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var telMobile: String = ""

    @field:Element(name = "TelHome", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var telHome: String = ""

    @field:Element(name = "Email", required = false)
    @field:Namespace(reference = "http://www.tolltech.co.th/CS/Mobile/CustomerServices")
    var email: String = ""
}
