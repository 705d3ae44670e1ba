/*
 * Wraps a KeyCallback as a View.OnKeyListener.
 */
package app.input;

import android.view.KeyEvent;
import android.view.View;

public class KeyForwarder {
	
	public static interface KeyCallback {
		boolean onKey(View v , int keyCode, KeyEvent event);
	}
	
	public KeyCallback callback;
	public View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Each key event goes straight to callback, and its return value becomes the consumed
			// flag.
			return callback.onKey(v, keyCode, event);
		}
	};
	
	public KeyForwarder(KeyCallback callback) {
		this.callback = callback;
	}
}
