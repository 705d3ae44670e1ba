/*
 * Extends the document viewer with printing, page thumbnails, two keyboard shortcuts and a caret
 * popup menu. It inflates the main_viewer layout, and this fragment receives the root's touch
 * dispatch. A document load failure during activity creation closes the fragment instead of
 * propagating. refreshView registers this fragment with the engine, and releaseResources clears
 * that registration.
 */
package app.editor.gesture;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.doc.session.EngineCommand;
import app.editor.caret.CaretPopupMenu;
import app.editor.caret.InlinePopup;
import app.editor.core.DocumentFragmentBase;
import app.res.LayoutIds;
import app.office.viewer.theme.LayoutInflaterHelper;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.office.evengine.EvInterface;

public class ViewerFragment extends app.docview.ui.ViewerFragment {


    @Override
    public void handleMenuClick(int cmdID) {
        switch (cmdID) {
            // Command 81 starts printing through the loader, and every other id goes to the base
            // handler.
            case 81:  this.documentLoader.startPrint(); break;
            default: super.handleMenuClick(cmdID);
        }
    }

    @Override
    public void applyDetectionMargins() { super.applyDetectionMargins();
        // The thumbnail request is sent after the base has applied the margins.
        docFunction.executeDocCommand(EngineCommand.GET_PAGE_THUMBNAIL);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragmentBase.DocumentLoadException e) {
            closeFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        inflater = LayoutInflaterHelper.getInflater(inflater, this);

        View view = inflater.inflate(LayoutIds.main_viewer, container, false);

        if (view instanceof OfficeRootFrameLayout) {
            OfficeRootFrameLayout mViewerFrame = (OfficeRootFrameLayout)view;
            mViewerFrame.setOnDispatchTouchEvent(this);
        } else {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }

        return view;
    }

    @Override
    public void releaseResources() {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public void refreshView() {
        EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
        EvInterface.getInterface().ISetListener(null, null, null);
    }

    @Override
    public int handleEvent(int eventType, int eventCategory, int pageNumber, int numPages, int result, Object param) {

        switch (eventType) {
            // Key events return 1 whether or not F1 or Ctrl+C matched, and they never reach the
            // base handler; all other events go to the base and return 0 whatever the base
            // returns.
            case 48: // key event
                KeyEvent keyEvent = (KeyEvent)param;
                // Only the Ctrl bit is tested, so Ctrl+C also matches when other modifiers are
                // held.
                boolean isCtrlKeyDown = (keyEvent.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
                int keycode = keyEvent.getKeyCode();

                if (keycode == KeyEvent.KEYCODE_F1) {
                    docFunction.executeDocCommand(EngineCommand.DOC_HELP);
                }
                else if (keycode == KeyEvent.KEYCODE_C && isCtrlKeyDown) {
                    evInterface.IEditDocument(1, 0, null, 0);
                }
                return 1;
            default:
                super.handleEvent(eventType, eventCategory, pageNumber, numPages, result, param);
                return 0;
        }
    }


    @Override
    public InlinePopup createGesturePopup() {

        // The popup is created once and reused, and it takes whatever evView holds at the first
        // call.
        if (gestureMenu == null) {
            gestureMenu = new CaretPopupMenu(this, evView);
        }
        return gestureMenu;
    }

    @Override
    public void OnReadEmbedChart(int a, int b, int c, boolean d) {
    }

    @Override
    public boolean isDocFunctionReady() {
        return true;
    }

    @Override
    public boolean shouldShowSaveDialog() {

        // This viewer never asks for a save dialog.
        return false;
    }
}
