/*
 * Wrapper in the POS Mobile Api namespace between the SOAP body and the booking result. Its result
 * is null when WSPOSBookingResult is missing.
 */
package th.co.zenmelio.MPass.data.request.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "WSPOSBookingResponse", strict = false)
@Namespace(reference = "http://www.tolltech.co.th/POS/Mobile/Api")
class WSPOSBookingResponse {
    @field:Element(name = "WSPOSBookingResult", required = false)
    var result: BookingResult? = null
}
