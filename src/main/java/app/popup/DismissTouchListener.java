/*
 * Closes a number-input popup when a touch lands outside it and consumes only that event; every
 * other touch returns false so it passes on.
 */
package app.popup;

import android.view.MotionEvent;
import android.view.View;

public class DismissTouchListener implements View.OnTouchListener {

    public final CommonNumberInputPopupWindow popup;

    public DismissTouchListener(CommonNumberInputPopupWindow popup){
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_OUTSIDE:
            popup.dismiss();
            return true;
        }
        return false;
    }

}
