package art.library.model.devices.vms.general;

import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;

import java.util.List;

/**
 * Stand-in for the art library's VMS status: the device status and the messages it shows in turn.
 */
public class VmsGeneralStatus {
    public int status;

    public List<VmsGeneralStatusMessage> lmessage;
}
