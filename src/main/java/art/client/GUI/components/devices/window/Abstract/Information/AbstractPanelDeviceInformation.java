package art.client.GUI.components.devices.window.Abstract.Information;

import art.client.GUI.components.ArticPanel;
import art.library.model.devices.Device;

import java.awt.BorderLayout;

/**
 * Information tab of a device window, around the device's information panel.
 */
public class AbstractPanelDeviceInformation extends ArticPanel {

    public AbstractPanelDeviceInformation(final Device device, final ArticPanel panel) {
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }
}
