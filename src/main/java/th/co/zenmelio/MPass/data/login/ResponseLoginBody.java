/*
 * Maps the SOAP response body, in the envelope namespace with prefix S, onto a ResponseLoginData
 * read from its CustomerDetailResponse child.
 */
package th.co.zenmelio.MPass.data.login;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "S", reference = "http://schemas.xmlsoap.org/soap/envelope/")
@Root(name = "Body", strict = false)
public class ResponseLoginBody {

    @Element(name = "CustomerDetailResponse", required = false)
    @Namespace(reference = "http://www.service-provider.example/MobileService/")
    public ResponseLoginData responseData;

    /**
     * Simple XML builds instances through this private constructor, matching the parameter to the
     * field by element name; strict=false lets other body elements pass unread.
     */
    private ResponseLoginBody(@Element(name = "CustomerDetailResponse") final ResponseLoginData responseData) {
        this.responseData = responseData;
    }

}
