package art.library.gui.flat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Stand-in for the art library's busy spinner: an arc turning on a Swing timer.
 */
public class FlatSpinner extends JComponent {
    private int angle = 0;

    private final Timer timer = new Timer(50, e -> {
        angle = (angle + 30) % 360;
        repaint();
    });

    public void startSpinning() {
        timer.start();
    }

    public void dispose() {
        timer.stop();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        int size = Math.min(getWidth(), getHeight()) - 8;
        g2.setColor(Color.GRAY);
        g2.setStroke(new BasicStroke(6));
        g2.drawArc((getWidth() - size) / 2, (getHeight() - size) / 2, size, size, -angle, 270);
    }
}
