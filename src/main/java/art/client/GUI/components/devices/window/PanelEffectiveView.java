/*
 * Shows a device's status as pretty-printed JSON. Each reload, whether called directly, from the
 * constructor or from each timer tick, rewrites the whole text from the current status object.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.library.model.devices.Device;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.BorderLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The device's current status, as text.
 */
public class PanelEffectiveView extends ArticPanel {
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    private final Device device;

    private final JTextArea textStatus = new JTextArea();

    public PanelEffectiveView(final Device device) {
        this.device = device;
        setLayout(new BorderLayout());
        textStatus.setEditable(false);
        add(new JScrollPane(textStatus), BorderLayout.CENTER);
        reload();
    }

    @Override
    public void reload() {
        textStatus.setText(gson.toJson(device.getDeviceStatus()));
    }

    @Override
    public void timer() {
        // Refreshing on the timer hook keeps the text current without an explicit reload.
        reload();
    }
}
