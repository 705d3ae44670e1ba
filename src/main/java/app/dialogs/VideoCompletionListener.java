/*
 * Handles the end of playback for a video frame layout: with repeat on, it reloads the video path
 * so the video plays again; otherwise it removes the video controls.
 */
package app.dialogs;

import android.media.MediaPlayer;

import com.privenex.polarisoffice6.common.VideoFrameLayout;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoFrameLayout layout;

    public VideoCompletionListener(final VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        if (this.layout.repeat) {
            // Posted to the view's queue so that the reload runs after this callback returns;
            // videoLoaded is checked again at that point, since the video may have been unloaded
            // in the meantime.
            this.layout.videoView.post(new Runnable() {
                @Override
                public void run() {
                    if (layout.videoLoaded)
                        layout.videoView.setVideoPath(layout.videoPath);
                }
            });
        } else {
            this.layout.removeVideoControls();
        }
    }
}
