/*
 * When thumbnailAutoHide or restoreFind is set, shows the slide button and may reopen the portrait
 * thumbnails; with neither set, it does nothing.
 */
package app.pdf.editor;

import app.database.AppFeatures;
import app.ui.style.UiUtils;

public class PdfSurfaceChangeTask implements Runnable {

    public final PdfEditorFragment editor;

    public PdfSurfaceChangeTask(PdfEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        if (editor.thumbnailAutoHide || editor.restoreFind) {
            editor.showSlideButton();
            if (!editor.pendingSlideShow) {
                AppFeatures.FeatureConfig featureConfig = AppFeatures.defaultConfig;
            }
            // A pending hide request becomes slideManageOpen = true and is cleared, so the check
            // below opens the thumbnails.
            if (editor.slideHideRequested && !editor.slideManageOpen) {
                editor.slideManageOpen = true;
                editor.slideHideRequested = false;
            }
            // restoreFind is cleared here, so a later run reopens the thumbnails only while
            // slideManageOpen is still set.
            if (editor.slideManageOpen || editor.restoreFind) {
                UiUtils.logInfo("PdfEditorFragment", "***onSurfaceChanged calling onShowPSlideManage()");
                editor.restoreFind = false;
                editor.showPortraitThumbnails();
                editor.scheduleThumbnailUpdate();
            }
        }
    }
}
