/*
 * Broadcast receiver that tracks headset plug state and notifies handler when a headset that was
 * plugged in is removed.
 */
package app.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    
    public boolean headsetPlugged = false;

    public Handler handler = null;
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        
        if (!Intent.ACTION_HEADSET_PLUG.equalsIgnoreCase(intent.getAction()))
            return;
        
        // Only a 1-to-0 transition sends message 0 to handler, which must be assigned by then. An
        // unplug with no earlier plug, or a repeated unplug, sends nothing, and values other than
        // 0 and 1 are ignored.
        if (intent.hasExtra("state")) {
            switch (intent.getIntExtra("state", 0)) {
                case 0: 
                    if (headsetPlugged) {
                        handler.sendEmptyMessage(0);
                        headsetPlugged = false;
                    }
                    break;
                case 1: 
                    headsetPlugged = true;
                    break;
            }
        }
    }
}
