/*
 * Builds the whole outgoing envelope from one citizen ID, and the body is fixed for the object's
 * life.
 */
package th.co.zenmelio.MPass.data.request.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * The SOAP 1.1 envelope of the booking-status request for one citizen ID.
 */
@Root(name = "soap:Envelope")
@NamespaceList(
    Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
    Namespace(prefix = "xsd", reference = "http://www.w3.org/2001/XMLSchema"),
    Namespace(prefix = "soap", reference = "http://schemas.xmlsoap.org/soap/envelope/")
)
/**
 * The citizen ID only passes through to BookingBodyRequest; the envelope keeps no field of its own
 * for it.
 */
class BookingRequest(cid: String) {
    /**
     * Marked required, so Simple XML fails the write if the body is missing; it is built in the
     * constructor, so it is always present.
     */
    @field:Element(name = "soap:Body", required = true)
    val body = BookingBodyRequest(cid)
}
