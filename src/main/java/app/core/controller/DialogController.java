/*
 * Tracks dialog state for an Activity and owns a Handler. On message 100 that Handler calls
 * listener.onDismiss, but only while dismissArmed is set and a listener exists.
 */
package app.core.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class DialogController extends ActivityHolder {
    public static boolean sEnabled;

    public DismissCallback callback;
    public DialogListener listener;
    public Handler handler;

    public boolean dismissArmed;
    public boolean visible;

    public static boolean sHidden;
    public static boolean sLoading;

    public DialogController(Activity activity)
    {
        super(activity);
        new ArrayList<>();
        this.listener = null;
        this.callback = null;
        // Created without a Looper argument, so it binds to the Looper of the constructing thread,
        // which must have one.
        this.handler = new Handler() {
            public void handleMessage(Message message) {
                if (message.what == 100 && dismissArmed && listener != null) {
                    listener.onDismiss();
                }
            }
        };
        this.dismissArmed = false;
        this.visible = false;
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public interface DialogListener {
        void onDismiss();
    }
}
