/*
 * Implements ShapeStyle on top of the engine. Fill type, solid color and multi-select go through a
 * ShapeFormatEditor and evInterface. Gradient colors make a round trip through an engine draw-info
 * struct, and gradient info is read from the fill record under selector 2. Quick-style presets are
 * written under selector 1, and isCompatibleVersion decides which preset field receives them.
 */
package app.chart2;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.E.EV_SHAPE_FORMAT_SELECTOR;
import com.privenex.office.evengine.E.EV_SHAPE_GRADIENT_DIRECTION;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * <code>ShapeStyleImpl</code>
 * Selector connecting an engine and outside
 * 
 * 
 */
public class ShapeStyleImpl extends ShapeStyle implements E, EV_SHAPE_FORMAT_SELECTOR, EV_SHAPE_GRADIENT_DIRECTION {

	public ShapeFormatEditor selector = new ShapeFormatEditor();
	/**
	 * The same cached object is overwritten and returned by every getGradientInfo call, so a
	 * caller holding an earlier result sees later values.
	 */
	public GradientInfo gradientInfo;
	
	@Override
	public long getFlags() {
		return selector.getSolidColor();
	}

	@Override
	public FillType getFillType() {
		return selector.getFillType();
	}

	@Override
	public void setMultiSelect(boolean isMultiSelect) {
		if (isMultiSelect == true) {
			evInterface.ISetMultiSelect(1);
		} 
		else {
			evInterface.ISetMultiSelect(0);
		}
	}

	@Override
	public GradientColorInfo updateGradientColors(GradientColorInfo colors){
		GradientColorInfo colorInfo = colors;
		
		if (colorInfo == null) {
			return new GradientColorInfo();
		} else {
			EV.DRAW_GRADIENTCOLOR_INFO drawColorInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getGradientDrawInfo();
			drawColorInfo.bBright = colorInfo.bright;
			drawColorInfo.bSupport = colorInfo.support;
			drawColorInfo.lColor1 = colorInfo.color1;
			drawColorInfo.lColor2 = colorInfo.color2;
			drawColorInfo.lColor3 = colorInfo.color3;
			drawColorInfo.lSelectedColor = colorInfo.selectedColor;
			
			drawColorInfo = evInterface.IGetGradientDrawColorInfo(drawColorInfo);
			colorInfo.bright = drawColorInfo.bBright;
			colorInfo.support = drawColorInfo.bSupport;
			colorInfo.color1  = drawColorInfo.lColor1;
			colorInfo.color2  = drawColorInfo.lColor2;
			colorInfo.color3  = drawColorInfo.lColor3;
			colorInfo.selectedColor = drawColorInfo.lSelectedColor;
		}
		
		return colorInfo;
	}

	@Override
	public GradientInfo getGradientInfo() {
		if (gradientInfo == null)
		{
			gradientInfo = new GradientInfo();
		}
	
		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(2);
		EV.SHAPE_FILL shapeFill = (EV.SHAPE_FILL) shapeInfo.get(2);
		
		// The cast drops any fractional part of the angle, for example 45.9 becomes 45.
		gradientInfo.angle = (int) shapeFill.stGradientFill.fGradientAngle;
		gradientInfo.gradientType = shapeFill.stGradientFill.nGradientType;
	
		// The direction is written only for type 9; for any other type it keeps whatever the
		// cached object already holds, which is null on first use.
		if(gradientInfo.gradientType == 9)
		{
			gradientInfo.direction = GradientDirection.FROM_CENTER;
		}
		
		return gradientInfo;
	}

	@Override
	public void setQuickStylePreset(int quickStyle) {
		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE shapeQuickStyle = (EV.SHAPE_QUICK_STYLE)shapeInfo.get(1);
		
		if(shapeQuickStyle == null){
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = 1");
		}
		// Compatible documents get frame type 4 and the theme preset; others get frame type 0 and
		// the plain shape preset. The unused preset field is left as the engine returned it.
		if(isCompatibleVersion()){			
			shapeQuickStyle.nQuickStyleFrameType = 4;
			shapeQuickStyle.nShapeThemePreset = quickStyle;
		}	
		else{
			shapeQuickStyle.nQuickStyleFrameType = 0;
			shapeQuickStyle.nShapePreset = quickStyle;
		}
		
		shapeInfo.put(1, shapeQuickStyle);
		// The changed flag is always true here, even when the new preset equals the old one.
		EvShapeInterfaceUtil.setShapeInfo(shapeInfo, true);
	}
	
	/**
	 * Only document type 1 is checked; any other type counts as compatible. For type 1 the engine
	 * interface must exist and report a compatibility version of at least 14, so version 12 gives
	 * false and selects the plain preset.
	 */
	public final boolean isCompatibleVersion()	{
		boolean bResult = true;
		int docType = getDocType();
		if(docType == 1) {
			bResult = ( evInterface != null && evInterface.IGetCompatibilityModeVersion() >= 14 );
		}
		return bResult;
	}
}
