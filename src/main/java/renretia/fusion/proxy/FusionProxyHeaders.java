package renretia.fusion.proxy;

/** The inbound headers that the Fusion proxy forwards to Fusion */
public class FusionProxyHeaders {

    public static boolean shouldForwardHeader(String name) {
        // Case-insensitive; Authorization is not listed, so callers' credentials stay behind.
        return "Accept".equalsIgnoreCase(name) || "Accept-Language".equalsIgnoreCase(name);
    }
}
