package renretia.fusion.api.util;

import java.util.UUID;
import org.apache.http.HttpRequest;
import org.slf4j.MDC;

/** Gives each request to Fusion an id, in the log and in a header */
public class RequestUtils {

    private static final String REQUEST_ID = "X-Request-Id";

    public static void setupRequestId(HttpRequest request) {
        final String id = UUID.randomUUID().toString();
        // The MDC is per thread, so call cleanupRequestId on this thread once the request ends.
        MDC.put(REQUEST_ID, id);
        request.setHeader(REQUEST_ID, id);
    }

    public static void cleanupRequestId() {
        MDC.remove(REQUEST_ID);
    }
}
