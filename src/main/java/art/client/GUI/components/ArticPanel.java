/*
 * Runs the panel hooks down a tree of panels. Each hook calls the same hook on every direct child
 * that is an ArticPanel, and that child does the same, so one call on the top panel reaches the
 * whole ArticPanel tree.
 */
package art.client.GUI.components;

import art.library.gui.flat.FlatPanel;

import java.awt.Component;
import java.util.function.Consumer;

/**
 * Base of the client's panels. Each hook is passed on to the ArticPanels this panel contains.
 */
public class ArticPanel extends FlatPanel {

    public void reload() {
        forEachPanel(ArticPanel::reload);
    }

    public void timer() {
        forEachPanel(ArticPanel::timer);
    }

    public void edit(final boolean value) {
        forEachPanel(panel -> panel.edit(value));
    }

    public void help() {
        forEachPanel(ArticPanel::help);
    }

    public void grants() {
        forEachPanel(ArticPanel::grants);
    }

    public void selection() {
        forEachPanel(ArticPanel::selection);
    }

    public void deselection() {
        forEachPanel(ArticPanel::deselection);
    }

    /**
     * Only direct children are visited. An ArticPanel wrapped in a plain container, such as a
     * JScrollPane, gets no hooks unless that container is itself an ArticPanel.
     */
    private void forEachPanel(Consumer<ArticPanel> hook) {
        for (Component component : getComponents()) {
            if (component instanceof ArticPanel) {
                hook.accept((ArticPanel) component);
            }
        }
    }
}
