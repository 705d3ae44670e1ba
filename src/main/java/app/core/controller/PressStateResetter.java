/*
 * Extends ActivityHolder with a map of views. It builds a Handler whose message 101 clears the
 * pressed state of the View carried in message.obj.
 */
package app.core.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class PressStateResetter extends ActivityHolder {
    public HashMap<View, Object> pressedViews;

    public PressStateResetter(Activity activity)
    {
        super(activity);
        this.pressedViews = null;
        new ArrayList<>();
        new Handler() {
            public void handleMessage(Message message) {
                if (message.what == 101) {
                    View view = (View) message.obj;
                    // Null views and views that are not pressed are left alone.
                    if (view != null && view.isPressed()) {
                        view.setPressed(false);
                    }
                }
            }
        };
    }
}
