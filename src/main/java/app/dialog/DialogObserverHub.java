/*
 * Keeps a plain list of configuration listeners; registering twice stores two entries, and each
 * unregister removes one.
 */
package app.dialog;

import java.util.ArrayList;

public class DialogObserverHub {

	public ArrayList<ConfigurationListener> listeners = new ArrayList<ConfigurationListener>();

	public void register(ConfigurationListener listener) {
		listeners.add(listener);
	}

	public void unregister(ConfigurationListener listener) {
		listeners.remove(listener);
	}
}
