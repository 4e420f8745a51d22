package art.client.utils.interfaces.workspaces;

/**
 * A component of the workspace, known by its identifier.
 */
public interface IWorkspaceComponent {

    String getWorkspaceComponentIdentifier();
}
