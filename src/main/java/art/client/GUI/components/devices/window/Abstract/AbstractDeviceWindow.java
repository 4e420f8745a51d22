/*
 * Builds a device window whose content first holds a spinning indicator and later the shared
 * tabbed pane that subclasses fill through setPanel. PANEL_TYPE turns a panel class into an
 * ArticPanel by reflection, and wraps it for the information, status and action tabs. setPanel
 * adds each result as a tab and records it in listPanels. reload, timer, edit, help and grants
 * each call the superclass, then pass the call on to every recorded panel. setPanel needs
 * flatTabbedPane, which this class assigns just before initialiseChildAsync, so tab building
 * belongs in that hook.
 */
package art.client.GUI.components.devices.window.Abstract;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.client.GUI.components.devices.window.Abstract.Information.AbstractPanelDeviceInformation;
import art.client.GUI.components.devices.window.Abstract.Status.AbstractPanelDeviceStatus;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.models.Shared;
import art.client.utils.interfaces.ISessionPermissionsDevice;
import art.client.utils.interfaces.workspaces.IWorkspaceComponent;
import art.client.utils.interfaces.workspaces.flatComponents.WorkspaceComFactory;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSpinner;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed window for one device; shows a spinner, runs initialiseChild on the calling thread,
 * builds the tabs later on the Swing event thread, then swaps the tabs in.
 */
public abstract class AbstractDeviceWindow extends DeviceWindow implements ISessionPermissionsDevice,IAsyncInit,IWorkspaceComponent {
    /**
     * The one content component for the window: it holds the spinner first, then is emptied and
     * given the tabbed pane at its center.
     */
    private final FlatPanel canvasPanel = new FlatPanel();

    //for testing ONLY
    private boolean _testing = false;

    /**
     * Set by setContentSpinner and run from whenComplete, so it runs whether the async block
     * finished or threw.
     */
    private Runnable disposeSpinner;

    /**
     * Each constant pairs a tab title with a way to build its panel. Titles go through
     * Shared.getMessage once, when the enum is first used. OTHERS keeps its literal title, because
     * setPanel(Class,String) passes its own title instead.
     */
    protected enum PANEL_TYPE {
        INFORMATION(Shared.getMessage("Information")){
            @Override
            public ArticPanel getPanel(Device device,Class childPanel){
                // The reflected panel is wrapped. If no constructor matches, the wrapper is still
                // built and gets a null child, so the null check in setPanel does not fire for
                // this type.
                return new AbstractPanelDeviceInformation(device,getPanelInstance(childPanel,device));
            }
        },
        STATUS(Shared.getMessage("Status")){
            @Override
            public ArticPanel getPanel(Device device,Class childPanel){
                return new AbstractPanelDeviceStatus(device,getPanelInstance(childPanel,device));
            }
        },
        CONFIGURATION(Shared.getMessage("Configuration")){
            @Override
            public ArticPanel getPanel(Device device,Class childPanel){
                return getPanelInstance(childPanel,device);
            }
        },
        ACTION(Shared.getMessage("Actions")){
            @Override
            public ArticPanel getPanel(Device device,Class childPanel){
                // No constructor matching happens here: the class itself and a null go to
                // AbstractPanelDeviceActions.
                return new AbstractPanelDeviceActions(device,null,childPanel);
            }
        },
        OTHERS("MISSING TITLE"){
            @Override
            public ArticPanel getPanel(Device device,Class childPanel){
                return getPanelInstance(childPanel,device);
            }
        };

