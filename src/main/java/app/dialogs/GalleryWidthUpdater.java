/*
 * Runnable that copies the wheel gallery's current width into that gallery's view as its parent
 * width, and does nothing while the view is null.
 */
package app.dialogs;

import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;

public class GalleryWidthUpdater implements Runnable {
    private final WheelButtonColumnCustom wheel;

    public GalleryWidthUpdater(WheelButtonColumnCustom wheelButtonColumnCustom) {
        this.wheel = wheelButtonColumnCustom;
    }

    @Override
    public void run() {
        if (wheel.getGallery().getView() == null) {
            return;
        } else {
            wheel.getGallery().getView().setParentWidth(wheel.getGallery().getWidth());
        }
    }
}
