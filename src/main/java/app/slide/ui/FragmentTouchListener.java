/*
 * Places the caret of a touched EditText where the finger is, using KeyboardUtil to turn the event
 * into a character offset.
 */
package app.slide.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.ime.util.KeyboardUtil;
import com.privenex.document.slide.AllocatePageFragment;

/**
 * AllocatePageFragment 의 입력 EditText 터치 시 터치 위치로 캐럿을 옮긴다.
 */
public class FragmentTouchListener implements View.OnTouchListener {

    public final AllocatePageFragment fragment;

    public FragmentTouchListener(AllocatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        // Every touch action, not only the first press, repositions the caret, and returning true
        // consumes each one.
        int offset = KeyboardUtil.getTouchOffset((EditText) v, event, fragment.getActivity());
        ((EditText) v).setSelection(offset);
        return true;
    }
}
