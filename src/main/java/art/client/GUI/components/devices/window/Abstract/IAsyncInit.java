package art.client.GUI.components.devices.window.Abstract;

/**
 * Setup hooks run during construction of an AbstractDeviceWindow.
 */
public interface IAsyncInit {

    /**
     * Runs synchronously, before the tabbed pane exists.
     */
    default public void initialiseChild(){}

    /**
     * Runs later on the Swing event thread, after the tabbed pane is fetched.
     */
    default public void initialiseChildAsync(){}
}
