/*
 * Paints live device state onto an SVG map diagram. Each call to status() visits every element
 * carrying an "art.device" attribute and runs a cached action that calls the public status
 * overload whose parameter type is that device's class. The overloads for Pvv, LightStuds, Asf and
 * VmsGeneral set colours, visibility and text on child elements found by their "art.id" value.
 * paint() draws the current message of each VmsGeneral into its Background box, and one
 * VmsMessageStorage per device identifier rotates through the device's messages by their display
 * time.
 */
package art.client.maps;

import art.client.models.Shared;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphicsRuntime;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.lightstuds.status.LightStudsStatus_BUSVAO_Circuit;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfStatus;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvAlarms;
import art.library.model.devices.vms.pvv.PvvStatus;
import art.library.utils.ArticScalableVectorGraphics;
import art.library.vmsboard.BoardDocument;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class BUSVAO extends DeviceGraphicsRuntime {

    /**
     * Runtime classes of the devices in the shared model. It stays null until the first status()
     * call fills it, and refreshElement depends on it being filled by then.
     */
    private Set<Class> deviceClasses = null;
    /**
     * Per-element action that invokes the matching overload with the Device object captured when
     * the element was first bound.
     */
    private final HashMap<SVGElement, Runnable> mapRunnableElements = new HashMap<>();

    public BUSVAO(SVGDiagram diagram) {
        super(diagram);
    }

    @Override
    public void status() {
        if (deviceClasses == null) {
            // The set is built on the first call only and reused by every later call.
            deviceClasses = Shared.model.modelDevices.getDevicesListRead().stream().map(d -> d.getClass()).collect(Collectors.toSet());
        }
        getElementsContainingField("art.device").stream().forEach(e -> refreshElement(e));
    }

    /**
     * Binds the element to the status overload matching its device class on first use, then runs it.
     */
    private void refreshElement(SVGElement element) {
        try {
            // On first sight the element is bound by comparing the device's class name with each
            // known class. If no class matches, nothing is cached and the lookup repeats on the
            // next status() call.
            if (!mapRunnableElements.containsKey(element)) {
                for (Class deviceClass : deviceClasses) {
                    if (Shared.model.modelDevices.getDevice(getAttribute(element, "art.device")).getClassName().equals(deviceClass.getName())) {
                        // getMethod needs a public overload whose parameter type is exactly this
                        // class. If none exists, the exception is swallowed by the outer catch, so
                        // the element stays unbound and is retried each cycle.
                        Method m = this.getClass().getMethod("status", deviceClass, SVGElement.class);
                        Device device = Shared.model.modelDevices.getDevice(getAttribute(element, "art.device"));
                        // Failures inside an overload are printed and contained, so one bad
                        // element does not stop the rest of the refresh loop.
                        mapRunnableElements.put(element, () -> {
                            try {
                                m.invoke(this, device, element);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        // Running at once means the element is painted in the same cycle in which
                        // it gets bound.
                        mapRunnableElements.get(element).run();
                        return;
                    }
                }
            } else {
                mapRunnableElements.get(element).run();
            }
        } catch (Exception ex) {

        }
    }

    public void status(Pvv svgDevice, SVGElement element) {
        PvvStatus status = svgDevice.getDeviceStatus();
        PvvAlarms alarms = svgDevice.getDeviceAlarms();
        SVGElement background = getChildContainingField(element, "art.id", "Background");
        SVGElement border = getChildContainingField(element, "art.id", "Border");
        SVGElement alarm = getChildContainingField(element, "art.id", "Alarm");
        SVGElement textUnder100 = getChildContainingField(element, "art.id", "Text1");
        SVGElement textOver100 = getChildContainingField(element, "art.id", "Text2");
        // Both speed texts are hidden first, and at most one is shown again below.
        setAttribute(textUnder100, "display", "none", 999);
        setAttribute(textOver100, "display", "none", 999);

        setAttribute(alarm, "display", "inline", 999);
        setAttribute(alarm, "stroke", "#FF0000", 999);

        setAttribute(background, "fill", "#FF00FF");
        setAttribute(border, "stroke", "#800080");
        // The alarm outline's width follows the alarm severity value.
        setAttribute(alarm, "stroke-width", alarms.getServerityAlarm());
        // Fill and stroke come as a pair. For example, status 2 gives a yellow fill "#FFFF00" with
        // the darker stroke "#7C7C00".
        setAttribute(background, "fill", getGenericDualStatusColor(status.status)[0]);
        setAttribute(border, "stroke", getGenericDualStatusColor(status.status)[1]);

        // Speed is shown only for a nonzero state. Speed 120 uses Text2 and speed 80 uses Text1,
        // so three-digit values get their own text element.
        if (status.state != 0) {
            SVGElement textObject;
            if (status.speed >= 100) {
                textObject = textOver100;
            } else {
                textObject = textUnder100;
            }
            setText(textObject, String.valueOf(status.speed));
            setAttribute(textObject, "display", "inline", 999);
        }
    }

    public void status(LightStuds svgDevice, SVGElement element) {
        // The circuit number comes from the element's own "art.lightstuds.circuit" attribute, so
        // several elements can share one LightStuds device.
        int circuitNumber = element.getPresAbsolute("art.lightstuds.circuit").getIntValue();
        Optional<LightStudsStatus_BUSVAO_Circuit> circuitOpt = svgDevice.getDeviceStatus().BUSVAO.circuits.stream().filter(circuit -> circuit.number == circuitNumber).findAny();
        // Magenta stays as the fill when no circuit with this number is present in the status.
        setAttribute(element, "fill", "#FF00FF", 999);
        // A 0.2 outline marks any alarm severity above zero; otherwise the outline width is 0.
        setAttribute(element, "stroke-width", svgDevice.getServerityAlarm() > 0 ? 0.2f : 0d, 999);
        if (circuitOpt.isPresent()) {
            // status 2 shows the circuit as on
            setAttribute(element, "fill", circuitOpt.get().status == 2 ? "#00FF00" : "#EAEAEA", 999);
        }
    }

    public void status(Asf svgDevice, SVGElement element) throws Exception {
        AsfStatus status = svgDevice.getDeviceStatus();

        SVGElement border = getChildContainingField(element, "art.id", "Border");
        SVGElement background = getChildContainingField(element, "art.id", "Background");
        SVGElement arrow = getChildContainingField(element, "art.id", "Arrow");
        SVGElement cross = getChildContainingField(element, "art.id", "Cross");
        SVGElement right = getChildContainingField(element, "art.id", "Right");
        SVGElement left = getChildContainingField(element, "art.id", "Left");
        SVGElement textBUS = getChildContainingField(element, "art.id", "textBUS");
        // Every symbol is hidden first, so a state outside 1, 2, 3, 4 and 7 leaves the sign blank.
        setAttribute(arrow, "display", "none", 999);
        setAttribute(cross, "display", "none", 999);
        setAttribute(right, "display", "none", 999);
        setAttribute(left, "display", "none", 999);
        setAttribute(textBUS, "display", "none", 999);

        // State 7 shows only the BUS text, and state 8 leaves every symbol hidden.
        boolean knownStatus = status.state != 8;

        if (knownStatus) {
            setAttribute(arrow, "display", status.state == 1 ? "inline" : "none", 999);
            setAttribute(cross, "display", status.state == 2 ? "inline" : "none", 999);
            setAttribute(right, "display", status.state == 3 ? "inline" : "none", 999);
            setAttribute(left, "display", status.state == 4 ? "inline" : "none", 999);
            setAttribute(textBUS, "display", status.state == 7 ? "inline" : "none", 999);
        }
        // Defaults are a black background with a green border. Status 3 turns only the border red,
        // status 7 or 8 gives a magenta background with a purple border, and all other values keep
        // the defaults.
        String colorBackground = "#000000";
        String colorAlarm = "#00FF00";
        switch (status.status) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                colorAlarm = "#FF0000";
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
            case 8:
                colorBackground = "#FF00FF";
                colorAlarm = "#800080";
                break;
            default:
                break;
        }
        setAttribute(border, "stroke", colorAlarm, 999);
        setAttribute(background, "fill", colorBackground, 999);
    }

    public void status(VmsGeneral svgDevice, SVGElement element) throws Exception {
        SVGElement background = getChildContainingField(element, "art.id", "Background");
        SVGElement alarm = getChildContainingField(element, "art.id", "Alarm");

        // Uses the same colour rule as the Asf overload, applied to the Background fill and the
        // Alarm stroke.
        String backGroundColor = "#000000";
        String alarmColor = "#00FF00";
        switch (svgDevice.getDeviceStatus().status) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                alarmColor = "#FF0000";
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
            case 8:
                backGroundColor = "#FF00FF";
                alarmColor = "#800080";
                break;
            default:
                break;
        }
        setAttribute(background, "fill", backGroundColor, 999);
        setAttribute(alarm, "stroke", alarmColor, 999);
    }

    /**
     * Returns {fill, stroke}, where the stroke is a darker shade of the fill. Status 0, 7, 8 and
     * any unlisted value all give the magenta pair.
     */
    private static String[] getGenericDualStatusColor(int status) {
        String fillColor = "#FF00FF";
        String strokeColor = "#7C007C";
        switch (status) {
            case 0:
                break;
            case 1:
                fillColor = "#00FF00";
                strokeColor = "#007C00";
                break;
            case 2:
                fillColor = "#FFFF00";
                strokeColor = "#7C7C00";
                break;
            case 3:
                fillColor = "#FF0000";
                strokeColor = "#7C0000";
                break;
            case 4:
                fillColor = "#B97A57";
                strokeColor = "#5A3B2A";
                break;
            case 5:
                fillColor = "#7C7C7C";
                strokeColor = "#3E3E3E";
                break;
            case 6:
                fillColor = "#0000FF";
                strokeColor = "#00007C";
                break;
            case 7:
                fillColor = "#FF00FF";
                strokeColor = "#7C007C";
                break;
            case 8:
                fillColor = "#FF00FF";
                strokeColor = "#7C007C";
                break;
            default:
                break;
        }
        return new String[]{fillColor, strokeColor};
    }

    /**
     * Message rotation state per VMS identifier, kept across paint calls.
     */
    private final HashMap<String, VmsMessageStorage> mapMessages = new HashMap<>();

    public void paint(Graphics2D g2) {
        System.out.println("PAINTING VMS");
        for (SVGElement element : getElementsContainingField("art.device")) {
            Device device = Shared.model.modelDevices.getDevice(getAttribute(element, "art.device"));
            if (device instanceof VmsGeneral) {
                VmsGeneral vms = (VmsGeneral) device;
                // A storage is created the first time an identifier is seen, so rotation continues
                // from one paint call to the next.
                if (!mapMessages.containsKey(vms.getIdentifier())) {
                    mapMessages.put(vms.getIdentifier(), new VmsMessageStorage());
                }
                VmsMessageStorage messageStore = mapMessages.get(vms.getIdentifier());
                SVGElement background = getChildContainingField(element, "art.id", "Background");
                Shape shape = ArticScalableVectorGraphics.getBoundingBox(background);
                // Width and height are the box size multiplied by the transform's scale factors,
                // giving roughly the on-screen size used to choose the rendering path.
                double w = shape.getBounds2D().getWidth() * g2.getTransform().getScaleX();
                double h = shape.getBounds2D().getHeight() * g2.getTransform().getScaleY();

                messageStore.getNextMessage(vms.getDeviceStatus().lmessage).ifPresent((message) -> {

                    BoardDocument document = message.document;

                    // If the box is smaller than 1.25 times the document in either direction, the
                    // plain bitmap is used. For example, a 96-unit-wide document needs a box at
                    // least 120 wide, so a box 100 wide takes the fast scaled path.
                    boolean tooNarrow = w < document.width * 1.25f;
                    boolean tooLow = h < document.height * 1.25f;

                    if (tooNarrow || tooLow) {
                        BufferedImage image = document.getBufferedImage();
                        // The image is scaled to the unscaled box size, because g2's transform
                        // applies the zoom when drawing.
                        g2.drawImage(image.getScaledInstance((int) shape.getBounds2D().getWidth(), (int) shape.getBounds2D().getHeight(), Image.SCALE_FAST), (int) shape.getBounds2D().getX(), (int) shape.getBounds2D().getY(), null);

                    } else {
                        BufferedImage image = document.getRealisticImage((int) shape.getBounds2D().getWidth(), (int) shape.getBounds2D().getHeight(), true);
                        // Bilinear interpolation is used only for this draw. Afterwards g2 is set
                        // to nearest neighbour, whatever hint it had before.
                        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                        g2.drawImage(image, (int) shape.getBounds2D().getX(), (int) shape.getBounds2D().getY(), null);
                        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                    }

                });

            }
        }
    }

    /**
     * Holds the message list last seen for one device, plus which message is shown and since when.
     */
    public class VmsMessageStorage {

        private List<VmsGeneralStatusMessage> lMessage;

        private long currentMessageTimestamp = 0;

        private VmsGeneralStatusMessage currentMessage;

        public Optional<VmsGeneralStatusMessage> getNextMessage(List<VmsGeneralStatusMessage> currentMessages) {
            // If the incoming list differs from the stored one, the list is replaced and rotation
            // restarts from the first message.
            checkMessageList(currentMessages);
            Optional<VmsGeneralStatusMessage> messageOpt = Optional.empty();
            if (lMessage.isEmpty()) {
                return messageOpt;
            }
            // A fresh or replaced list starts at index 0 and records the start time.
            if (currentMessage == null) {
                messageOpt = Optional.of(lMessage.get(0));
                currentMessageTimestamp = System.currentTimeMillis();
                currentMessage = messageOpt.get();
            } else {
                // Message time is in seconds and is converted to milliseconds, so a time of 5
                // keeps the message for 5000 ms before advancing.
                if (System.currentTimeMillis() - currentMessageTimestamp >= (currentMessage.time * 1e3f)) {
                    currentMessageTimestamp = System.currentTimeMillis();
                    // get next in list index
                    int messageIndex = lMessage.indexOf(currentMessage);
                    // Advancing wraps around. With three messages, index 2 goes back to 0, and a
                    // message not found (index -1) also restarts at 0.
                    messageIndex = messageIndex >= lMessage.size() - 1 ? 0 : messageIndex + 1;
                    currentMessage = lMessage.get(messageIndex);
                }
                messageOpt = Optional.of(currentMessage);
            }
            return messageOpt;
        }

        private void checkMessageList(List<VmsGeneralStatusMessage> currentMessages) {
            try {
                // If the comparison throws, the stored list and the current message are left
                // unchanged.
                if (!Serialization.equals(currentMessages, lMessage)) {
                    lMessage = currentMessages;
                    currentMessage = null;
                }
            } catch (Exception ex) {

            }
        }
    }
}
