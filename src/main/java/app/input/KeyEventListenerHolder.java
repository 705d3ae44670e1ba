/*
 * Holds the callback interface that KeyListenerAdapter calls to handle a key.
 */
package app.input;

import android.view.KeyEvent;
import android.view.View;

public class KeyEventListenerHolder {

	public static interface OnKeyEventListener {
		boolean handleKey(View view, int keyCode, KeyEvent event);
	}
}
