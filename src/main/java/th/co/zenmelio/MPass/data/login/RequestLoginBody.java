/*
 * Holds the login request payload that Simple XML writes as the SOAP body element, nesting a
 * RequestLoginData as a CustomerDetail element in the service namespace.
 */
package th.co.zenmelio.MPass.data.login;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "soap:Body", strict = false)
public class RequestLoginBody {

    /**
     * Optional, so a null value here makes Simple XML leave out the CustomerDetail element instead
     * of failing.
     */
    @Element(name = "CustomerDetail", required = false)
    @Namespace(reference = "http://www.service-provider.example/MobileService/")
    private RequestLoginData requestLoginData;

    public RequestLoginData getRequestLoginData() {
        return requestLoginData;
    }

    public void setRequestLoginData(RequestLoginData requestLoginData) {
        this.requestLoginData = requestLoginData;
    }


}
