/*
 * Broadcast receiver that passes each received intent's action string to a registered
 * SdCardListener, and drops it when none is set.
 */
package com.dalrinex.m.drmviewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SdcardEvent extends BroadcastReceiver {
    public SdCardListener listener;

    public SdcardEvent() {
    }

    public void setSdListener(SdCardListener listener){
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SdcardEvent", "onReceive");
        // Which actions arrive depends on the filter used when this receiver is registered.
        if(this.listener != null){
            this.listener.isSdCardAction(intent.getAction());
        }
    }
}
