// Stands in for Fusion: echoes each request under /api, its request line and headers.
package fusion;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class FusionStub {

    public static void main(String[] args) throws Exception {
        final HttpServer server = HttpServer.create(new InetSocketAddress(8764), 0);
        server.createContext("/api", exchange -> {
            final StringBuilder echo = new StringBuilder(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n");
            exchange.getRequestHeaders().forEach((name, values) -> values.forEach(value -> echo.append(name).append(": ").append(value).append('\n')));
            final byte[] body = echo.toString().getBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
