/*
 * Moves the caret of a touched EditText to the touch point: it takes focus, asks KeyboardUtil for
 * the character offset under the event using the fragment's activity, and selects that offset.
 */
package app.slide.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.ime.util.KeyboardUtil;
import com.privenex.document.slide.AllocatePageFragment;

// 터치 이벤트 핸들러 (터치 위치로 캐럿 이동)
public class FragmentTouchHandler implements View.OnTouchListener
{
    public final AllocatePageFragment fragment;

    public FragmentTouchHandler(AllocatePageFragment allocatepagefragment)
    {
        super();
        fragment = allocatepagefragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        view.requestFocus();
        int offset = KeyboardUtil.getTouchOffset((EditText)view, motionevent, fragment.getActivity());
        ((EditText)view).setSelection(offset);
        // Returning true consumes the event, so the EditText's own touch handling does not run;
        // the view must be an EditText or the cast throws.
        return true;
    }
}
