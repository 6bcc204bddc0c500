/*
 * Unwraps TagUsageResponse to its TagUsageResult element, which is parsed into a
 * ResponseTagDetail.
 */
package th.co.zenmelio.MPass.data.tag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.service-provider.example/MobileService/")
@Root(name = "TagUsageResponse", strict = false)
public class ResponseTagData {

    @Element(name = "TagUsageResult", required = false)
    public ResponseTagDetail info;

    /**
     * Simple XML fills info through this private constructor by element name, so this name must
     * match the field's annotation.
     */
    private ResponseTagData(@Element(name = "TagUsageResult") final ResponseTagDetail info) {
        this.info = info;
    }

}
