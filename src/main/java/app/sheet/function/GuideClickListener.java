/*
 * Hides the linked guide when its text is tapped, which also runs the guide's dismiss callback.
 */
package app.sheet.function;

import android.view.View;

public class GuideClickListener implements View.OnClickListener {
    public final FunctionGuide guide;

    public GuideClickListener(FunctionGuide guide) { this.guide = guide; }

    @Override
    public void onClick(View v) { guide.hide(); }
}
