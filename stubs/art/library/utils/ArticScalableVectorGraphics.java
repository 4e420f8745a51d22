package art.library.utils;

import com.kitfox.svg.RenderableElement;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.SVGException;

import java.awt.Shape;

/**
 * Stand-in for the art library's SVG utilities: an element's bounding box in SVG units.
 */
public class ArticScalableVectorGraphics {

    public static Shape getBoundingBox(SVGElement element) {
        try {
            return ((RenderableElement) element).getBoundingBox();
        } catch (SVGException e) {
            throw new IllegalStateException(e);
        }
    }
}
