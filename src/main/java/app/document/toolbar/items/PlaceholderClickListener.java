/*
 * Empty click handler; the controller passed in is accepted but never stored.
 */
package app.document.toolbar.items;

import android.view.View;

public class PlaceholderClickListener implements View.OnClickListener {
	public PlaceholderClickListener(ActionBarController owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
