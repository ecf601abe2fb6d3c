/*
 * Holds no data or behaviour; request builders take it in build.
 */
package renretia.model;

public class Parameters {
}
