/*
 * WSPOSBooking element in the POS Mobile Api namespace. It holds the required Cid child, and
 * BookingBodyRequest nests it inside soap:Body.
 */
package th.co.zenmelio.MPass.data.request.request

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "WSPOSBooking", strict = false)
@Namespace(reference = "http://www.tolltech.co.th/POS/Mobile/Api")
data class CidBodyRequest(
    @field:Element(name = "Cid", required = true)
    val cid: String
)
