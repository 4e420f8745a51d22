package art.client.models;

import art.library.model.devices.Device;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * What the whole client shares: the device model, the session's permissions and the messages.
 */
public class Shared {
    public static final Model model = new Model();

    /**
     * Names of the session's permissions: "visit", "edit" and "execute".
     */
    public static final Set<String> permissions = new HashSet<>();

    private static final ResourceBundle messages = ResourceBundle.getBundle("messages");

    public static String getMessage(String key) {
        return messages.containsKey(key) ? messages.getString(key) : key;
    }

    /**
     * Reads the data file: the session's permissions and the devices, each of its own class.
     */
    public static void load(Path file) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        Gson gson = new Gson();
        permissions.clear();
        data.getAsJsonArray("permissions").forEach(permission -> permissions.add(permission.getAsString()));
        for (JsonElement device : data.getAsJsonArray("devices")) {
            Class<?> deviceClass = Class.forName(device.getAsJsonObject().get("className").getAsString());
            model.modelDevices.add((Device) gson.fromJson(device, deviceClass));
        }
    }
}
