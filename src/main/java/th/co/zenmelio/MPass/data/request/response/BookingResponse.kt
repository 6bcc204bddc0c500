/*
 * Outermost SOAP envelope of a booking reply. The result is reached through Body,
 * WSPOSBookingResponse and WSPOSBookingResult, and each level may be null.
 */
package th.co.zenmelio.MPass.data.request.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(prefix = "soap", reference = "http://schemas.xmlsoap.org/soap/envelope/")
@Root(name = "Envelope")
class BookingResponse {
    @Namespace(prefix = "soap")
    @field:Element(name = "Body", required = false)
    var body: BookingBodyResponse? = null
}
