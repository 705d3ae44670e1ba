/*
 * Records a tapped table shape as recent. The position is resolved through the adapter's
 * getShapeIdAt, and any non-zero id is passed to the static addRecentShape with the owner.
 */
package app.editor.panel;

import android.view.View;
import android.widget.AdapterView;

public class TableItemClickListener implements AdapterView.OnItemClickListener {
	public final EditPanelInsertShape owner;
	public TableItemClickListener(EditPanelInsertShape owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter must be an EditPanelInsertShape.ShapeGridAdapter, or this cast throws; an id
		// of 0 means the cell is ignored.
		int shapeId = ((EditPanelInsertShape.ShapeGridAdapter) parent.getAdapter()).getShapeIdAt(position);
		if (shapeId != 0) {
			EditPanelInsertShape.addRecentShape(owner, shapeId);
		}		
	}
}
