/*
 * Subclasses name an API path, and build joins it to the fusion.url setting with a slash.
 */
package renretia.fusion.api;

import renretia.fig.Fig;
import renretia.model.Parameters;

/** Builds the URL of a Fusion web service */
public abstract class FusionWebserviceRequestBuilder {

    private final Fig fig;

    public FusionWebserviceRequestBuilder(Fig fig) {
        this.fig = fig;
    }

    protected abstract String getApi();

    public String build(Parameters parameters) {
        return fig.get("fusion.url") + "/" + getApi();
    }
}
