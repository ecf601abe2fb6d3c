/*
 * Registers the Fusion proxy resource with the injector at the lowest module priority and logs
 * once it has been bound.
 */
package renretia.fusion.proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.AbstractRenreTiaModule;
import renretia.RenreTiaModule;

/**
 * Module that binds the Fusion proxy resource
 *
 */
public class FusionProxyModule extends AbstractRenreTiaModule {

    private static final Logger logger = LoggerFactory.getLogger(FusionProxyModule.class);

    public FusionProxyModule() {
        super(RenreTiaModule.Priority.LOWEST);
    }

    @Override
    protected void configure() {
        // The resource is a singleton, so this binding yields one shared proxy instance.
        bind(FusionProxyResource.class);

        logger.info("Fusion Proxy Module loaded!");
    }
}
