package app.slide.ui;

import com.privenex.document.slide.SlideTransitionActivity;

public class PageNumberUpdater implements Runnable {
    public final SlideTransitionActivity activity;

    public PageNumberUpdater(SlideTransitionActivity slideTransitionActivity) {
        this.activity = slideTransitionActivity;
    }

    @Override
    public void run() {
        // 4 and 0 are View.INVISIBLE and View.VISIBLE. A GONE label stays hidden.
        if (this.activity.pageNumberText.getVisibility() == 4) {
            this.activity.pageNumberText.setVisibility(0);
        }
        this.activity.pageNumberText.setText(Integer.toString(this.activity.currentPage));
    }
}
