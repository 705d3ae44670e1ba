/*
 * Fragment that sends key events to a KeyHandler built once the activity exists, and exposes that
 * handler's PressStateResetter as keyTarget.
 */
package app.input;

import android.os.Bundle;
import android.view.KeyEvent;

import com.privenex.common.event.OfficeRootFrameLayout;

import app.core.controller.PressStateResetter;
import app.core.ui.DialogHostFragment;

public abstract class KeyHandlingFragment extends DialogHostFragment implements OfficeRootFrameLayout.TouchDispatchListener {
	
	public PressStateResetter keyTarget;
	public KeyHandler keyHandler;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// There is no fallback dispatch: the result is the handler's alone, true for mouse events
		// and false otherwise.
		return keyHandler.handleKeyEvent(event);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		keyHandler	= new KeyHandler(getActivity());
		keyTarget	= keyHandler.baseHandler;
	}
}
