/*
 * Forwards GET requests under /fusion/{path} to the Fusion web service and streams back its
 * status, content type and body. The single path segment becomes the API of a
 * FusionWebserviceRequestBuilder, and the raw inbound query string is appended unchanged. Before
 * sending, the request is authorised through the AuthorisationRouter, allowed inbound headers are
 * copied over, and a request id is set up through RequestUtils and cleaned up once the body has
 * been read. The servlet status and Content-Type are committed before the body is returned for
 * JAX-RS to write.
 */
package renretia.fusion.proxy;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.UriInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.fig.Fig;
import renretia.fusion.api.FusionWebserviceRequestBuilder;
import renretia.fusion.api.auth.AuthorisationRouter;
import renretia.fusion.api.util.RequestUtils;
import renretia.http.util.HttpClientFactory;
import renretia.model.Parameters;
import renretia.model.auth.User;
import renretia.security.SecurityProvider;

/**
 * Proxies GET requests from authenticated users to Fusion
 *
 */
@Path("/fusion")
@Singleton
public class FusionProxyResource {

    private static final Logger logger = LoggerFactory.getLogger(FusionProxyResource.class);

    private SecurityProvider securityProvider;

    private Fig fig;

    private AuthorisationRouter authorisationRouter;

    /**
     * Used both to read the Fusion response header and to set the proxied one.
     */
    private final static String CONTENT_TYPE_HEADER = "Content-Type";

    @Inject
    public FusionProxyResource(SecurityProvider securityProvider,
                               Fig fig, AuthorisationRouter authorisationRouter) {
        this.securityProvider = securityProvider;
        this.fig = fig;
        this.authorisationRouter = authorisationRouter;
    }

    @GET
    @Path("/{path}")
    public String get(@PathParam("path") String path,
                      @Context UriInfo uriInfo,
                      @Context HttpHeaders headers,
                      @Context HttpServletResponse proxyResponse)
            throws Exception {

        final User user = securityProvider.getUser();

        // With no authenticated user, Fusion is never contacted and an empty body is returned.
        if (user == null) {
            logger.error("Unauthorized request to Fusion proxy");
            return "";
        }

        // A new client is created and closed for every proxied request.
        try (final CloseableHttpClient client = HttpClientFactory.get()) {

            // build the request URL by copying the request exactly
            final FusionWebserviceRequestBuilder requestBuilder = new FusionWebserviceRequestBuilder(fig) {
                // Supplies the captured path segment as the builder's API, e.g. /fusion/items
                // gives "items".
                @Override
                protected String getApi() {
                    return path;
                }
            };

            // include the query string
            final StringBuffer url = new StringBuffer(requestBuilder.build(new Parameters()));

            // The raw query keeps its percent-encoding, so "?q=a%20b" is forwarded byte for byte
            // rather than decoded and re-encoded.
            final String queryString = uriInfo != null ? uriInfo.getRequestUri().getRawQuery() : null;

            if (queryString != null && !queryString.isEmpty()) {
                url.append('?').append(queryString);
            }

            logger.debug("Proxying URL {}", url);

            final HttpGet get = new HttpGet(url.toString());

            final HttpClientContext context = new HttpClientContext();

            // The same context is later passed to execute, so whatever authorisation state is
            // stored in it applies to this call.
            authorisationRouter.authoriseRequest(get, context);

            // forward inbound headers
            forwardInboundHeadersToFusion(headers, get);

            // apply request id
            RequestUtils.setupRequestId(get);

            final HttpResponse response = client.execute(get, context);

            // set status code and content type
            proxyResponse.setStatus(response.getStatusLine() != null ? response.getStatusLine().getStatusCode() : HttpServletResponse.SC_BAD_GATEWAY);
            // Fusion's Content-Type is copied only when exactly one such header is present; none
            // or several fall back to application/json.
            proxyResponse.setHeader(CONTENT_TYPE_HEADER,
                    response.getHeaders(CONTENT_TYPE_HEADER) != null && response.getHeaders(CONTENT_TYPE_HEADER).length == 1 ? response.getHeaders(CONTENT_TYPE_HEADER)[0].getValue() : "application/json");
            // Flushing commits the status and headers now, so they cannot be changed once the body
            // is written.
            proxyResponse.flushBuffer();

            // UTF-8 is only the fallback when the entity declares no charset; a missing entity
            // yields an empty body.
            final String output = response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : "";

            logger.trace("Got back response {}", output);

            // clean up the request id
            RequestUtils.cleanupRequestId();

            // The status set above still applies to this body, so Fusion error responses pass
            // through with their original code.
            return output;
        }
    }

    /**
     * Copy the inbound headers that FusionProxyHeaders allows to be forwarded
     */
    protected static void forwardInboundHeadersToFusion(HttpHeaders inboundHeaders, HttpGet outboundRequest) {
        // Null headers or a null header map forward nothing.
        if (inboundHeaders != null && inboundHeaders.getRequestHeaders() != null) {
            for (Map.Entry<String, List<String>> h : inboundHeaders.getRequestHeaders().entrySet()) {

                final String key = h.getKey();

                if (FusionProxyHeaders.shouldForwardHeader(key)) {
                    // Each value is added separately, so a header with two values becomes two
                    // outbound headers of the same name.
                    for (String value : h.getValue()) {
                        outboundRequest.addHeader(key, value);
                    }
                }
            }
        }
    }
}
