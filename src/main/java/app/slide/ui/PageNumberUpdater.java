/*
 * Runnable that writes the activity's currentPage as decimal text into its page number label,
 * switching the label from INVISIBLE to VISIBLE first.
 */
package app.slide.ui;

import android.view.View;

import com.privenex.document.slide.SlideTransitionActivity;

public class PageNumberUpdater implements Runnable {
    public final SlideTransitionActivity activity;

    public PageNumberUpdater(SlideTransitionActivity slideTransitionActivity) {
        this.activity = slideTransitionActivity;
    }

    @Override
    public void run() {
        // A GONE label stays hidden.
        if (this.activity.pageNumberText.getVisibility() == View.INVISIBLE) {
            this.activity.pageNumberText.setVisibility(View.VISIBLE);
        }
        this.activity.pageNumberText.setText(Integer.toString(this.activity.currentPage));
    }
}
