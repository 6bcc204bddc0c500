/*
 * TagUsage payload carrying one requestStr text element. It starts as an empty string until a
 * caller assigns a value.
 */
package th.co.zenmelio.MPass.data.tag

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "TagUsage", strict = false)
@Namespace(reference = "http://www.zenmelio.com/MobileService/")
class RequestTagData {
    @field:Element(name = "requestStr", required = false)
    var str: String = ""
}
