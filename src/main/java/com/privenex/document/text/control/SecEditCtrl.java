/*
 * Adjusts the edit control's input handling. initListeners installs a gesture detector driven by
 * EditGestureListener, plus a listener that writes popup coordinates into popupPosition. Selection
 * handles are hidden whenever the view loses either view focus or window focus. Key code 221
 * pastes the clipboard, and releasing the Menu key clicks the editor container's menu button
 * instead of going to the base handler.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

import app.editor.findreplace.EditGestureListener;
import app.editor.findreplace.PopupHelper;

public class SecEditCtrl extends EditCtrl {

    public SecEditCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initListeners() {
        gestureDetector = new GestureDetector(getContext(), new EditGestureListener(this));
        positionedListener = new PopupHelper.OnPositionedListener() {
            @Override
            public void onPositioned(int x, int y) {
                // Negative x is pinned to 0. y is stored exactly as received, even when it is
                // negative.
                if (x < 0) {
                    x = 0;
                }

                popupPosition[0] = x;
                popupPosition[1] = y;
            }
        };
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            hideHandles();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The paste happens here, but false is returned, so the key is reported as not
            // consumed and the base onKeyDown never sees it.
            case 221:
                super.pasteClipboard();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {
            // Returning true consumes the Menu key-up, so the base onKeyUp never receives it.
            getEditorContainer().getMenuButton().callOnClick();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (!hasWindowFocus) {
            hideHandles();
        }
    }
}
