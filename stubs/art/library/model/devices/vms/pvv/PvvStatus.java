package art.library.model.devices.vms.pvv;

/**
 * Stand-in for the art library's PVV status: status, state and the speed shown.
 */
public class PvvStatus {
    public int status;

    public int state;

    public int speed;
}
