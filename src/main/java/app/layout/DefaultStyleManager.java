/*
 * Passes border and gradient settings between the app's holder objects and the engine's EV
 * structures through the inherited evInterface. applyBorder first reads the engine's word border
 * for the selector that matches the scope. It then overwrites all four sides and writes the border
 * back. getGradientFill reads the page color fill and copies its gradient stops into one
 * GradientInfo that it reuses across calls.
 */
package app.layout;

import com.privenex.office.evengine.EV;

public class DefaultStyleManager extends StyleManager {
    public BorderInfo borderInfo;
    public BorderInfo cellBorder;
    /**
     * Created on the first getGradientFill call and reused after that, so every caller gets the
     * same object and each call overwrites what the last one wrote.
     */
    public GradientInfo gradientInfo;
    public ShapeInfo shapeInfo;

    @Override
    public void applyBorder(BorderInfo borderInfo) {
        // Maps the scope to the engine selector: TEXT becomes 0, PARAGRAPH 1 and PAGE 2. A null
        // scope makes the enum switch throw NullPointerException.
        int nSelector = 0;
        switch (borderInfo.scope) {
            case TEXT:
                nSelector = 0;
                break;

            case PARAGRAPH:
                nSelector = 1;
                break;

            case PAGE:
                nSelector = 2;
                break;
        }

        // Reads the current border for that selector so that any fields not set below keep the
        // engine's values.
        EV.WORDBORDER ev_border = evInterface.IGetWordBorder(nSelector);
        ev_border.nSelector = nSelector;
        ev_border.nBorderType = borderInfo.borderType;

        // All four sides get the same line style, width and color. Only the spacing differs per
        // side, and every side is marked as present.
        ev_border.stTopBorder.nLineStyle = borderInfo.lineStyle;
        ev_border.stTopBorder.nWidthPrefix = borderInfo.width;
        ev_border.stTopBorder.nColor = borderInfo.color;
        ev_border.stLeftBorder.nLineStyle = borderInfo.lineStyle;
        ev_border.stLeftBorder.nWidthPrefix = borderInfo.width;
        ev_border.stLeftBorder.nColor = borderInfo.color;
        ev_border.stRightBorder.nLineStyle = borderInfo.lineStyle;
        ev_border.stRightBorder.nWidthPrefix = borderInfo.width;
        ev_border.stRightBorder.nColor = borderInfo.color;
        ev_border.stBottomBorder.nLineStyle = borderInfo.lineStyle;
        ev_border.stBottomBorder.nWidthPrefix = borderInfo.width;
        ev_border.stBottomBorder.nColor = borderInfo.color;
        ev_border.stTopBorder.nSpace = borderInfo.topSpace;
        ev_border.stLeftBorder.nSpace = borderInfo.leftSpace;
        ev_border.stRightBorder.nSpace = borderInfo.rightSpace;
        ev_border.stBottomBorder.nSpace = borderInfo.bottomSpace;
        ev_border.stTopBorder.bExist = true;
        ev_border.stLeftBorder.bExist = true;
        ev_border.stRightBorder.bExist = true;
        ev_border.stBottomBorder.bExist = true;
        ev_border.nOffsetFrom = borderInfo.offsetFrom;
        evInterface.ISetWordBorder(ev_border);
    }

    @Override
    public GradientInfo getGradientFill() {
        if (gradientInfo == null)
            gradientInfo = new GradientInfo();

        // The gradient is read from the page color fill. Its stop count decides how many leading
        // slots of colors and positions get filled.
        EV.SHAPE_FILL shapeFill  = evInterface.IGetPageColor();
        gradientInfo.stopCount = shapeFill.stGradientFill.nGradientStopNumbers;

        // For example, with 3 stops, slots 0 to 2 are overwritten and the later slots keep
        // whatever earlier calls left there. Each stop color is cast to int.
        for (int index = 0;index < shapeFill.stGradientFill.nGradientStopNumbers;index++) {
            gradientInfo.colors[index] = (int)shapeFill.stGradientFill.stGradientStop[index].nGradientStopColor.nColor;
            gradientInfo.positions[index] = shapeFill.stGradientFill.stGradientStop[index].nGradientStopLocation;
            gradientInfo.direction = shapeFill.stGradientFill.nGradientDirection;
            gradientInfo.type = shapeFill.stGradientFill.nGradientType;
        }

        return gradientInfo;
    }
}
