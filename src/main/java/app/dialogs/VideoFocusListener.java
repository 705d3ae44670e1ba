/*
 * Focus listener holding a video frame layout; its onFocusChange body is empty, so focus changes
 * take no action.
 */
package app.dialogs;

import android.view.View;

import com.privenex.polarisoffice6.common.VideoFrameLayout;

public class VideoFocusListener implements View.OnFocusChangeListener {

    public final VideoFrameLayout layout;

    public VideoFocusListener (final VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange (final View v, final boolean hasFocus) {
    }
}
