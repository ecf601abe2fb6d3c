/*
 * Starts the Fusion stub and RenreTia once for the class, then calls /fusion/select through
 * RenreTia with Basic credentials. The stub's echo shows the request line and headers that reached
 * Fusion.
 */
package renretia.fusion.proxy;

import static org.junit.Assert.*;

import fusion.FusionStub;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import org.junit.BeforeClass;
import org.junit.Test;
import renretia.RenreTia;

public class FusionProxyResourceTest {

    @BeforeClass
    public static void start() throws Exception {
        FusionStub.main(null);
        RenreTia.start();
    }

    private static String basic(String credentials) {
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes());
    }

    private static HttpURLConnection get(String credentials) throws Exception {
        // The port here must match RenreTia's port setting.
        final HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8080/fusion/select?q=a%20b").openConnection();
        connection.setRequestProperty("Authorization", basic(credentials));
        connection.setRequestProperty("Accept", "text/plain");
        return connection;
    }

    @Test
    public void proxiesAsTheFusionUser() throws Exception {
        final HttpURLConnection connection = get("alice:wonderland");
        final String body = new String(connection.getInputStream().readAllBytes());
        assertEquals("text/plain", connection.getContentType());
        // The proxy maps /fusion/select to /api/select and keeps the encoded query as it was.
        assertTrue(body.startsWith("GET /api/select?q=a%20b\n"));
        // The caller's credentials are replaced by those of the Fusion user in the settings.
        assertTrue(body.contains(basic("admin:password123")));
        assertFalse(body.contains(basic("alice:wonderland")));
        assertTrue(body.contains("Accept: text/plain\n"));
        // The JDK server gives header names with only the first letter upper case, hence
        // X-request-id.
        assertTrue(body.contains("X-request-id: "));
        // A system property overrides fusion.url on the next request; the stub serves only under
        // /api, so /other gives 404.
        System.setProperty("fusion.url", "http://localhost:8764/other");
        assertEquals(404, get("alice:wonderland").getResponseCode());
        // Cleared so later tests see the file's setting; if an assertion above fails, it stays
        // set.
        System.clearProperty("fusion.url");
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        // getInputStream throws on statuses of 400 and above, so the refusal is expected as a
        // success status with an empty body.
        assertEquals("", new String(get("alice:wrong").getInputStream().readAllBytes()));
    }
}
