/*
 * Checks the Basic credentials of the current servlet request against the settings, where
 * user.<name> holds the password for name, and gives a User or null.
 */
package renretia.security;

import com.google.inject.Inject;
import com.google.inject.Provider;
import java.util.Base64;
import javax.servlet.http.HttpServletRequest;
import renretia.fig.Fig;
import renretia.model.auth.User;

/** Finds the user of the current request by its HTTP Basic credentials */
public class SecurityProvider {

    private final Provider<HttpServletRequest> request;
    private final Fig fig;

    @Inject
    public SecurityProvider(Provider<HttpServletRequest> request, Fig fig) {
        this.request = request;
        this.fig = fig;
    }

    public User getUser() {
        // The provider gives the current request, so getUser must run inside Guice's request
        // scope.
        final String header = request.get().getHeader("Authorization");

        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }

        // Splitting at the first colon only keeps colons in a password: alice:wonder:land gives
        // name alice and password wonder:land. Text that is not Base64 makes decode throw
        // IllegalArgumentException.
        final String[] credentials = new String(Base64.getDecoder().decode(header.substring(6))).split(":", 2);

        // Without a colon there is one part and the result is null; an unknown name gives a null
        // setting, which equals no password.
        return credentials.length == 2 && credentials[1].equals(fig.get("user." + credentials[0])) ? new User(credentials[0]) : null;
    }
}
