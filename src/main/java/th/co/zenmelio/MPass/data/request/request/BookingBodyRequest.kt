/*
 * SOAP body for a booking call. The constructor's cid is wrapped in a WSPOSBooking element for
 * Simple XML to serialize.
 */
package th.co.zenmelio.MPass.data.request.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soap:Body", strict = false)
class BookingBodyRequest(cid: String) {
    @field:Element(name = "WSPOSBooking", required = true)
    val cidBody = CidBodyRequest(cid)
}
