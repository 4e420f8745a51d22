package art.library.utils.resources;

import java.net.URL;

/**
 * Stand-in for the art library's resource lookup: a resource's URL on the classpath.
 */
public class Resources {

    public static URL getResourceURL(String name) {
        return Resources.class.getClassLoader().getResource(name);
    }
}
