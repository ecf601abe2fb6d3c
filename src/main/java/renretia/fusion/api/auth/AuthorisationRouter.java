/*
 * Sets HTTP Basic authorisation on an outgoing request from the settings fusion.user and
 * fusion.password.
 */
package renretia.fusion.api.auth;

import com.google.inject.Inject;
import java.util.Base64;
import org.apache.http.HttpRequest;
import org.apache.http.client.protocol.HttpClientContext;
import renretia.fig.Fig;

/** Authorises requests to Fusion as the Fusion user of the settings */
public class AuthorisationRouter {

    private final Fig fig;

    @Inject
    public AuthorisationRouter(Fig fig) {
        this.fig = fig;
    }

    public void authoriseRequest(HttpRequest request, HttpClientContext context) {
        // A missing setting joins as the text null, so the header is still sent.
        final String credentials = fig.get("fusion.user") + ":" + fig.get("fusion.password");
        // getBytes uses the platform's default charset for the credentials; setHeader replaces any
        // Authorization header already on the request, so the inbound caller's credentials are not
        // passed on.
        request.setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes()));
    }
}
