package art.client.GUI.components.devices.window.Abstract.Actions;

import art.client.GUI.components.ArticPanel;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.awt.BorderLayout;

/**
 * Actions tab of a device window: builds the commands panel of the given class, on the given
 * commands or, when none are given, on the device's empty commands.
 */
public class AbstractPanelDeviceActions extends ArticPanel {

    public AbstractPanelDeviceActions(final Device device, final DeviceCommands deviceCommands, final Class panelClass) {
        setLayout(new BorderLayout());
        try {
            add((ArticPanel) panelClass
                    .getConstructor(Device.class, DeviceCommands.class)
                    .newInstance(device, deviceCommands != null ? deviceCommands : device.getDeviceCommandsEmpty()),
                    BorderLayout.CENTER);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(panelClass.getName() + " cannot be built on commands", e);
        }
    }
}
