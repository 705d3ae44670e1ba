/*
 * When not in full screen, not auto-rotating, and DocumentChecks.isAllowed is true, shows the next
 * child of actionBarSwitcher, scrolls editCtrl down by one pixel, and gives it focus.
 */
package app.text.editor;

import app.database.AppFeatures;
import app.storage.DocumentChecks;

public class ScrollFlipRunnable implements Runnable
{
	public final TextEditFragment editor;
	
	public ScrollFlipRunnable(TextEditFragment editor)
	{
		this.editor = editor;
	}
	
	@Override
	public void run()
	{
		if (!editor.fullScreen && !AppFeatures.isAutoRotate() && DocumentChecks.isAllowed())
		{ 
            editor.actionBarSwitcher.showNext();
			editor.editCtrl.scrollBy(0, 1);
			editor.editCtrl.requestFocus();
		}
	}
}
