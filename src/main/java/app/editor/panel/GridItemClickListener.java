/*
 * Handles taps on a shape grid. It asks the grid's ShapeGridAdapter for the shape id at the tapped
 * position, ignores an id of 0, and passes any other id to selectShape for the owner.
 */
package app.editor.panel;

import android.view.View;
import android.widget.AdapterView;

public class GridItemClickListener implements AdapterView.OnItemClickListener {
	public final EditPanelInsertShape2 owner;
	
	public GridItemClickListener(EditPanelInsertShape2 owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter must be an EditPanelInsertShape2.ShapeGridAdapter, or this cast throws
		// ClassCastException.
		int shapeId = ((EditPanelInsertShape2.ShapeGridAdapter) parent.getAdapter()).getShapeId(position);
		if (shapeId != 0) {
			EditPanelInsertShape2.selectShape(owner, shapeId);
		}
		
	}
}
