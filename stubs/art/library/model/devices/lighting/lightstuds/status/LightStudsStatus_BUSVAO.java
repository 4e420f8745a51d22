package art.library.model.devices.lighting.lightstuds.status;

import java.util.List;

/**
 * Stand-in for the art library's BUSVAO light studs status: its circuits.
 */
public class LightStudsStatus_BUSVAO {
    public List<LightStudsStatus_BUSVAO_Circuit> circuits;
}
