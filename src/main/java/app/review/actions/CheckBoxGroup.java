/*
 * Makes a set of CheckBoxes act like radio buttons. addBox registers each box and routes its
 * clicks to onClick, which keeps only the clicked box checked. onClick records that box in
 * selectedBox and reports its id and list position to listener. allowDeselect decides whether
 * clicking the checked box again clears selectedBox or leaves the box checked.
 */
package app.review.actions;

import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

public class CheckBoxGroup implements View.OnClickListener
{
	public CheckBox selectedBox;
	public ArrayList<CheckBox> boxes = null;
	public OnSelectListener listener;
	public boolean allowDeselect = true;

	public CheckBoxGroup() {
		boxes = new ArrayList<CheckBox>();
	}

	public void addBox(CheckBox checkBox)
	{
		if(checkBox == null)
			return;

		// Only a box that was actually added gets the click handler. A box that is already checked
		// becomes the selection and unchecks any earlier one.
		if(this.boxes.add(checkBox) == true)
		{
			if(checkBox.isChecked() == true)
			{
				if(this.selectedBox != null)
					this.selectedBox.setChecked(false);

				this.selectedBox = checkBox;
			}

			checkBox.setOnClickListener(this);
		}
	}

	public void clearChecked()
	{
		if(this.selectedBox != null)
			this.selectedBox.setChecked(false);
	}

	/**
	 * An index past the end, or a box already in the requested state, returns false. Otherwise the
	 * box at index becomes selectedBox whether it is being checked or unchecked, and the other
	 * boxes are not touched.
	 */
	public boolean setCheckedAt(int index, boolean checked) {
		if (boxes != null && index < boxes.size()) {
			if (boxes.get(index).isChecked() != checked) {
				CheckBox box = boxes.get(index);
				box.setChecked(checked);
				selectedBox = box;
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof CheckBox) {
			CheckBox box = (CheckBox) view;
			// The CheckBox has already toggled itself when onClick runs, so checked holds the new
			// state.
			boolean checked = box.isChecked();
			box.playSoundEffect(SoundEffectConstants.CLICK);

			if (checked == true) {
				if (selectedBox != null) {
					selectedBox.setChecked(checked = false);
				}

				selectedBox = box;
				box.setChecked(checked = true);
				if (listener != null) {
					int id = selectedBox == null ? -1 : selectedBox.getId();
					int index = boxes.indexOf(selectedBox);
					listener.onSelect(this, id, index);
				}
			} else {
				if (selectedBox != null && selectedBox.equals(box)) {
					if (allowDeselect) {
						selectedBox = null;
					} else if (selectedBox.isChecked() == false) {
						selectedBox.setChecked(checked = true);
					}
				}
			}
		}
	}

	public interface OnSelectListener {
		void onSelect(CheckBoxGroup checkBoxGroup, int id, int index);
	}
}
