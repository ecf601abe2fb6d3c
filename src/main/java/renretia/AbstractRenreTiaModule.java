/*
 * Base for RenreTia's Guice modules, each built with one of the five Priority values.
 */
package renretia;

import com.google.inject.AbstractModule;

public abstract class AbstractRenreTiaModule extends AbstractModule implements RenreTiaModule {

    private final Priority priority;

    public AbstractRenreTiaModule(Priority priority) {
        this.priority = priority;
    }
}
