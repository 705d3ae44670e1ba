/*
 * Activity that runs every key event through a KeyHandler before normal dispatch.
 */
package app.input;

import android.os.Bundle;
import android.view.KeyEvent;

import app.database.TrackedActivity;

public class KeyHandlingActivity extends TrackedActivity {

    public KeyHandler keyHandler;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Mouse-source events make handleKeyEvent return true, which skips super. Keyboard events
		// return false and fall through to normal dispatch.
		return keyHandler.handleKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyHandler = new KeyHandler(this);
	}

}
