package art.library.model.devices;

/**
 * Stand-in for the art library's device information: the device's name.
 */
public class DeviceInformation {
    private String name;

    public String getName() {
        return name;
    }
}
