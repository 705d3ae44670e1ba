package app.pagebackground;

import android.content.Intent;
import android.view.View;

import com.privenex.document.word.PageUserWatermarkActivity;

/**
 * The watermark tab's "user watermark" button: opens the user watermark screen on the current
 * content type; its result comes back under request code 68.
 */
public class WatermarkActivityLauncher implements View.OnClickListener {
    public final PageBackgroundWatermarkFragment owner;

    public WatermarkActivityLauncher(PageBackgroundWatermarkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), PageUserWatermarkActivity.class);
        intent.putExtra("WATER_MARK_SELECTOR", owner.watermarkSettings.contentType.ordinal());
        owner.startActivityForResult(intent, 68);
    }
}
