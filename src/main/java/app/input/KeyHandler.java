package app.input;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;

import app.core.controller.PressStateResetter;
import app.core.controller.DialogController;

public class KeyHandler extends KeyEventListenerHolder {

	public DialogController volumeHandler;
	public PressStateResetter baseHandler;

	/**
	 * Each KeyHandler gets its own PressStateResetter and DialogController for the given activity.
	 */
	public KeyHandler(Activity source) {
		baseHandler = new PressStateResetter(source);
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
				if(controller.dismissArmed) {
					controller.dismissArmed = false;
				}
			} else if(action == KeyEvent.ACTION_DOWN) {
				// Alt counts as pressed alone only when Ctrl and Shift are up at press time. Any
				// other key later clears it.
				if(!DialogController.sHidden && !DialogController.sLoading) {
					controller.dismissArmed = true;
				}
				DialogController.sEnabled = true;
				// altHeld stops auto-repeated Alt downs from posting message 100 again.
				if(!controller.visible) {
					controller.visible = true;
					// delayed check while Alt is held down
					if(!controller.handler.hasMessages(100)) {
						// Message 100 fires after 500 ms unless Alt is released or another key
						// arrives first.
						controller.handler.sendEmptyMessageDelayed(100, 500L);
					}
				}
			} else if(action == KeyEvent.ACTION_UP) {
				// The tap is reported on release, and only if no other key came in between.
				if(controller.dismissArmed) {
					controller.dismissArmed = false;
					DialogController.DismissCallback listener = controller.callback;
					if(listener != null) {
						listener.onDismiss();
					}
				}
				DialogController.sEnabled = false;
				if(controller.handler.hasMessages(100)) {
					controller.handler.removeMessages(100);
				}
				controller.visible = false;
			}
			// Ctrl (sHidden), Shift (sLoading) and Alt (sEnabled) are static, so they are shared by every KeyHandler.
			if(keyCode != KeyEvent.KEYCODE_CTRL_LEFT && keyCode != KeyEvent.KEYCODE_CTRL_RIGHT) {
				if(keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
					if(action == KeyEvent.ACTION_DOWN) {
						DialogController.sLoading = true;
					} else if(action == KeyEvent.ACTION_UP) {
						DialogController.sLoading = false;
					}
				}
			} else if(action == KeyEvent.ACTION_DOWN) {
				DialogController.sHidden = true;
			} else if(action == KeyEvent.ACTION_UP) {
				DialogController.sHidden = false;
			}
			// Keyboard events are only observed, never consumed.
			result = false;
		}

		return result;
	}

}
