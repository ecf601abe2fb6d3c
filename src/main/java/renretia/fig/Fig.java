package renretia.fig;

import com.google.inject.Singleton;
import java.io.IOException;
import java.util.Properties;

/** The settings: fig.properties, each overridden by a system property of its name */
@Singleton
public class Fig {

    private final Properties properties = new Properties();

    public Fig() throws IOException {
        properties.load(Fig.class.getResourceAsStream("/fig.properties"));
    }

    public String get(String key) {
        // Keys missing from fig.properties give null, even when set as system properties.
        return properties.containsKey(key) ? System.getProperty(key, properties.getProperty(key)) : null;
    }
}
