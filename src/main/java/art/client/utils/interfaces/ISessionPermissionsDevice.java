package art.client.utils.interfaces;

/**
 * What the session may do on a device: see it, edit it, execute commands on it.
 */
public interface ISessionPermissionsDevice {

    boolean Visitable();

    boolean Editable();

    boolean Executable();
}
