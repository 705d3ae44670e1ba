/*
 * Click handler with an empty body; the owner passed to the constructor is dropped.
 */
package app.document.toolbar.items;

import android.view.View;

/**
 * Ignores clicks
 */
public class IgnoreClickListener implements View.OnClickListener {
	public IgnoreClickListener(ActionBarController owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
