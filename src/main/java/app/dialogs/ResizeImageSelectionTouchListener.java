/*
 * Touch listener that gives an EditText focus and sets a collapsed selection at the offset
 * KeyboardUtil derives from the touch point and the fragment's activity.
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
public class ResizeImageSelectionTouchListener implements View.OnTouchListener {
    public final ResizeImageFragment fragment;

    public ResizeImageSelectionTouchListener(ResizeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();

        EditText edit = (EditText)v;
        edit.setSelection(KeyboardUtil.getTouchOffset(edit, event, fragment.getActivity()));

        // Consuming the event keeps the EditText's default touch handling from overriding this
        // caret position; v must be an EditText.
        return true;
    }
}
