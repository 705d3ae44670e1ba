package app.pagebackground;

import android.view.View;
import android.widget.CheckBox;

import app.layout.StyleManager;

/**
 * The watermark tab's delete button: clears the watermark and every preset box.
 */
public class WatermarkResetListener implements View.OnClickListener {
    public final PageBackgroundWatermarkFragment owner;

    public WatermarkResetListener(PageBackgroundWatermarkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.watermarkSettings.contentType = StyleManager.ContentType.NONE;
        owner.styleSelector.clearChecked();
        for (int boxId : owner.watermarkImageIds) {
            ((CheckBox) owner.rootView.findViewById(boxId)).setChecked(false);
        }
    }
}
