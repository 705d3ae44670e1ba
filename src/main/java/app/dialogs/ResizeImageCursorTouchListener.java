/*
 * Touch listener for an EditText in a ResizeImageFragment that focuses the field and moves the
 * caret to the character under the finger, as computed by KeyboardUtil.
 */
package app.dialogs;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.ime.util.KeyboardUtil;

import com.privenex.polarisoffice6.common.ResizeImageFragment;

/**
 * Moves the cursor to the touched position.
 */
public class ResizeImageCursorTouchListener implements View.OnTouchListener {
    public final ResizeImageFragment fragment;

    public ResizeImageCursorTouchListener(ResizeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();

        EditText edit = (EditText)v;
        edit.setSelection(KeyboardUtil.getTouchOffset(edit, event, fragment.getActivity()));

        // Returning true consumes the touch, so the view's own touch handling never runs; v must
        // be an EditText or the cast fails.
        return true;
    }
}
