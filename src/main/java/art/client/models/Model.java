/*
 * Holds devices by identifier in insertion order. Adding a device whose identifier is already
 * present replaces it in place, and looking up an unknown identifier returns null.
 */
package art.client.models;

import art.library.model.devices.Device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's model of the devices, by identifier.
 */
public class Model {
    public final ModelDevices modelDevices = new ModelDevices();

    public static class ModelDevices {
        private final Map<String, Device> devices = new LinkedHashMap<>();

        void add(Device device) {
            devices.put(device.getIdentifier(), device);
        }

        public Device getDevice(String identifier) {
            return devices.get(identifier);
        }

        public List<Device> getDevicesListRead() {
            // Returns a fresh list, so callers can change it without touching the map.
            return new ArrayList<>(devices.values());
        }
    }
}
