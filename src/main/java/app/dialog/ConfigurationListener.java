/*
 * Single-method callback that is handed a new Configuration object to react to.
 */
package app.dialog;

import android.content.res.Configuration;

public interface ConfigurationListener {
	public void onConfigurationChanged(Configuration newConfiguration);
}
