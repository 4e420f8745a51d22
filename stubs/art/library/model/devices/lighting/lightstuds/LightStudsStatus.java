package art.library.model.devices.lighting.lightstuds;

import art.library.model.devices.lighting.lightstuds.status.LightStudsStatus_BUSVAO;

/**
 * Stand-in for the art library's light studs status: the BUSVAO part.
 */
public class LightStudsStatus {
    public LightStudsStatus_BUSVAO BUSVAO;
}
