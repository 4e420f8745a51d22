/*
 * Builds a device window from a status panel, an actions panel on the device's commands and the
 * device history. The status drawing is switched on once these are set and switched off again
 * before the window is disposed.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.library.model.devices.Device;

/**
 * Device window for any device: its status, its commands and its history.
 */
public class GenericDeviceWindow extends AbstractDeviceWindow {

    public GenericDeviceWindow(final Device device) {
        super(device);
    }

    @Override
    public void initialiseChildAsync() {
        setPanel(PanelEffectiveView.class, PANEL_TYPE.STATUS);
        setPanel(PanelDeviceCommands.class, PANEL_TYPE.ACTION);
        setPanelDeviceHistory();
        enableStatusSvg();
    }

    @Override
    public void dispose() {
        disableStatusSvg();
        super.dispose();
    }

    @Override
    protected Class getDeviceClass() {
        return Device.class;
    }

    @Override
    protected String getWindowIcon() {
        return "icons/device.png";
    }
}
