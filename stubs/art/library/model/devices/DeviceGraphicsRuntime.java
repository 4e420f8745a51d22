package art.library.model.devices;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.SVGException;
import com.kitfox.svg.Text;
import com.kitfox.svg.animation.AnimationElement;

import java.awt.Graphics2D;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the art library's map runtime base: a runtime overrides status() and paint(), and
 * finds and changes the elements of its SVG diagram through these helpers.
 */
public abstract class DeviceGraphicsRuntime {
    private final SVGDiagram diagram;

    public DeviceGraphicsRuntime(SVGDiagram diagram) {
        this.diagram = diagram;
    }

    public abstract void status();

    public abstract void paint(Graphics2D g2);

    public List<SVGElement> getElementsContainingField(String field) {
        return descendants(diagram.getRoot())
                .filter(element -> element.getPresAbsolute(field) != null)
                .collect(Collectors.toList());
    }

    public String getAttribute(SVGElement element, String name) {
        return element.getPresAbsolute(name).getStringValue();
    }

    public SVGElement getChildContainingField(SVGElement element, String field, String value) {
        return element.getChildren(null).stream()
                .flatMap(DeviceGraphicsRuntime::descendants)
                .filter(child -> child.getPresAbsolute(field) != null && value.equals(getAttribute(child, field)))
                .findFirst()
                .orElse(null);
    }

    public void setAttribute(SVGElement element, String name, Object value) {
        try {
            element.removeAttribute(name, AnimationElement.AT_XML);
            element.addAttribute(name, AnimationElement.AT_XML, String.valueOf(value));
            element.updateTime(0);
        } catch (SVGException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAttribute(SVGElement element, String name, Object value, int priority) {
        setAttribute(element, name, value);
    }

    public void setText(SVGElement textElement, String text) {
        Text textObject = (Text) textElement;
        textObject.getContent().clear();
        textObject.appendText(text);
        try {
            textObject.rebuild();
        } catch (SVGException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Stream<SVGElement> descendants(SVGElement element) {
        return Stream.concat(Stream.of(element),
                element.getChildren(null).stream().flatMap(DeviceGraphicsRuntime::descendants));
    }
}
