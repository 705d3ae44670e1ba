/*
 * Reacts to the apply-to radio group by playing a click on the newly checked button and telling
 * the owning fragment to switch the border scope to text or paragraph.
 */
package app.pagebackground;

import android.widget.RadioGroup;

import app.editor.IdRes;
import app.layout.StyleManager;

public class ApplyToCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final PageBackgroundApplyToFragment owner;

    public ApplyToCheckedListener(PageBackgroundApplyToFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Sound effect 0 is the standard click, so any checked id plays it, including ids that
        // match neither branch below.
        group.findViewById(checkedId).playSoundEffect(0);

        if (checkedId == IdRes.apply_to_doc_text) {
            owner.onBorderTargetChanged(StyleManager.BorderScope.TEXT);
        }

        else if (checkedId == IdRes.apply_to_doc_short) {
            owner.onBorderTargetChanged(StyleManager.BorderScope.PARAGRAPH);
        }
    }
}
