/*
 * Runnable that acts only while the owner's action bar layout exists and is visible. It first
 * posts a surface-background-changed event with all-zero arguments to the owner's host, then sets
 * the layout GONE.
 */
package app.document.toolbar.items;

import android.view.View;
import android.widget.LinearLayout;
import app.doc.session.DocumentEvent;

public class HideLayoutTask implements Runnable {
	public final ActionBarManager owner;

	public HideLayoutTask(ActionBarManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.actionBarLayout != null && this.owner.actionBarLayout.getVisibility() == View.VISIBLE) {
			this.owner.host.postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
			LinearLayout v = owner.actionBarLayout;
			if (v != null) v.setVisibility(View.GONE);
		}
	}
}
