/*
 * Marks RenreTia's Guice modules and names their five priority levels.
 */
package renretia;

import com.google.inject.Module;

public interface RenreTiaModule extends Module {

    enum Priority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
}