        /**
         * Walks the declared constructors in the order reflection returns them and uses the first
         * one of four shapes: (Device) alone, or two parameters where one accepts the device and
         * the other accepts the empty commands, the status or the information object. The branches
         * are tried in that order, so a (Device, Object) constructor is taken by the commands
         * branch. Example: a panel with only (MyDevice, MyStatus) and a MyDevice device fails the
         * commands branch and passes the status branch, so it gets newInstance(device, status).
         */
        private static ArticPanel getPanelInstance(Class panelClass, Device device) {
            //DETERMINE CORRECT CONSTRUCTOR
            try {
                // Includes non-public constructors. Any exception, such as a private constructor
                // or a throwing constructor, ends the whole search and is thrown on with its cause.
                for (Constructor ctor : panelClass.getDeclaredConstructors()) {
                    //DETERMINE SIZE OF CONSTRUCTOR PARAMETERS
                    List<Class> ctorParameters = Arrays.asList(ctor.getParameterTypes());

                    //DETERMINE IF PANEL HAS ONLY ONE PARAMETER WHICH IS Device
                    if (ctorParameters.size() == 1 &&
                        ctorParameters.get(0).isAssignableFrom(device.getClass())){
                        return
                            (ArticPanel) ctor.newInstance(device);
                    //DETERMINE IF PANEL HAS 2 PARAMETERS: Device AND ITS EMPTY COMMANDS, STATUS OR INFORMATION
                    }else if (ctorParameters.size() == 2 &&
                            ctorParameters
                                    .stream()
                                    .anyMatch(clazz ->
                                            clazz.isAssignableFrom(device.getClass())) &&
                            ctorParameters
                                    .stream()
                                    .anyMatch(clazz ->
                                            clazz.isAssignableFrom(device.getDeviceCommandsEmpty().getClass())
                            )){
                        // The match ignores parameter order, but the device is always passed
                        // first; a (commands, Device) constructor fails and throws.
                        return (ArticPanel) ctor.newInstance(device,device.getDeviceCommandsEmpty());
                    }else if (ctorParameters.size() == 2 &&
                            ctorParameters
                                    .stream()
                                    .anyMatch(clazz ->
                                            clazz.isAssignableFrom(device.getClass())) &&
                            ctorParameters
                                    .stream()
                                    .anyMatch(clazz ->
                                            clazz.isAssignableFrom(device.getDeviceStatus().getClass())
                                    )){
                        // Passes the device's current status object, not an empty one; the
                        // information branch below does the same.
                        return (ArticPanel) ctor.newInstance(device,device.getDeviceStatus());
                    }else if (ctorParameters.size() == 2 &&
                            ctorParameters
                                    .stream()
                                    .anyMatch(clazz ->
                                            clazz.isAssignableFrom(device.getClass())) &&
                            ctorParameters
                                    .stream()
                                    .anyMatch(clazz ->
                                            clazz.isAssignableFrom(device.getDeviceInformation().getClass())
                                    )){
                        return (ArticPanel) ctor.newInstance(device,device.getDeviceInformation());
                    }
                }
                // No constructor fits; setPanel turns this into a NullPointerException that names
                // the tab.
                return null;
            }catch (Exception e){
                // Reflection failures, including an exception thrown inside the panel constructor,
                // leave here wrapped. Through setPanel they reach the async block, which stops the
                // spinner and prints the error.
                throw new IllegalStateException(panelClass.getName() + " cannot be created", e);
            }
        }

        public abstract ArticPanel getPanel(final Device device, final Class childPanel);

        private final String tabName;

        PANEL_TYPE(String tabName) {
            this.tabName = tabName;
        }

        public String getTabName() {
            return tabName;
        }
    }

    /**
     * While the testing flag is set this returns true without consulting the superclass.
     */
    @Override
    public boolean Visitable(){
        if (_testing)
            return true;

        return super.Visitable();
    }

    //INDICATE THAT WE ARE TESTING THIS WINDOW AND THAT THE VISITABLE END POINT SHOULD BE SKIPPED
    protected void testWindow(){
        _testing = true;
    }

    private final List<ArticPanel> listPanels = new ArrayList<>();

    /**
     * initialise runs inside this constructor, so a subclass override of initialiseChild runs
     * before the subclass's own field initializers have run and sees their default values. When
     * the window is built on the event thread, the queued async block runs only after construction
     * returns.
     */
    public AbstractDeviceWindow(final Device device){
        super(device);
        Objects.requireNonNull(device,"Device cannot be null");
        initialise();
    }

    private void initialise(){
        //title
        setTitle(
                Shared.getMessage(device.getClassName()) +
                " " +
                device.getDeviceInformation().getName()
        );
        //icon
        setIcon(Resources.getResourceURL(getWindowIcon()));
        // The spinner must be installed first: disposeSpinner is run once the async step ends.
        setContent(canvasPanel);
        // Must come before the future is created, because whenComplete calls disposeSpinner.run()
        // and would fail if it were still null.
        setContentSpinner();
        initialiseChild();
        // Runs later on the Swing event thread. If this block throws, the spinner stops, the
        // repaint is skipped and the error is printed.
        CompletableFuture
                .runAsync(() -> {
                    // Assigned before initialiseChildAsync, so setPanel calls made in that hook
                    // add their tabs to this pane.
                    flatTabbedPane = WorkspaceComFactory
                            .getWorkspaceFlatTabbedPane("main_tabbed_pane");
                    initialiseChildAsync();
                    canvasPanel.removeAll();
                    canvasPanel.setLayout(new BorderLayout());
                    canvasPanel.add(flatTabbedPane, BorderLayout.CENTER);
                    // Both this listener and the component listener call selection, so changing
                    // tabs or showing the window again deselects the previous panel and selects
                    // the current one.
                    flatTabbedPane.addChangeListener(new ChangeListener() {
                        @Override
                        public void stateChanged(ChangeEvent e) {
                            selection();
                        }
                    });

                    addComponentListener(new ComponentAdapter() {
                        @Override
                        public void componentShown(ComponentEvent event) {
                            selection();
                        }
                    });
                }, SwingUtilities::invokeLater).whenComplete((done, error) -> disposeSpinner.run()).thenRun(() -> {
                    revalidate();
                    repaint();
                }).exceptionally(error -> {
                    error.printStackTrace();
                    return null;
                });
    }

