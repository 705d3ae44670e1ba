/*
 * Starts playback once the media player is prepared. It records the video size, fits the view,
 * hides the progress indicator and starts the video. It then saves the document's modified state
 * and sets status 2.
 */
package app.dialogs;

import android.media.MediaPlayer;

import app.editor.DocumentEditor;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.VideoFrameLayout;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoFrameLayout layout;

    public VideoPreparedListener (final VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPrepared (final MediaPlayer mediaPlayer) {
        UiUtils.logError("VideoFrameLayout","onPrepared");
        // A prepare callback that arrives after the video was unloaded is ignored.
        if (!this.layout.videoLoaded)
            return;
        this.layout.videoWidth = mediaPlayer.getVideoWidth ();
        this.layout.videoHeight = mediaPlayer.getVideoHeight ();
        // MediaPlayer reports a width or height of 0 when the size is unknown or there is no video
        // track; in that case playback is not started and the progress indicator stays visible.
        if (this.layout.videoWidth != 0 && this.layout.videoHeight != 0) {
            this.layout.fitVideoSize ();
            this.layout.showProgress (false);
            this.layout.videoView.start ();
            // The status is updated only when an activity is present and the engine interface
            // exists.
            if (this.layout.activity != null)
                if (EvInterface.getInterface () != null) {
                    this.layout.documentModified = DocumentEditor.getInstance().isDocumentModified();
                    this.layout.setVideoStatus (2);
                }
        }
    }
}
