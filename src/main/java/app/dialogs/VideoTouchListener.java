package app.dialogs;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.polarisoffice6.common.VideoFrameLayout;

public class VideoTouchListener implements View.OnTouchListener {

    public final VideoFrameLayout layout;

    public VideoTouchListener (final VideoFrameLayout layout) {
        this.layout = layout;
    }

    /**
     * Returns true on every path, so the view's own touch handling never runs.
     */
    @Override
    public boolean onTouch (final View v, final MotionEvent evt) {

        // while the video view is hidden, consume the event without acting on it
        if (layout.videoView.getVisibility () != View.VISIBLE)
            return true;

        // a released touch toggles playback
        if (evt.getAction () == MotionEvent.ACTION_UP)
            layout.togglePlayback ();

        return true;
    }
}
