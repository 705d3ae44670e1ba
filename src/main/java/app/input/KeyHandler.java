package app.input;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;

import app.core.controller.BaseHandler;
import app.core.controller.DialogController;

public class KeyHandler {

	public DialogController volumeHandler;
	public BaseHandler baseHandler;

	/**
	 * Each KeyHandler gets its own BaseHandler and DialogController for the given activity.
	 */
	public KeyHandler(Activity source) {
		baseHandler = new BaseHandler(source);
		volumeHandler = new DialogController(source);
	}

	/**
	 * Tracks the Alt, Ctrl and Shift key states of keyboard events.
	 * Returns true only for events that come from a mouse.
	 */
	public boolean handleKeyEvent(KeyEvent event) {
		boolean result = true;
		// The comparison is exact, so only a source equal to SOURCE_MOUSE counts as a mouse.
		if(event.getSource() != InputDevice.SOURCE_MOUSE) {
			DialogController controller = volumeHandler;
			int action = event.getAction();
			int keyCode = event.getKeyCode();
			if(keyCode != KeyEvent.KEYCODE_ALT_LEFT && keyCode != KeyEvent.KEYCODE_ALT_RIGHT) {
				// any other key means Alt is not pressed on its own
				if(controller.handler.hasMessages(100)) {
					controller.handler.removeMessages(100);
				}
				if(controller.altPressedAlone) {
					controller.altPressedAlone = false;
				}
			} else if(action == KeyEvent.ACTION_DOWN) {
				// Alt counts as pressed alone only when Ctrl and Shift are up at press time. Any
				// other key later clears it.
				if(!DialogController.ctrlPressed && !DialogController.shiftPressed) {
					controller.altPressedAlone = true;
				}
				DialogController.altPressed = true;
				// altHeld stops auto-repeated Alt downs from posting message 100 again.
				if(!controller.altHeld) {
					controller.altHeld = true;
					// delayed check while Alt is held down
					if(!controller.handler.hasMessages(100)) {
						// Message 100 fires after 500 ms unless Alt is released or another key
						// arrives first.
						controller.handler.sendEmptyMessageDelayed(100, 500L);
					}
				}
			} else if(action == KeyEvent.ACTION_UP) {
				// The tap is reported on release, and only if no other key came in between.
				if(controller.altPressedAlone) {
					controller.altPressedAlone = false;
					DialogController.AltKeyListener listener = controller.altKeyListener;
					if(listener != null) {
						listener.onAltKeyTapped();
					}
				}
				DialogController.altPressed = false;
				if(controller.handler.hasMessages(100)) {
					controller.handler.removeMessages(100);
				}
				controller.altHeld = false;
			}
			// The Ctrl and Shift states are static, so they are shared by every KeyHandler.
			if(keyCode != KeyEvent.KEYCODE_CTRL_LEFT && keyCode != KeyEvent.KEYCODE_CTRL_RIGHT) {
				if(keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
					if(action == KeyEvent.ACTION_DOWN) {
						DialogController.shiftPressed = true;
					} else if(action == KeyEvent.ACTION_UP) {
						DialogController.shiftPressed = false;
					}
				}
			} else if(action == KeyEvent.ACTION_DOWN) {
				DialogController.ctrlPressed = true;
			} else if(action == KeyEvent.ACTION_UP) {
				DialogController.ctrlPressed = false;
			}
			// Keyboard events are only observed, never consumed.
			result = false;
		}

		return result;
	}

}
