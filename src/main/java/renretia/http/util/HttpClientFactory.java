/*
 * Gives a new Apache HttpClient with default settings on each call; the caller must close it.
 */
package renretia.http.util;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class HttpClientFactory {

    public static CloseableHttpClient get() {
        return HttpClients.createDefault();
    }
}
