/*
 * Reacts to a pick in a check-box group. When the group has no selected box, it only drops the
 * owner's mode from 2 back to 0. Otherwise it sets mode 2 and finds the index of the chosen value
 * in valueIds. It then applies the owner's gradient template at that same index and clears the
 * color panel's checks.
 */
package app.pagebackground;

import app.review.actions.CheckBoxGroup;

public class BorderLineSelectListener implements CheckBoxGroup.OnSelectListener
{
	public final PageBackgroundColorFragment owner_;

	public final int[] valueIds;

	public BorderLineSelectListener(PageBackgroundColorFragment owner, int[] linerResId)
	{
		this.owner_ = owner;
		this.valueIds = linerResId;
	}

	@Override
	public void onSelect(CheckBoxGroup group, int value, int oldValue)
	{
		int prevId = -1;
		if(group.selectedBox != null)
			prevId = group.selectedBox.getId();

		if (prevId == -1) {
			if (this.owner_.mode == 2)
				this.owner_.mode = 0;
			return;
		}
		else
		{
			this.owner_.mode = 2;

			// find selected pattern
			int v = 0;
			for(v = 0; v < valueIds.length; v++)
			{
				if(valueIds[v] == value)
					break;
			}

			this.owner_.applyGradientTemplate(this.owner_.getGradientTemplates()[v]);
			this.owner_.colorPanel.clearChecks();
		}
	}
}
