/*
 * Border panel for whole-page outlines: it reports PAGE as its scope, hides the shadow option for
 * some document types in bindViews, and on apply passes the inherited settings to
 * StyleManager.applyBorder. Its outline space is 24 on every side, against 4 and 1 in the apply-to
 * panel.
 */
package app.pagebackground;

import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;

import app.editor.IdRes;
import app.layout.StyleManager;

import com.privenex.document.word.PageBackgroundActivity;

public class PageBackgroundPageFragment extends PageBorderPanel
        implements PageBackgroundActivity.Applicable {

    @Override
    public StyleManager.BorderScope getBorderTarget() {
        // Fixed scope, since this panel offers no apply-to choice.
        return StyleManager.BorderScope.PAGE;
    }

    @Override
    public void bindViews() {
        super.bindViews();

        int nDocType = getArguments().getInt("docType");
        int nDocExtType = getArguments().getInt("docExtType");

        // the shadow option is hidden for these document types
        if (nDocType == 6 || nDocExtType == 29) {
            RadioButton outlineShadow = (RadioButton) rootView.findViewById(IdRes.page_outline_settings_shadow);
            outlineShadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void apply() {
        StyleManager manager = StyleManager.getInstance();
        manager.applyBorder(settings);
    }

    @Override
    public Rect getOutlineSpace() {
        // Returned as a new Rect on each call, so callers can change it without affecting this
        // panel.
        return new Rect(24, 24, 24, 24);
    }
}
