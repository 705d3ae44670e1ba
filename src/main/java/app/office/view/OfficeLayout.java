/*
 * Layout that keeps the current document fragment and a finish listener, and passes clipboard text
 * on to the app's currently registered viewer and editor. setClipboardData first writes the shared
 * static string. It then pushes the text to the viewer's clipboard helper when the viewer is a
 * document fragment, and to the editor's edit control when the editor is a text edit fragment.
 * Finalization releases the fragment's resources.
 */
package app.office.view;

import android.app.Fragment;
import android.widget.RelativeLayout;

import app.database.ActivityRegistry;
import app.database.AppFeatures;
import app.database.TrackedFragment;
import app.editor.core.DocumentFragmentBase;
import app.clipboard.ClipboardHelper;
import app.text.editor.TextEditFragment;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

/**
 * Holds the office fragment and a static clipboard string. The static instance field is cleared
 * when the object it refers to is finalized.
 */
public class OfficeLayout extends RelativeLayout {

    public static OfficeLayout instance = null;
    public DocumentFragmentBase officeFragment;
    public OnFinishOfficeListener onFinishListener;
    public static String clipboardData = null;

    protected OfficeLayout() {
        super(null);
    }

    /**
     * Runs only when the garbage collector finalizes this object, so the reset and the resource
     * release happen at no fixed time.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();

        if( instance == this ){
            instance = null;
        }

        if( officeFragment != null ){
            officeFragment.releaseResources();
        }
    }

    public Fragment getFragment(){
        return officeFragment;
    }

    /**
     * Returns the same fragment as getFragment.
     */
    public Fragment getMainFragment(){
        return officeFragment;
    }

    public OnFinishOfficeListener getOnFinishOfficeListener() {
        return this.onFinishListener;
    }

    /**
     * Null data is stored in the static field, but the instanceof String checks are false for
     * null, so neither the viewer nor the editor is updated.
     */
    public void setClipboardData(String a_data) {
        clipboardData = a_data;

        AppFeatures.Variant variant = AppFeatures.variant;
        UiUtils.logDebug("NORDVALE","setClipboardData a_data = "+a_data);
        variant = AppFeatures.variant;
        UiUtils.logDebug("NORDVALE","getCurrentViewer = "+ (TrackedFragment) ActivityRegistry.getInstance().currentViewer);
        if( (TrackedFragment) ActivityRegistry.getInstance().currentViewer != null && a_data instanceof String &&
            (TrackedFragment) ActivityRegistry.getInstance().currentViewer instanceof DocumentFragmentBase ) {
            ClipboardHelper clipboard = ((DocumentFragmentBase) (TrackedFragment) ActivityRegistry.getInstance().currentViewer).docFunction.clipboardHelper;
            // The viewer is skipped when it has no clipboard helper.
            if( clipboard != null ) {
                clipboard.setText(a_data);
            }
        }

        // The editor is checked separately from the viewer, so both can receive the text.
        if((TrackedFragment) ActivityRegistry.getInstance().currentEditor != null && a_data instanceof String &&
                (TrackedFragment) ActivityRegistry.getInstance().currentEditor instanceof TextEditFragment ) {
            ((TextEditFragment) (TrackedFragment)ActivityRegistry.getInstance().currentEditor).editCtrl.setClipboardText(a_data);
        }
    }

    /**
     * Forwards directly to the engine; no state is kept here.
     */
    public void setHeaderFooterEditable(boolean isEditable) {
        EvInterface.getInterface().ISetWordHeaderFooterEditable(isEditable);
    }

    public void setOnFinishOfficeListener(OnFinishOfficeListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishOfficeListener {
    }
}
