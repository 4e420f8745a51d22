package art.library.model.devices.vms.pvv;

import art.library.model.devices.Device;

/**
 * Stand-in for the art library's PVV (variable speed sign) device.
 */
public class Pvv extends Device<PvvStatus, PvvAlarms> {
}
