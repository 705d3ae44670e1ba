/*
 * Handles media player errors for a video frame layout. Once the video has loaded, it removes the
 * video controls and shows an alert with an OK button. Before that, it swallows the error without
 * any message.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import app.dialog.CustomAlertDialog;
import app.res.StringRes;
import app.ui.style.UiUtils;
import com.privenex.polarisoffice6.common.VideoFrameLayout;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private final VideoFrameLayout videoLayout;

    public VideoErrorListener(VideoFrameLayout videoLayout) {
        this.videoLayout = videoLayout;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        UiUtils.logError("VideoFrameLayout", "onError");
        if (!videoLayout.videoLoaded) {
            // Returning true in both paths tells MediaPlayer the error was handled, so it does not
            // go on to call the completion listener.
            return true;
        }
        videoLayout.removeVideoControls();

        CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(videoLayout.activity, CustomAlertDialog.getStyleId());
        String title = videoLayout.activity.getString(StringRes.dialog_video_title);
        // The title is set through the builder's own titleView instead of setTitle.
        builder.titleView.setText(title);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(videoLayout.activity.getString(StringRes.string_video_play_error));
        builder.setNegativeButton(videoLayout.activity.getString(StringRes.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
        return true;
    }
}
