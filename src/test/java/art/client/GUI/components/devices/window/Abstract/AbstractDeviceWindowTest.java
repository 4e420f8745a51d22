/*
 * Exercises the abstract device window through GenericDeviceWindow and a TestWindow subclass on
 * the shipped stub data. Recorder panels log every hook call, and their subclasses differ only in
 * constructor form, so the tests can see which forms each panel type accepts and how it wraps
 * them. Each test first waits in built, then walks the Swing tree by child index paths: content
 * pane child 0 is the toolbar and child 1 holds the tabs. Each test reloads the data first, which
 * also resets any permissions the tests remove.
 */
package art.client.GUI.components.devices.window.Abstract;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.client.GUI.components.devices.window.Abstract.Information.AbstractPanelDeviceInformation;
import art.client.GUI.components.devices.window.Abstract.Status.AbstractPanelDeviceStatus;
import art.client.GUI.components.devices.window.GenericDeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.vms.pvv.PvvStatus;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AbstractDeviceWindowTest {

    public static class Recorder extends ArticPanel {
        /**
         * Hooks may run on the event thread, for example from the window timer, while the test
         * thread reads the list. A copy-on-write list lets both proceed without locking and
         * without ConcurrentModificationException.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void reload() {
            calls.add("reload");
        }

        @Override
        public void timer() {
            calls.add("timer");
        }

        @Override
        public void edit(boolean value) {
            calls.add("edit " + value);
        }

        @Override
        public void help() {
            calls.add("help");
        }

        @Override
        public void grants() {
            calls.add("grants");
        }

        @Override
        public void selection() {
            calls.add("selection");
        }

        @Override
        public void deselection() {
            calls.add("deselection");
        }
    }

    /**
     * Panel types are built by reflection on their constructor form, so these otherwise identical
     * recorders differ only in their parameters. OnNothing's lone String parameter is expected to
     * make building fail.
     */
    public static class OnDevice extends Recorder {
        public OnDevice(Device device) {
        }
    }

    public static class OnCommands extends Recorder {
        public OnCommands(Device device, DeviceCommands commands) {
        }
    }

    public static class OnStatus extends Recorder {
        public OnStatus(Device device, PvvStatus status) {
        }
    }

    public static class OnInformation extends Recorder {
        public OnInformation(Device device, DeviceInformation information) {
        }
    }

    public static class OnNothing extends Recorder {
        public OnNothing(String text) {
        }
    }

    /**
     * A PanelDeviceCommands subclass, used to check that commands panels are dropped without the
     * execute permission, whether requested as an ACTION tab or under a free title.
     */
    public static class OwnCommands extends PanelDeviceCommands {
        public OwnCommands(Device device, DeviceCommands commands) {
            super(device, commands);
        }
    }

    static class TestWindow extends AbstractDeviceWindow {
        TestWindow() {
            // Always built on the PVV1 device of the stub data.
            super(Shared.model.modelDevices.getDevice("PVV1"));
        }

        @Override
        protected Class getDeviceClass() {
            return Device.class;
        }

        @Override
        protected String getWindowIcon() {
            return "icons/device.png";
        }

        JTabbedPane tabs() {
            return flatTabbedPane;
        }

        boolean builtOnEventThread;

        /**
         * Status and information tabs hold a wrapper whose first child is the recorder; other tabs
         * hold the recorder itself.
         */
        Recorder recorder(int tab) {
            Component panel = flatTabbedPane.getComponentAt(tab);
            return (Recorder) (panel instanceof Recorder ? panel : ((Container) panel).getComponent(0));
        }
    }

    /**
     * Records whether building ran on the event thread, then requests a panel that cannot be
     * created.
     */
    static class FailingWindow extends TestWindow {
        @Override
        public void initialiseChildAsync() {
            builtOnEventThread = SwingUtilities.isEventDispatchThread();
            setPanel(OnNothing.class, "Other");
        }
    }

    @BeforeEach
    void loadShippedData() throws Exception {
        Shared.load(Paths.get("stubs/busvao.json"));
    }

    /**
     * Waits for the tabs: the window's own component listener is the last thing they add.
     */
    private static <W extends AbstractDeviceWindow> W built(W window) throws InterruptedException {
        // Polls every 10 ms for at most 500 rounds, about five seconds, then returns the window
        // whether or not the listener has appeared.
        for (int wait = 0; wait < 500 && Arrays.stream(window.getComponentListeners())
                .noneMatch(listener -> listener.getClass().getEnclosingClass() == AbstractDeviceWindow.class); wait++) {
            Thread.sleep(10);
        }
        return window;
    }

    /**
     * Follows the index path from the container, so (1, 0) is the first child of its second child.
     * A non-container met along the way throws ClassCastException.
     */
    private static Component child(Container container, int... path) {
        Component component = container;
        for (int index : path) {
            component = ((Container) component).getComponent(index);
        }
        return component;
    }

    private static List<String> titles(JTabbedPane tabs) {
        return IntStream.range(0, tabs.getTabCount()).mapToObj(tabs::getTitleAt).collect(Collectors.toList());
    }

    @Test
    void windowShowsTitleThenTheTabsOfItsDevice() throws Exception {
        GenericDeviceWindow window = built(new GenericDeviceWindow(Shared.model.modelDevices.getDevice("PVV2")));
        assertEquals("PVV km 2.4", window.getTitle());
        // Content pane child 1 is the content added after the toolbar, and its first child is the
        // tab pane.
        JTabbedPane tabs = (JTabbedPane) child(window.getContentPane(), 1, 0);
        assertEquals(List.of("Status", "Actions", "Device history"), titles(tabs));
        assertEquals(GenericDeviceWindow.class.getName(), window.getWorkspaceComponentIdentifier());
        // The actions tab wraps the commands panel, whose scroll pane shows the text area.
        JTextArea commands = (JTextArea) ((JScrollPane) child((Container) tabs.getComponentAt(1), 0, 0)).getViewport().getView();
        assertFalse(commands.isEditable());
        ((AbstractButton) child(window.getContentPane(), 0, 1)).doClick();
        assertTrue(commands.isEditable());
    }

    @Test
    void panelTypesBuildEachConstructorForm() throws Exception {
        TestWindow window = built(new TestWindow());
        window.setPanel(OnDevice.class, AbstractDeviceWindow.PANEL_TYPE.CONFIGURATION);
        window.setPanel(OnCommands.class, AbstractDeviceWindow.PANEL_TYPE.OTHERS);
        window.setPanel(OnStatus.class, AbstractDeviceWindow.PANEL_TYPE.STATUS);
        window.setPanel(OnInformation.class, AbstractDeviceWindow.PANEL_TYPE.INFORMATION);
        window.setPanel(PanelDeviceCommands.class, AbstractDeviceWindow.PANEL_TYPE.ACTION);
        window.setPanel(OnDevice.class, "Titled");
        window.setPanelEffectiveView();
        // Tabs appear in call order, and OTHERS has no title of its own, so it shows the
        // placeholder title.
        assertEquals(List.of("Configuration", "MISSING TITLE", "Status", "Information", "Actions", "Titled", "Effective view"),
                titles(window.tabs()));
        assertInstanceOf(OnCommands.class, window.tabs().getComponentAt(1));
        assertInstanceOf(AbstractPanelDeviceStatus.class, window.tabs().getComponentAt(2));
        assertInstanceOf(OnStatus.class, window.recorder(2));
        assertInstanceOf(AbstractPanelDeviceInformation.class, window.tabs().getComponentAt(3));
        assertInstanceOf(OnInformation.class, window.recorder(3));
        assertInstanceOf(PanelDeviceCommands.class, child((AbstractPanelDeviceActions) window.tabs().getComponentAt(4), 0));
        // A failed build surfaces as a NullPointerException whose message names the tab.
        assertEquals("Configuration cannot be created", assertThrows(NullPointerException.class,
                () -> window.setPanel(OnNothing.class, AbstractDeviceWindow.PANEL_TYPE.CONFIGURATION)).getMessage());
        assertEquals("Other cannot be created", assertThrows(NullPointerException.class,
                () -> window.setPanel(OnNothing.class, "Other")).getMessage());
    }

    @Test
    void noActionsTabWithoutExecute() throws Exception {
        // The removal does not outlast this test, since the next Shared.load clears and refills
        // the permission set.
        Shared.permissions.remove("execute");
        GenericDeviceWindow window = built(new GenericDeviceWindow(Shared.model.modelDevices.getDevice("VMS1")));
        assertEquals(List.of("Status", "Device history"), titles((JTabbedPane) child(window.getContentPane(), 1, 0)));
        TestWindow own = built(new TestWindow());
        own.setPanel(OwnCommands.class, AbstractDeviceWindow.PANEL_TYPE.ACTION);
        own.setPanel(OwnCommands.class, "Commands");
        // Neither the typed ACTION tab nor the free-titled one is added for a commands panel
        // without execute.
        assertEquals(List.of(), titles(own.tabs()));
    }

    @Test
    void tabsAreBuiltOnTheEventThreadAndTheirFailureIsPrinted() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            FailingWindow window = new FailingWindow();
            // Running an empty task and waiting for it flushes the event queue, so the queued
            // build has finished before the check.
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(window.builtOnEventThread);
        } finally {
            // Standard error is restored before the assertion, so a failing check still reports
            // normally.
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("Other cannot be created"), printed.toString());
    }

    @Test
    void hooksReachEveryTabAndEditOnlyWhenEditable() throws Exception {
        TestWindow window = built(new TestWindow());
        window.setPanel(OnDevice.class, AbstractDeviceWindow.PANEL_TYPE.CONFIGURATION);
        window.setPanel(OnStatus.class, AbstractDeviceWindow.PANEL_TYPE.STATUS);
        ((AbstractButton) child(window.getContentPane(), 0, 0)).doClick();
        window.timer();
        window.help();
        window.grants();
        window.edit(true);
        Shared.permissions.remove("edit");
        // With the edit permission gone, edit(false) must not reach the panels.
        window.edit(false);
        for (int tab = 0; tab < 2; tab++) {
            List<String> calls = window.recorder(tab).calls;
            assertTrue(calls.containsAll(List.of("reload", "timer", "help", "grants", "edit true")), calls.toString());
            assertFalse(calls.contains("edit false"));
        }
    }

    @Test
    void selectionFollowsTheSelectedTabAndTheShownWindow() throws Exception {
        TestWindow window = built(new TestWindow());
        window.setPanel(OnDevice.class, "First");
        window.setPanel(OnDevice.class, "Second");
        window.tabs().setSelectedIndex(1);
        window.setVisible(true);
        SwingUtilities.invokeAndWait(() -> { });
        // The filter keeps both selection and deselection, since both end with that word. The
        // first tab is deselected when the second is chosen, while the second tab records
        // selection, deselection and selection again.
        assertEquals(List.of("selection", "deselection"), selections(window.recorder(0)));
        assertEquals(List.of("selection", "deselection", "selection"), selections(window.recorder(1)));
    }

    private static List<String> selections(Recorder recorder) {
        return recorder.calls.stream().filter(call -> call.endsWith("selection")).collect(Collectors.toList());
    }

    @Test
    void statusSvgFollowsEnableAndDisable() throws Exception {
        TestWindow window = built(new TestWindow());
        window.setPanel(OnStatus.class, AbstractDeviceWindow.PANEL_TYPE.STATUS);
        window.disableStatusSvg();
        // Disabling hides the status panel inside its wrapper, and enabling shows it again.
        assertFalse(window.recorder(0).isVisible());
        window.enableStatusSvg();
        assertTrue(window.recorder(0).isVisible());
    }

    @Test
    void testingModeIsVisitableWithoutThePermission() throws Exception {
        Shared.permissions.remove("visit");
        TestWindow window = built(new TestWindow());
        assertFalse(window.Visitable());
        // testWindow grants visiting without the visit permission.
        window.testWindow();
        assertTrue(window.Visitable());
    }
}
