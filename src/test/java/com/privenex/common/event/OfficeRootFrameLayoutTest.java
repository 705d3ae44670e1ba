package com.privenex.common.event;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfficeRootFrameLayoutTest {

    static class Listener implements OfficeRootFrameLayout.TouchDispatchListener {
        boolean consume;
        int keys;
        public boolean dispatchKeyEvent(KeyEvent event) { keys++; return consume; }
        public boolean dispatchTouchEvent(MotionEvent ev) { return consume; }
        public void onWindowFocusChanged(boolean hasFocus) {}
    }

    @Test
    public void listenerSeesKeysFirstAndConsumingOnesNeverReachTheChild() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        OfficeRootFrameLayout root = new OfficeRootFrameLayout(context, null);
        final int[] childKeys = {0};
        View child = new View(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) { childKeys[0]++; return true; }
        };
        child.setFocusable(true);
        root.addView(child);
        context.setContentView(root);
        child.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        Listener listener = new Listener();
        root.setOnDispatchTouchEvent(listener);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);

        assertTrue(root.dispatchKeyEvent(key));
        assertEquals(1, listener.keys);
        assertEquals(1, childKeys[0]);

        listener.consume = true;
        assertTrue(root.dispatchKeyEvent(key));
        assertEquals(2, listener.keys);
        assertEquals(1, childKeys[0]);
    }
}
