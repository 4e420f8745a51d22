package art.library.model.devices.vms.asf;

/**
 * Stand-in for the art library's ASF status: the symbol state and the device status.
 */
public class AsfStatus {
    public int state;

    public int status;
}
