/*
 * Maps the soap:Body of a booking reply. With strict = false, unmapped children are skipped, and
 * bookingResponse stays null when WSPOSBookingResponse is absent.
 */
package th.co.zenmelio.MPass.data.request.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(prefix = "soap")
@Root(name = "Body", strict = false)
class BookingBodyResponse {
    @Namespace(reference = "http://www.tolltech.co.th/POS/Mobile/Api")
    @field:Element(name = "WSPOSBookingResponse", required = false)
    var bookingResponse: WSPOSBookingResponse? = null
}
