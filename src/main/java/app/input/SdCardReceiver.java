/*
 * Forwards the action of each received broadcast to an optional SdCardListener.
 */
package app.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SdCardReceiver extends BroadcastReceiver {

	public SdCardListener listener;
	
	public SdCardReceiver() {}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before a listener is assigned are dropped.
		if(listener != null) {
			String action = intent.getAction();
			listener.isSdCardAction(action);
		}
	}
}
