package art.library.model.devices.lighting.lightstuds.status;

/**
 * Stand-in for the art library's BUSVAO light studs circuit: its number and status (2 is on).
 */
public class LightStudsStatus_BUSVAO_Circuit {
    public int number;

    public int status;
}
