/*
 * Asks the engine for a page thumbnail at a square size of 212 dp, converted with
 * DisplayUtil.dpToPx, and passes the presenter's thumbDir. A run does nothing while the document
 * host's modifiedFlag is set.
 */
package app.docedit.function;

import android.app.Activity;

import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EvInterface;

public class ThumbnailTask implements Runnable {

    public final DocViewExtension presenter;

    public ThumbnailTask(DocViewExtension presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void run()
    {
        DocViewFunction doc = this.presenter;
        if(doc.docHost.modifiedFlag == true)
            return;
        DocViewFunction doc2 = doc;
        Activity activity = doc.activity;
        if(doc2 == null)
            throw null;
        final int size = DisplayUtil.dpToPx(activity, 212);
        EvInterface.getInterface().IGetPageThumbnail(1, 1, size, size, this.presenter.thumbDir);
    }
}
