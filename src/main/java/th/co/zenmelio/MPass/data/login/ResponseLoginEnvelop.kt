package th.co.zenmelio.MPass.data.login

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

/**
 * The SOAP 1.1 envelope of the reply; strict = false skips a Header.
 */
@Namespace(prefix = "S", reference = "http://schemas.xmlsoap.org/soap/envelope/")
@Root(name = "Envelope", strict = false)
class ResponseLoginEnvelop {
    @field:Element(name = "Body", required = false)
    var body: ResponseLoginBody? = null
}
