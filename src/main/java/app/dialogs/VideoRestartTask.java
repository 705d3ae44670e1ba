/*
 * Runnable that reloads the layout's video path if the video is still loaded, meant to be posted
 * to a view queue to restart playback.
 */
package app.dialogs;

import com.privenex.polarisoffice6.common.VideoFrameLayout;

public class VideoRestartTask implements Runnable {

    public final VideoFrameLayout layout;

    public VideoRestartTask (final VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run () {
        if (layout.videoLoaded)
            layout.videoView.setVideoPath (layout.videoPath);
    }
}
