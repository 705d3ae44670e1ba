package app.settings.list;

import android.view.View;

public class SettingsItem {
    public int type = -1; // item kind, also sent to the handler when the check box is clicked
	public int title = 0; // control resource id of text view
	/**
	 * String resource id of the subtitle; 0 or less sets none.
	 */
	public int subtitleResId = 0;
	public int checkVisibility = View.GONE; // control checkbox visibility (View.VISIBLE / View.GONE (default))
	public boolean enabled = false; // control view enabled
	public boolean isHeader = false; // header row that shows only the sign-up button
}
