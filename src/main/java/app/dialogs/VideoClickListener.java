/*
 * Click listener holding a video frame layout; its onClick body is empty, so clicks take no action
 * here.
 */
package app.dialogs;

import android.view.View;

import com.privenex.polarisoffice6.common.VideoFrameLayout;

public class VideoClickListener implements View.OnClickListener {

    public final VideoFrameLayout layout;

    public VideoClickListener(final VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(final View view) {
    }
}
