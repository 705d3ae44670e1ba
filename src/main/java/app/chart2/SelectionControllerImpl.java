/*
 * Answers selection queries by delegating to a ShapeFormatEditor held in a field, and sends
 * multi-select to the engine as 1 or 0.
 */
package app.chart2;

public class SelectionControllerImpl extends SelectionController 
{
	public ShapeFormatEditor selection = new ShapeFormatEditor();
	
	@Override
	public long getFlags() {
		return selection.getSolidColor();
	}

	@Override
	public FillType getFillType() {
		return selection.getFillType();
	}

	@Override
	public void setMultiSelect(boolean select) {
		if( select )
			evInterface.ISetMultiSelect(1);
		else
			evInterface.ISetMultiSelect(0);
	}
}
