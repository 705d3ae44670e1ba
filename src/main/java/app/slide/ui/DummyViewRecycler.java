/*
 * Runnable that ends the dummy-image stage of the slide view: it shows the horizontal slide list,
 * hides the dummy ImageView if found, and recycles the bitmap it was given.
 */
package app.slide.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.res.IdRes;

/**
 * 슬라이드 더미 뷰 정리
 */
public class DummyViewRecycler implements Runnable {


    /** 호스트 PptMainFragment. */
    public final PptMainFragment host;

    public final Bitmap bitmap;

    public DummyViewRecycler(PptMainFragment host, Bitmap bitmap) {
        this.host = host;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        host.showHorizontalSlideList();
        ImageView imageView = (ImageView) host.findViewSafe(IdRes.EvBaseView_dummy_imgview);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        // The view is hidden before the bitmap is recycled, so it never draws a recycled bitmap; a
        // null bitmap is skipped.
        if (bitmap != null) bitmap.recycle();
    }
}
