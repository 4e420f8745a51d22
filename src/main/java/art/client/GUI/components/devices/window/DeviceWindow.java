/*
 * An internal frame for one device that holds a toolbar above a content component and drives a set
 * of hooks. The Reload button calls reload, the Edit toggle calls edit with its new selected
 * state, and a one-second Swing timer calls timer. All hooks are empty here, so subclasses give
 * them meaning, and the permission checks read the shared session permission set. The timer starts
 * in the constructor and stops only in dispose, so a window that is dropped must be disposed.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.client.utils.interfaces.ISessionPermissionsDevice;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.net.URL;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.Timer;

/**
 * The client's workspace window for one device: a toolbar with Reload and an Edit toggle above
 * the content, and a one-second timer. The hooks are the window's own part, which is none here.
 */
public class DeviceWindow extends JInternalFrame implements ISessionPermissionsDevice {
    protected final Device device;

    protected JTabbedPane flatTabbedPane;

    protected ArticPanel panelSelected;

    /**
     * Swing timers fire on the event thread, so timer() runs on the same thread as painting and
     * button handlers.
     */
    private final Timer refreshTimer = new Timer(1000, event -> timer());

    public DeviceWindow(final Device device) {
        // The title starts empty, and the four flags make the frame resizable, closable,
        // maximizable and iconifiable.
        super("", true, true, true, true);
        this.device = device;
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        JButton reloadButton = new JButton(Shared.getMessage("Reload"));
        reloadButton.addActionListener(event -> reload());
        JToggleButton editButton = new JToggleButton(Shared.getMessage("Edit"));
        // A toggle flips on each click, so the first click passes true and the second passes
        // false.
        editButton.addActionListener(event -> edit(editButton.isSelected()));
        toolBar.add(reloadButton);
        toolBar.add(editButton);
        getContentPane().add(toolBar, BorderLayout.NORTH);
        setSize(480, 320);
        refreshTimer.start();
    }

    public void setIcon(URL icon) {
        setFrameIcon(new ImageIcon(icon));
    }

    public void setContent(JComponent content) {
        getContentPane().add(content, BorderLayout.CENTER);
    }

    @Override
    public boolean Visitable() {
        return Shared.permissions.contains("visit");
    }

    @Override
    public boolean Editable() {
        return Shared.permissions.contains("edit");
    }

    @Override
    public boolean Executable() {
        return Shared.permissions.contains("execute");
    }

    public void reload() {
    }

    public void timer() {
    }

    public void edit(final boolean value) {
    }

    public void help() {
    }

    public void grants() {
    }

    @Override
    public void dispose() {
        // Stopping the timer first means a disposed window is no longer called every second or
        // kept reachable by the running timer.
        refreshTimer.stop();
        super.dispose();
    }
}
