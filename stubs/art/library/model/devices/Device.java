package art.library.model.devices;

/**
 * Stand-in for the art library's device model: identifier, information, status and alarms, as
 * read from the data file. S and A are the status and alarm types of each device class.
 */
public class Device<S, A extends DeviceAlarms> {
    private String identifier;

    private DeviceInformation information;

    private S status;

    private A alarms;

    public String getIdentifier() {
        return identifier;
    }

    public String getClassName() {
        return getClass().getName();
    }

    public DeviceInformation getDeviceInformation() {
        return information;
    }

    public S getDeviceStatus() {
        return status;
    }

    public A getDeviceAlarms() {
        return alarms;
    }

    public int getServerityAlarm() {
        return alarms.getServerityAlarm();
    }

    public DeviceCommands getDeviceCommandsEmpty() {
        return new DeviceCommands();
    }
}
