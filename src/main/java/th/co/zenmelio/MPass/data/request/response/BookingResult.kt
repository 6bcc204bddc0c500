/*
 * Innermost element of a booking reply. Both values are optional strings in the BookingServices
 * namespace, so callers must handle null themselves.
 */
package th.co.zenmelio.MPass.data.request.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "WSPOSBookingResult")
class BookingResult {
    @Namespace(reference = "http://www.tolltech.co.th/POS/Mobile/BookingServices")
    @field:Element(name = "BookingStatus", required = false)
    var status: String? = null

    /**
     * TopupAmt is kept as raw text, and any numeric parsing happens elsewhere.
     */
    @Namespace(reference = "http://www.tolltech.co.th/POS/Mobile/BookingServices")
    @field:Element(name = "TopupAmt", required = false)
    var topUp: String? = null
}
