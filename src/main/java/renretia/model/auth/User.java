/*
 * The user a request was authenticated as, kept by name.
 */
package renretia.model.auth;

public class User {

    private final String name;

    public User(String name) {
        this.name = name;
    }
}
