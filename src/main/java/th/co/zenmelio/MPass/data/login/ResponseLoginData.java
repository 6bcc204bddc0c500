/*
 * Unwraps the CustomerDetailResponse element to reach its CustomerDetailResult child, which is
 * read into a ResponseLoginDetail.
 */
package th.co.zenmelio.MPass.data.login;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.service-provider.example/MobileService/")
@Root(name = "CustomerDetailResponse", strict = false)
public class ResponseLoginData {

    /**
     * Stays null when the result element is absent, so callers must check it before reading login
     * details.
     */
    @Element(name = "CustomerDetailResult", required = false)
    public ResponseLoginDetail info;

    private ResponseLoginData(@Element(name = "CustomerDetailResult") final ResponseLoginDetail info) {
        this.info = info;
    }

}
