/*
 * Changes the current shape's picture brightness and contrast through the engine's shape-info
 * table, and forwards fill-type, solid-color and multi-select calls to a ShapeFormatEditor and the
 * engine interface. setBrightnessContrast fetches the record stored under key 1024, edits it in
 * place, puts it back under the same key and passes the table to setShapeInfo with a flag that
 * tells whether any value changed.
 */
package app.chart2;

import app.text.StringHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.E.EV_SHAPE_FORMAT_SELECTOR;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * <code>PictureCorrectionFormat</code>
 * Selector connecting an engine and outside
 *
 */
public class PictureCorrectionFormat extends ChartControllerFactory implements E, EV_SHAPE_FORMAT_SELECTOR
{
	public ShapeFormatEditor selector = new ShapeFormatEditor();
	
	@Override 
	public long getFlags(){ return selector.getSolidColor();	}

	@Override
	public FillType getFillType() {	return selector.getFillType(); }

	@Override
	public void setMultiSelect(boolean isMultiSelect) {
		if(isMultiSelect == true){
			evInterface.ISetMultiSelect(1);
		}else{
			evInterface.ISetMultiSelect(0);
		}
		
	}
	
	/**
	 * A value of -1 in one argument means only the other one applies, and bSetDefault ignores both
	 * arguments and zeroes brightness and contrast.
	 */
	public final void setBrightnessContrast(int brightValue, int contrastValue, boolean bSetDefault){

		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(1024);
		EV.SHAPE_PICTURE_CORRECTION pictureInfo = (EV.SHAPE_PICTURE_CORRECTION)shapeInfo.get(1024);
		
		if(pictureInfo == null)
		{
			throw new NullPointerException(StringHelper.concatStringInt("Picture Correction is NULL, request Selector = ", 1024));
		}
		
		// The preset is cleared on every call, even when brightness and contrast stay the same.
		pictureInfo.nBrightnessContrastPreset = 0;

		boolean bCheck = false;
		if(bSetDefault)
		{
			// The changed flag is raised only if a value was nonzero, so resetting values that are
			// already zero commits with the flag false.
			if(pictureInfo.nBrightness != 0 || pictureInfo.nContrast != 0)
            {
                bCheck = true;
            }
            pictureInfo.nBrightness = 0;
            pictureInfo.nContrast = 0;
		}
		else
		{
			// Example: (-1, 30) with stored contrast 10 sets contrast to 30 and commits at once;
			// if contrast is already 30, or neither argument is -1, nothing changes and the record
			// is committed with the flag false.
			if(brightValue == -1 && pictureInfo.nContrast != contrastValue)
			{
				pictureInfo.nContrast = contrastValue;
				bCheck = true;
				shapeInfo.put(1024, pictureInfo);
				EvShapeInterfaceUtil.setShapeInfo(shapeInfo, bCheck);
				return;
			}		
			
			if(contrastValue == -1 && pictureInfo.nBrightness != brightValue)
			{
				pictureInfo.nBrightness = brightValue;
				bCheck = true;
			}
		}
		
		shapeInfo.put(1024, pictureInfo);
		EvShapeInterfaceUtil.setShapeInfo(shapeInfo, bCheck);
	}

}
