/*
 * Click handler that hides the soft keyboard for the stored view's window and shows the popup.
 * When the popup has a shown entry, it then sets that entry's enabled state from the engine's
 * reviewer list. Reviewers are scanned by index until the first one whose bShow is false. With
 * zero reviewers, or none hidden, the entry is left disabled.
 */
package app.review.popup;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import editor.review.EvTrackChangesController;
import editor.review.TrackChangesController;

public class ShownDeleteEnableListener implements View.OnClickListener {
    public final DeleteMenuPopup popup;
    public final View view;

    public ShownDeleteEnableListener(DeleteMenuPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager) popup.context.getSystemService("input_method")).hideSoftInputFromWindow(this.view.getWindowToken(), 0);
        popup.show();
        if (popup.shownDeleteLabel > 0) {
            // The "shown" entry is only enabled while some reviewer is hidden.
            boolean hasHiddenReviewer = false;
            // The controller singleton is cast to EvTrackChangesController to reach its
            // evInterface. Any other implementation would throw ClassCastException here.
            int reviewerCount = ((EvTrackChangesController) TrackChangesController.getInstance()).evInterface.IGetTotalReviewerNameCount();
            if (reviewerCount > 0) {
                EV.WORD_REVIEWER_INFO wordReviewerInfo = EvInterface.getInterface().EV().getWordReviewerInfo();
                // A single reviewer-info object is reused: it is cleared here and then refilled by
                // IGetReviewerInfo for each index.
                wordReviewerInfo.clear();
                int i = 0;
                while (true) {
                    if (i >= reviewerCount) {
                        break;
                    }
                    // A failed lookup is skipped rather than treated as a hidden reviewer.
                    if (((EvTrackChangesController) TrackChangesController.getInstance()).evInterface.IGetReviewerInfo(i, wordReviewerInfo) && !wordReviewerInfo.bShow) {
                        hasHiddenReviewer = true;
                        break;
                    }
                    i++;
                }
            }
            if (popup.shownDeleteLayout != null) {
                popup.shownDeleteLayout.setEnabled(hasHiddenReviewer);
            }
        }
    }
}
