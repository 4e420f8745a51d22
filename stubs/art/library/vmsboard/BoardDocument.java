package art.library.vmsboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the art library's VMS board document and its renderer: a text on a board of
 * width x height LEDs, drawn flat (one pixel a LED) or as round LED dots.
 */
public class BoardDocument {
    private static final Color LED_ON = new Color(255, 176, 0);

    private static final Color LED_OFF = new Color(40, 40, 40);

    public int width;

    public int height;

    public String text;

    public BufferedImage getBufferedImage() {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height));
        float size = Math.min(height, height * width / (float) Math.max(1, g.getFontMetrics().stringWidth(text)));
        g.setFont(g.getFont().deriveFont(size));
        g.setColor(LED_ON);
        g.drawString(text, (width - g.getFontMetrics().stringWidth(text)) / 2,
                (height + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2);
        g.dispose();
        return image;
    }

    public BufferedImage getRealisticImage(int w, int h, boolean antialiasing) {
        BufferedImage leds = getBufferedImage();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        if (antialiasing) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        double ledWidth = (double) w / width;
        double ledHeight = (double) h / height;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                g.setColor((leds.getRGB(x, y) & 0xFFFFFF) == 0 ? LED_OFF : new Color(leds.getRGB(x, y)));
                g.fill(new Ellipse2D.Double(x * ledWidth, y * ledHeight, ledWidth, ledHeight));
            }
        }
        g.dispose();
        return image;
    }
}
