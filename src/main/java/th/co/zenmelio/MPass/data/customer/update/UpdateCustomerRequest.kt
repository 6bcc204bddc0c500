package th.co.zenmelio.MPass.data.customer.update

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * The SOAP 1.1 envelope around UpdateCustomerBody; the prefixes are written into the names, as in the body.
 */
@Root(name = "soap:Envelope")
@NamespaceList(
    Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
    Namespace(prefix = "xsd", reference = "http://www.w3.org/2001/XMLSchema"),
    Namespace(prefix = "soap", reference = "http://schemas.xmlsoap.org/soap/envelope/")
)
class UpdateCustomerRequest {
    @field:Element(name = "soap:Body", required = false)
    var body: UpdateCustomerBody = UpdateCustomerBody()
}
