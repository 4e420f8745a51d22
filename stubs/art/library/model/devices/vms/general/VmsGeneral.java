package art.library.model.devices.vms.general;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

/**
 * Stand-in for the art library's general VMS (message sign) device.
 */
public class VmsGeneral extends Device<VmsGeneralStatus, DeviceAlarms> {
}
