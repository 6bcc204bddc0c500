/*
 * SOAP body for a tag usage request. It starts with an empty RequestTagData inside a TagUsage
 * element in the MobileService namespace.
 */
package th.co.zenmelio.MPass.data.tag

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "soap:Body", strict = false)
class RequestTagBody {
    @Namespace(reference = "http://www.zenmelio.com/MobileService/")
    @field:Element(name = "TagUsage", required = false)
    var requestTagData: RequestTagData = RequestTagData()
}