    /**
     * Clears the canvas and centers a 96 by 96 spinner; a GridBagLayout with default constraints
     * keeps it in the middle at its preferred size.
     */
    private void setContentSpinner(){
        canvasPanel.removeAll();
        FlatSpinner spinner = new FlatSpinner();
        spinner.setPreferredSize(new Dimension(96,96));
        spinner.startSpinning();
        canvasPanel.setLayout(new GridBagLayout());
        canvasPanel.add(spinner,new GridBagConstraints());
        canvasPanel.repaint();
        // Run once the async step ends, to stop the animation.
        disposeSpinner = () -> spinner.dispose();
    }

    //ACTIVATE SVG ANIMATION
    protected void enableStatusSvg() {
        // Acts only on panels in listPanels that are AbstractPanelDeviceStatus instances, such as
        // the wrappers made by PANEL_TYPE.STATUS; other tabs are left alone.
        listPanels
                .stream()
                .filter(AbstractPanelDeviceStatus.class ::isInstance)
                .map(AbstractPanelDeviceStatus.class ::cast)
                .forEach(panel -> panel.setSvgVisibility(true));
    }

    //STOP SVG ANIMATION
    protected void disableStatusSvg() {
        listPanels
                .stream()
                .filter(AbstractPanelDeviceStatus.class ::isInstance)
                .map(AbstractPanelDeviceStatus.class ::cast)
                .forEach(panel -> panel.setSvgVisibility(false));
    }

    protected void setPanelEffectiveView(){
        setPanel(PanelEffectiveView.class,Shared.getMessage("Effective view"));
    }

    protected void setPanelDeviceHistory() {
        setPanel(PanelDeviceHistory.class, Shared.getMessage("Device history"));
    }
    
    /**
     * parallelStream runs the panel reloads on common fork-join pool threads, not the Swing event
     * thread, and in no fixed order. timer, edit, help and grants pass their calls on the same
     * way.
     */
    public void reload(){
        super.reload();
        listPanels.parallelStream().forEach(ArticPanel::reload);
    }
    
    public void timer() {
        super.timer();
        listPanels.parallelStream().forEach(ArticPanel::timer);
    }

    /**
     * The superclass always gets the value; the panels get it only while Editable() returns true.
     */
    public void edit(final boolean value){
        super.edit(value);
        if(Editable())
            listPanels.parallelStream().forEach(panel -> panel.edit(value));
    }

    /**
     * The permission check comes before construction, so a commands panel is never instantiated
     * without execute permission. The tab and the listPanels entry are added together, keeping tab
     * order and list order the same.
     */
    protected void setPanel(final Class panelClass, final PANEL_TYPE tabPanel){
        // Matches PanelDeviceCommands and its subclasses. Without execute permission, the tab is
        // silently left out.
        if (PanelDeviceCommands.class.isAssignableFrom(panelClass) &&
                !Executable())
            return;

        ArticPanel specificPanel = tabPanel.getPanel(device,panelClass);
        if(specificPanel == null)
            throw new NullPointerException(tabPanel.getTabName() + " cannot be created");
        flatTabbedPane.addTab(tabPanel.getTabName(),specificPanel);
        listPanels.add(specificPanel);

    }

    /**
     * Same flow as the PANEL_TYPE overload, but it always builds through OTHERS and uses the
     * caller's title for both the tab and the error message.
     */
    protected void setPanel(final Class panelClass, final String title){
        if (PanelDeviceCommands.class.isAssignableFrom(panelClass) &&
                !Executable())
            return;

        ArticPanel specificPanel = PANEL_TYPE.OTHERS.getPanel(device,panelClass);
        if(specificPanel == null)
            throw new NullPointerException(title + " cannot be created");
        flatTabbedPane.addTab(title,specificPanel);
        listPanels.add(specificPanel);
    }

    /**
     * Any exception is swallowed, including the cast failing when a tab is not an ArticPanel. In
     * that case panelSelected keeps the panel that was just deselected.
     */
    protected void selection(){
        try{
            if(panelSelected != null)
                panelSelected.deselection();
            panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
            if(panelSelected != null)
                panelSelected.selection();
        }catch(Exception ignored){}
    }

    public void help(){
        super.help();
        listPanels.parallelStream().forEach(ArticPanel::help);
    }

    public void dispose(){
        super.dispose();
    }

    /**
     * Designate which devices this window should manage
     */
    protected abstract Class getDeviceClass();

    /**
     * Search the main icon to represent this kind of window
     */
    protected abstract String getWindowIcon();

    @Override
    public void grants(){
        super.grants();
        listPanels.parallelStream().forEach(ArticPanel::grants);
    }

    /**
     * Uses the runtime class name, so each concrete subclass gets its own identifier and every
     * window of the same subclass shares it.
     */
    @Override
    public String getWorkspaceComponentIdentifier() {
        return this.getClass().getName();
    }

}
