package art.library.model.devices.vms.general.status;

import art.library.vmsboard.BoardDocument;

/**
 * Stand-in for the art library's VMS message: the board document and its time on the sign, in
 * seconds.
 */
public class VmsGeneralStatusMessage {
    public BoardDocument document;

    public float time;
}
