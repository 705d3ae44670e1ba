/*
 * Click listener whose handler is empty; it discards its constructor argument.
 */
package app.document.toolbar.items;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
	public NoOpClickListener(ActionBarManager owner) {
	}

	@Override
	public void onClick(View v) {
	}
}
