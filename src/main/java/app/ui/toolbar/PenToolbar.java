/*
 * Pen toolbar variant for the document screen. After base construction it looks up the pen, erase,
 * lasso and panning views by id. Each call to updateDescriptions then sets those four buttons'
 * content descriptions from string resources.
 */
package app.ui.toolbar;

import app.editor.core.DocumentFragmentBase;
import app.res.IdRes;
import app.res.StringRes;

public class PenToolbar extends app.document.toolbar.items.PenToolbar
{
	public PenToolbar(DocumentFragmentBase docFragment)
	{
		super(docFragment);

		docFragment.findViewSafe(IdRes.toolbar_pen);
		docFragment.findViewSafe(IdRes.toolbar_erase);
		docFragment.findViewSafe(IdRes.actionbar_lasso);
		docFragment.findViewSafe(IdRes.edit_toolbar_freedraw_Panning);
	}

	@Override
	public void	updateDescriptions(int orientation)
	{
		penButton.setContentDescription(activity.getString(StringRes.cm_action_bar_pen));
		eraseButton.setContentDescription(activity.getString(StringRes.cm_action_bar_pendraw_erase));
		lassoButton.setContentDescription(activity.getString(StringRes.cm_action_bar_pendraw_lasso));
		panningButton.setContentDescription(activity.getString(StringRes.cm_action_bar_freedraw_panning));
	}
}
