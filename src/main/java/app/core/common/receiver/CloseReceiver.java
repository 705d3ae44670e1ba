package app.core.common.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Finishes the screen that registered it on a CLOSE broadcast whose INTCMD matches its command. */
public class CloseReceiver extends BroadcastReceiver {
    public int command = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.privenex.polarisoffice7.CLOSE".equals(intent.getAction())
                && intent.getIntExtra("INTCMD", -1) == command && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
