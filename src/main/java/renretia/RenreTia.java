/*
 * Builds a Guice injector from the Fusion proxy module and a Jersey servlet module, then takes the
 * settings from it. Jetty is started on the port those settings give. Every request goes through
 * GuiceFilter to the Jersey container.
 */
package renretia;

import com.google.inject.Guice;
import com.google.inject.servlet.GuiceFilter;
import com.sun.jersey.guice.JerseyServletModule;
import com.sun.jersey.guice.spi.container.servlet.GuiceContainer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import renretia.fig.Fig;
import renretia.fusion.proxy.FusionProxyModule;

/** Starts RenreTia: its modules, served by Jersey on Jetty */
public class RenreTia {

    public static Server start() throws Exception {
        final Fig fig = Guice.createInjector(new FusionProxyModule(), new JerseyServletModule() {
            @Override
            protected void configureServlets() {
                // Every path goes to Jersey's GuiceContainer, which serves the Jersey resources
                // the injector knows.
                serve("/*").with(GuiceContainer.class);
            }
        }).getInstance(Fig.class);

        // The port setting must be a decimal integer; a missing key gives null from Fig, and
        // parseInt then throws NumberFormatException.
        final Server server = new Server(Integer.parseInt(fig.get("port")));
        new ServletContextHandler(server, "/").addFilter(GuiceFilter.class, "/*", null);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        // start returns once Jetty is listening; join holds the main thread until the server
        // stops.
        start().join();
    }
}
