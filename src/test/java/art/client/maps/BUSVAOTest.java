/*
 * Checks BUSVAO against the shipped stub data and SVG map. After status() the device elements must
 * carry the expected fills, strokes, visibility and texts, and paint() must draw message boxes
 * that change over time. Elements are found by their art.device or art.lightstuds.circuit
 * attribute and then by an art.id child, and status objects are changed in place to drive each
 * case.
 */
package art.client.maps;

import art.client.models.Shared;
import art.library.model.devices.vms.asf.AsfStatus;
import art.library.model.devices.vms.general.VmsGeneralStatus;
import art.library.model.devices.vms.pvv.PvvStatus;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.SVGUniverse;
import com.kitfox.svg.Text;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BUSVAOTest {
    /**
     * RGB values the painted message boxes are expected to contain; pixels are compared with alpha
     * masked off.
     */
    private static final int LED_ON = 0xFFB000;

    private static final int LED_OFF = 0x282828;

    private SVGDiagram diagram;

    private BUSVAO busvao;

    @BeforeEach
    void loadShippedFiles() throws Exception {
        Shared.load(Paths.get("stubs/busvao.json"));
        SVGUniverse universe = new SVGUniverse();
        diagram = universe.getDiagram(universe.loadSVG(new File("stubs/busvao.svg").toURI().toURL()));
        busvao = new BUSVAO(diagram);
    }

    /**
     * Takes the first element whose field equals the value, then optionally its child with that
     * art.id. get() throws NoSuchElementException when no element matches.
     */
    private SVGElement element(String field, String value, String child) {
        SVGElement element = busvao.getElementsContainingField(field).stream()
                .filter(e -> busvao.getAttribute(e, field).equals(value)).findFirst().get();
        return child == null ? element : busvao.getChildContainingField(element, "art.id", child);
    }

    private String attribute(String device, String child, String name) {
        return busvao.getAttribute(element("art.device", device, child), name);
    }

    private <T> T status(String device) {
        // Unchecked cast: the caller picks the status class, and a wrong one fails at the
        // assignment.
        return (T) Shared.model.modelDevices.getDevice(device).getDeviceStatus();
    }

    @Test
    void statusColoursEveryDeviceOfTheShippedMap() {
        // One pass applies every device's status, and the expected values come from the stub data.
        busvao.status();
        assertEquals("#00FF00", attribute("PVV1", "Background", "fill"));
        assertEquals("#007C00", attribute("PVV1", "Border", "stroke"));
        assertEquals("inline", attribute("PVV1", "Text1", "display"));
        assertEquals("80", ((Text) element("art.device", "PVV1", "Text1")).getContent().get(0));
        assertEquals("3", attribute("PVV2", "Alarm", "stroke-width"));
        assertEquals("inline", attribute("ASF1", "Arrow", "display"));
        assertEquals("#00FF00", attribute("ASF1", "Border", "stroke"));
        assertEquals("inline", attribute("ASF2", "textBUS", "display"));
        assertEquals("#FF0000", attribute("ASF2", "Border", "stroke"));
        assertEquals("#00FF00", attribute("VMS1", "Alarm", "stroke"));
        assertEquals("#FF0000", attribute("VMS2", "Alarm", "stroke"));
        assertEquals("#00FF00", busvao.getAttribute(element("art.lightstuds.circuit", "1", null), "fill"));
        assertEquals("#EAEAEA", busvao.getAttribute(element("art.lightstuds.circuit", "2", null), "fill"));
        assertEquals(0.2, Double.parseDouble(busvao.getAttribute(element("art.lightstuds.circuit", "3", null), "stroke-width")), 1e-6);
    }

    @Test
    void pvvSpeedTextFollowsSpeedAndState() {
        busvao.status();
        assertEquals("none", attribute("PVV2", "Text1", "display"));
        assertEquals("inline", attribute("PVV2", "Text2", "display"));
        assertEquals("none", attribute("PVV3", "Text1", "display"));
        assertEquals("none", attribute("PVV3", "Text2", "display"));
        PvvStatus pvv = status("PVV1");
        // A speed of 120 hides Text1 and shows the value in Text2; state 0 then hides Text2 as
        // well.
        pvv.speed = 120;
        busvao.status();
        assertEquals("none", attribute("PVV1", "Text1", "display"));
        assertEquals("120", ((Text) element("art.device", "PVV1", "Text2")).getContent().get(0));
        pvv.state = 0;
        busvao.status();
        assertEquals("none", attribute("PVV1", "Text2", "display"));
    }

    @Test
    void asfShowsTheSymbolOfItsState() {
        AsfStatus asf = status("ASF1");
        // State 8 maps to the empty name, which matches no symbol, so every symbol is expected
        // hidden. Each state is checked in full, so the unspecified iteration order of Map.of does
        // not matter.
        Map<Integer, String> symbols = Map.of(1, "Arrow", 2, "Cross", 3, "Right", 4, "Left", 7, "textBUS", 8, "");
        symbols.forEach((state, symbol) -> {
            asf.state = state;
            busvao.status();
            for (String each : new String[]{"Arrow", "Cross", "Right", "Left", "textBUS"}) {
                assertEquals(each.equals(symbol) ? "inline" : "none", attribute("ASF1", each, "display"), state + " " + each);
            }
        });
    }

    @Test
    void asfAndVmsColoursFollowStatus() {
        AsfStatus asf = status("ASF1");
        VmsGeneralStatus vms = status("VMS1");
        // Statuses 7 and 8 are expected to give the same colours for both devices.
        for (int value : new int[]{7, 8}) {
            asf.status = value;
            vms.status = value;
            busvao.status();
            assertEquals("#FF00FF", attribute("ASF1", "Background", "fill"));
            assertEquals("#800080", attribute("ASF1", "Border", "stroke"));
            assertEquals("#FF00FF", attribute("VMS1", "Background", "fill"));
            assertEquals("#800080", attribute("VMS1", "Alarm", "stroke"));
        }
        // Status 5 changes the colours of ASF1 and the fill of circuit 3.
        asf.status = 5;
        busvao.status();
        assertEquals("#000000", attribute("ASF1", "Background", "fill"));
        assertEquals("#00FF00", attribute("ASF1", "Border", "stroke"));
        assertEquals("#FF00FF", busvao.getAttribute(element("art.lightstuds.circuit", "3", null), "fill"));
    }

    private int[] paint(double scale, int x, int y) throws Exception {
        BufferedImage image = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.scale(scale, scale);
        diagram.render(g2);
        // A negative x skips the overlay but reads the same region at |x|, giving a plain-map
        // baseline.
        if (x >= 0) {
            busvao.paint(g2);
        }
        // Reads a 160x40 box at (x, y) in diagram units; at scale 0.4 with x = 100 and y = 290
        // that is a 64x16 block at (40, 116).
        return Arrays.stream(image.getRGB((int) (Math.abs(x) * scale), (int) (y * scale), (int) (160 * scale), (int) (40 * scale), null, 0, (int) (160 * scale)))
                .map(rgb -> rgb & 0xFFFFFF).toArray();
    }

    @Test
    void paintDrawsEachMessageInItsBoxForItsTime() throws Exception {
        VmsGeneralStatus vms = status("VMS1");
        // Every message shows for half a second. The frame repeats at once, differs after 550 ms
        // and matches again after 1100 ms, so the display cycles back.
        vms.lmessage.forEach(message -> message.time = 0.5f);
        int[] first = paint(1, 100, 290);
        assertTrue(Arrays.stream(first).anyMatch(rgb -> rgb == LED_ON));
        assertTrue(Arrays.stream(first).anyMatch(rgb -> rgb == LED_OFF));
        assertArrayEquals(first, paint(1, 100, 290));
        Thread.sleep(550);
        int[] second = paint(1, 100, 290);
        assertFalse(Arrays.equals(first, second));
        Thread.sleep(550);
        assertArrayEquals(first, paint(1, 100, 290));
    }

    @Test
    void paintIsFlatOnSmallBoxesAndDrawsNothingWithoutMessages() throws Exception {
        // At scale 0.4 the box is expected to be lit with no off pixels. The region at x = 400
        // matches the unpainted map, so nothing is drawn there.
        int[] flat = paint(0.4, 100, 290);
        assertTrue(Arrays.stream(flat).anyMatch(rgb -> rgb == LED_ON));
        assertFalse(Arrays.stream(flat).anyMatch(rgb -> rgb == LED_OFF));
        assertArrayEquals(paint(1, -400, 290), paint(1, 400, 290));
    }
}
