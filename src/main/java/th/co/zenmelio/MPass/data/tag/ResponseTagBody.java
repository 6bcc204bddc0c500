/*
 * Maps the SOAP body of the tag usage reply, with namespace prefix S, onto a ResponseTagData taken
 * from its TagUsageResponse child; strict=false skips any other elements.
 */
package th.co.zenmelio.MPass.data.tag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "S", reference = "http://schemas.xmlsoap.org/soap/envelope/")
@Root(name = "Body", strict = false)
public class ResponseTagBody {

    /**
     * Left null if the reply carries no TagUsageResponse.
     */
    @Element(name = "TagUsageResponse", required = false)
    @Namespace(reference = "http://www.service-provider.example/MobileService/")
    public ResponseTagData responseData;

    private ResponseTagBody(@Element(name = "TagUsageResponse") final ResponseTagData responseData) {
        this.responseData = responseData;
    }

}
