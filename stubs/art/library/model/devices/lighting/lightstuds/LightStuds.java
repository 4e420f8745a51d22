package art.library.model.devices.lighting.lightstuds;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

/**
 * Stand-in for the art library's light studs device.
 */
public class LightStuds extends Device<LightStudsStatus, DeviceAlarms> {
}
