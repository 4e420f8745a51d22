/*
 * Keeps a running log of a device's status. On each timer tick it turns the status into compact
 * JSON and appends a stamped line only when that text differs from the previous one.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.library.model.devices.Device;

import com.google.gson.Gson;

import java.awt.BorderLayout;
import java.time.LocalDateTime;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The device's history: a time-stamped line each time its status changes.
 */
public class PanelDeviceHistory extends ArticPanel {
    private static final Gson gson = new Gson();

    private final Device device;

    private final JTextArea textHistory = new JTextArea();

    /**
     * Null until the first tick, so the first comparison always differs and the starting status is
     * logged.
     */
    private String lastStatus;

    public PanelDeviceHistory(final Device device) {
        this.device = device;
        setLayout(new BorderLayout());
        textHistory.setEditable(false);
        add(new JScrollPane(textHistory), BorderLayout.CENTER);
        timer();
    }

    @Override
    public void timer() {
        String status = gson.toJson(device.getDeviceStatus());
        if (!status.equals(lastStatus)) {
            lastStatus = status;
            // Nanoseconds are zeroed so the stamp prints to the second.
            textHistory.append(LocalDateTime.now().withNano(0) + " " + status + "\n");
        }
    }
}
