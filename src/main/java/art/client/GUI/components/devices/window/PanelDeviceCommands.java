/*
 * Shows the commands as pretty-printed JSON in a scrolled text area. The text is a snapshot taken
 * at construction, and afterwards only its editability changes, following the edit hook.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import com.google.gson.GsonBuilder;

import java.awt.BorderLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The device's commands, as text that can be edited only in edit mode.
 */
public class PanelDeviceCommands extends ArticPanel {
    private final JTextArea textCommands = new JTextArea();

    /**
     * This (Device, DeviceCommands) constructor is the form the actions tab builds by reflection.
     */
    public PanelDeviceCommands(final Device device, final DeviceCommands deviceCommands) {
        setLayout(new BorderLayout());
        textCommands.setText(new GsonBuilder().setPrettyPrinting().create().toJson(deviceCommands));
        textCommands.setEditable(false);
        add(new JScrollPane(textCommands), BorderLayout.CENTER);
    }

    @Override
    public void edit(final boolean value) {
        textCommands.setEditable(value);
    }
}
