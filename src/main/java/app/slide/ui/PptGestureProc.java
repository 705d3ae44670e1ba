/*
 * Slide gesture handling on top of EditGestureProc. A drag-to-insert text box is tracked through
 * dragTextBoxInserted: setActionModeState sets it, and onTouchUp, after the parent's handling,
 * sends engine event 55, enables editing when a caret is shown and clears it. Flings reach the
 * parent only when event 45 answers 1, and while isDocFunctionReady() is false, single taps on
 * placeholder objects become insert events chosen by the handle hit.
 */
package app.slide.ui;

import app.ui.util.ViewUtil;
import android.view.MotionEvent;
import android.view.SurfaceView;

import app.database.AppFeatures;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.docview.keys.EditorKeyHandler;
import app.docview.ui.BaseDocFragment;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.quavarel.PageSurfaceView;
import app.res.StringRes;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import com.privenex.office.evengine.EvInterface;
import office.viewer.AppState;

// ppt 핸들러
public class PptGestureProc extends GestureProcBase
{

    /**
     * True once a drag-textbox insert has been seen; cleared at the next touch-up that finishes
     * the insert.
     */
    public boolean dragTextBoxInserted;

    public PptGestureProc(DocumentFragmentBase fragment, PageSurfaceView pageSurfaceView)
    {
        super(fragment, pageSurfaceView);
        dragTextBoxInserted = false;
        ViewUtil.setEnabled(true);
        UiUtils.logDebug("EvPptGestureProc", "EvPptGestureProc");
    }

    @Override
    @Deprecated
    public void setActionModeState(EditorMode editormode)
    {
        // The current mode is read before delegating, so the flag records that insert mode was
        // active even if this call switches away from it.
        if (fragment.getActionMode() == EditorMode.INSERT_DRAG_TEXTBOX)
            dragTextBoxInserted = true;
        super.setActionModeState(editormode);
    }

    @Override
    public void initInputHandler(DocumentFragmentBase fragment, SurfaceView view)
    {
        // The fragment must be a ViewerFragment; any other type makes this cast throw
        // ClassCastException.
        inputHandler = new EditorKeyHandler(this, (ViewerFragment)fragment, view);
    }

    @Override
    public boolean onTouchUp(MotionEvent motionevent)
    {
        // The parent always handles the release first; its result is returned unchanged unless the
        // drag-textbox mode is active or was flagged.
        boolean flag = super.onTouchUp(motionevent);
        boolean flag1;
        if (fragment.getActionMode() != EditorMode.INSERT_DRAG_TEXTBOX && !dragTextBoxInserted)
        {
            flag1 = flag;
        } else
        {
            ((BaseDocFragment)fragment).handleEvent(55, 0, 0, 0, 0, null);
            // Editing is enabled only when the engine reports bCaret == 1; either way the touch
            // counts as handled and the flag is reset for the next insert.
            if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1)
                flag = true;
            else
                flag = false;
            if (flag)
                onEditAllowed(true);
            flag1 = true;
            dragTextBoxInserted = false;
        }
        return flag1;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // The fling goes to the parent only when event 45 returns 1, yet true is returned in both
        // cases, so a blocked fling is still consumed.
        if (fragment.handleEvent(45, 0, 0, 0, 0, null) == 1)
        {
            super.onFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        DocumentEvent documentwork = DocumentEvent.ON_INSERT_BLANK_GALLERY;

        // Placeholder taps are handled only while isDocFunctionReady() is false; otherwise the tap
        // goes straight to the parent.
        if (!fragment.isDocFunctionReady())
        {
            int pageType = editState.getObjectType();
            // Object type 17 reacts only to handle 1, type 18 maps handles 1 to 6 to insert
            // events, and any other type does nothing here.
            if (pageType != 17)
            {
                if (pageType == 18)
                {

                    int x = (int)motionevent.getX();

                    int y = (int)motionevent.getY();

                    int hit = editState.getHitHandle(x, y);
                    // Each handle posts its insert event if its feature check passes, else shows a
                    // toast; e.g. hit 3 posts ON_INSERT_BLANK_MOVIE only when isScrollEnabled()
                    // and movieInfo.movieEnabled are both true. Cases 5 and 6 have no check, and
                    // other values fall through to the parent.
                    switch (hit)
                    {
                        case 1:
                            if (AppFeatures.isScrollEnabled())
                                fragment.postEvent(documentwork, 0, 0, 0, 0, Boolean.valueOf(true));
                            else
                                ToastManager.ToastHelper.showResourceFromFragment(fragment, StringRes.toastpopup_cannot_picture_import);
                            break;
                        case 2:
                            if(AppFeatures.isTabsEnabled())
                                fragment.postEvent(DocumentEvent.ON_INSERT_BLANK_CAMERA, 0, 0, 0, 0, Boolean.valueOf(true));
                            else
                                ToastManager.ToastHelper.showResourceFromFragment(fragment, StringRes.toastpopup_cannot_camera);
                            break;
                        case 3:
                            if(AppFeatures.isScrollEnabled() && AppState.getInstance().registry.movieInfo.movieEnabled) {
                                fragment.postEvent(DocumentEvent.ON_INSERT_BLANK_MOVIE, 0, 0, 0, 0, Boolean.valueOf(true));
                            }
                            else
                                ToastManager.ToastHelper.showResourceFromFragment(fragment, StringRes.toastpopup_cannot_video_import);
                            break;
                        case 4:
                            if(AppFeatures.isZoomEnabled())
                                fragment.postEvent(DocumentEvent.ON_INSERT_BLANK_VIDEO, 0, 0, 0, 0, Boolean.valueOf(true));
                            else
                                ToastManager.ToastHelper.showResourceFromFragment(fragment, StringRes.toastpopup_cannot_camera);
                            break;
                        case 5:
                            fragment.postEvent(DocumentEvent.ON_INSERT_BLANK_TABLE, 0, 0, 0, 0, Boolean.valueOf(true));
                            break;
                        case 6:
                            fragment.postEvent(DocumentEvent.ON_INSERT_BLANK_CHART, 0, 0, 0, 0, Boolean.valueOf(true));
                            break;
                        default:
                            break;
                    }
                }
            } else
            {

                int x = (int)motionevent.getX();
                int y = (int)motionevent.getY();
                int hit = editState.getHitHandle(x, y);
                if (hit == 1)
                    if (AppFeatures.isScrollEnabled())
                    {
                        fragment.postEvent(documentwork, 0, 0, 0, 0, Boolean.valueOf(true));
                    } else
                    {
                        ToastManager.ToastHelper.showResourceFromFragment(fragment, StringRes.toastpopup_cannot_picture_import);
                        // Only this refusal returns early; every other path, including a toast
                        // shown for type 18, still reaches super.onSingleTapConfirmed.
                        return true;
                    }
            }
        }
        return super.onSingleTapConfirmed(motionevent);
    }
}
