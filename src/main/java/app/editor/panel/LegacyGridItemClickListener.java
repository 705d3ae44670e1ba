/*
 * Grid tap handler that asks the grid's own adapter for the shape id at the tapped position and
 * adds that id to the panel's recent shapes.
 */
package app.editor.panel;

import android.view.View;
import android.widget.AdapterView;

public class LegacyGridItemClickListener implements AdapterView.OnItemClickListener {

	public final EditPanelInsertShape panel;

	public LegacyGridItemClickListener(EditPanelInsertShape panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EditPanelInsertShape.ShapeGridAdapter legacyAdapter = (EditPanelInsertShape.ShapeGridAdapter)parent.getAdapter();
		int shapeId = legacyAdapter.getShapeIdAt(position);

		// An id of 0 is never added to the recent shapes.
		if (shapeId != 0)
			EditPanelInsertShape.addRecentShape(panel, shapeId);
	}

}
