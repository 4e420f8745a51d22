package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceAlarms;

/**
 * Stand-in for the art library's PVV alarms.
 */
public class PvvAlarms extends DeviceAlarms {
}
