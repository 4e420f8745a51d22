/*
 * Makes a new, empty tabbed pane on each call, named with the given name.
 */
package art.client.utils.interfaces.workspaces.flatComponents;

import javax.swing.JTabbedPane;

/**
 * Builds the workspace's components.
 */
public class WorkspaceComFactory {

    public static JTabbedPane getWorkspaceFlatTabbedPane(String name) {
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setName(name);
        return tabbedPane;
    }
}
