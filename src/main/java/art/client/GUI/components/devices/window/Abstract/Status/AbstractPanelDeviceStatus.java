package art.client.GUI.components.devices.window.Abstract.Status;

import art.client.GUI.components.ArticPanel;
import art.library.model.devices.Device;

import java.awt.BorderLayout;

/**
 * Status tab of a device window, around the device's status panel, whose drawing it shows or
 * hides.
 */
public class AbstractPanelDeviceStatus extends ArticPanel {
    private final ArticPanel panel;

    public AbstractPanelDeviceStatus(final Device device, final ArticPanel panel) {
        this.panel = panel;
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    public void setSvgVisibility(final boolean visible) {
        panel.setVisible(visible);
    }
}
