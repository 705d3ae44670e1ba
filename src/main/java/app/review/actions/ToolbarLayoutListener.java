/*
 * Reports the TTS bar as hidden through its TtsToolbar's listener once a global layout pass finds
 * the bar visible, then unregisters itself so the notice is sent a single time.
 */
package app.review.actions;

import android.view.View;
import android.view.ViewTreeObserver;

public class ToolbarLayoutListener  implements ViewTreeObserver.OnGlobalLayoutListener {

    public final TtsToolbar owner;

    public ToolbarLayoutListener(TtsToolbar owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        if( owner.barLayout.getVisibility() == View.VISIBLE ) {
            owner.listener.onTtsHidden();
            owner.barLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
