/*
 * Adapts an OnKeyEventListener to View.OnKeyListener by forwarding each key event and returning
 * the listener's consumed result unchanged.
 */
package app.input;

import android.view.KeyEvent;
import android.view.View;

public class KeyListenerAdapter implements View.OnKeyListener {

	public final KeyEventListenerHolder.OnKeyEventListener listener;

	public KeyListenerAdapter(KeyEventListenerHolder l, KeyEventListenerHolder.OnKeyEventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return listener.handleKey(v, keyCode, event);
	}
}
