package art.library.model.devices.vms.asf;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

/**
 * Stand-in for the art library's ASF (lane signal) device.
 */
public class Asf extends Device<AsfStatus, DeviceAlarms> {
}
