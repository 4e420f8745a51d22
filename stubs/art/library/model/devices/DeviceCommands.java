package art.library.model.devices;

/**
 * Stand-in for the art library's device commands; a device's empty commands hold none.
 */
public class DeviceCommands {
}
