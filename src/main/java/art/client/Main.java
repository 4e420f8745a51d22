/*
 * Client entry point. It loads the data file into the shared model, parses the SVG map, wraps the
 * map in a BUSVAO overlay, and then builds the Swing desktop on the event thread. A one-second
 * timer refreshes the BUSVAO status and repaints the map, drawing the diagram scaled to fit with
 * the overlay on top. Each further argument names a device whose window opens below the map,
 * unless that window is not visitable.
 */
package art.client;

import art.client.GUI.components.devices.window.GenericDeviceWindow;
import art.client.maps.BUSVAO;
import art.client.models.Shared;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGException;
import com.kitfox.svg.SVGUniverse;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.File;
import java.nio.file.Paths;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Starts the client: java art.client.Main data.json map.svg [device identifier ...]. Shows the
 * BUSVAO map with live device status, and a window for each device named.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        // Loaded first because the device windows look devices up in Shared.model and check
        // Shared.permissions.
        Shared.load(Paths.get(args[0]));
        SVGUniverse universe = new SVGUniverse();
        SVGDiagram diagram = universe.getDiagram(universe.loadSVG(new File(args[1]).toURI().toURL()));
        BUSVAO busvao = new BUSVAO(diagram);
        SwingUtilities.invokeLater(() -> {
            JPanel map = new JPanel() {
                @Override
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    // Drawing on a copy keeps the scale from leaking into later painting, and the
                    // copy is disposed at the end.
                    Graphics2D g2 = (Graphics2D) g.create();
                    // The scale is uniform and fits the panel: an 800x400 panel and a 1600x600
                    // diagram give min(0.5, 0.67) = 0.5.
                    double scale = Math.min(getWidth() / diagram.getWidth(), getHeight() / diagram.getHeight());
                    g2.scale(scale, scale);
                    try {
                        diagram.render(g2);
                    } catch (SVGException e) {
                        // paintComponent cannot throw checked exceptions, so a render failure is
                        // rethrown unchecked.
                        throw new IllegalStateException(e);
                    }
                    busvao.paint(g2);
                    g2.dispose();
                }
            };
            JInternalFrame mapFrame = new JInternalFrame("BUSVAO", true, false, true, true);
            mapFrame.setContentPane(map);
            mapFrame.setBounds(0, 0, 800, 440);
            mapFrame.setVisible(true);
            JDesktopPane desktop = new JDesktopPane();
            desktop.add(mapFrame);
            Timer timer = new Timer(1000, event -> {
                busvao.status();
                map.repaint();
            });
            // A zero initial delay runs the first status pass at once rather than after one
            // second.
            timer.setInitialDelay(0);
            timer.start();
            for (int i = 2; i < args.length; i++) {
                GenericDeviceWindow window = new GenericDeviceWindow(Shared.model.modelDevices.getDevice(args[i]));
                if (window.Visitable()) {
                    // Windows cascade 40 pixels apart below the 440-pixel-high map frame; the
                    // third device argument (i = 4) lands at (80, 520).
                    window.setLocation(40 * (i - 2), 440 + 40 * (i - 2));
                    desktop.add(window);
                    window.setVisible(true);
                } else {
                    // Disposing stops the window's own timer, which started in its constructor.
                    window.dispose();
                }
            }
            JFrame frame = new JFrame("BUSVAO");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setContentPane(desktop);
            frame.setSize(1280, 800);
            frame.setVisible(true);
        });
    }
}
