/*
 * Key listener for the password field that turns a Back key press into an exit result on the
 * fragment.
 */
package app.password;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.component.PasswordFragment;

public class PasswordKeyListener implements View.OnKeyListener {
	public final PasswordFragment fragment;

	public PasswordKeyListener( PasswordFragment fragment ) {
		this.fragment= fragment;
	}

	@Override
	public boolean onKey( View v, int keyCode, KeyEvent event ) {
		 
		// Only ACTION_DOWN is handled, so one press sends one exit; the matching up event is not
		// consumed.
		if(    event.getAction() == KeyEvent.ACTION_DOWN
		 	&& keyCode == KeyEvent.KEYCODE_BACK
		){
			fragment.sendExitResult();
			return true;
		}
		return false;
	}

}
