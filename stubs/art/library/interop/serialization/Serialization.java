package art.library.interop.serialization;

import com.google.gson.Gson;

/**
 * Stand-in for the art library's serialization: two objects are equal when their JSON forms are.
 */
public class Serialization {
    private static final Gson gson = new Gson();

    public static boolean equals(Object a, Object b) {
        return gson.toJson(a).equals(gson.toJson(b));
    }
}
