/*
 * Drag listener that removes the video controls on every drag event it receives and returns false;
 * returning false for the drag-start event means this view gets no further events for that drag.
 */
package app.dialogs;

import android.view.DragEvent;
import android.view.View;

import com.privenex.polarisoffice6.common.VideoFrameLayout;

public class VideoDragListener implements View.OnDragListener {

    public final VideoFrameLayout layout;

    public VideoDragListener (final VideoFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onDrag (final View view, final DragEvent evt) {
        this.layout.removeVideoControls ();
        return false;
    }
}
