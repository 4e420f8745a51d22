package art.library.gui.flat;

import javax.swing.JPanel;

/**
 * Stand-in for the art library's flat-look panel: a plain JPanel.
 */
public class FlatPanel extends JPanel {
}
