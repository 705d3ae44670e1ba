/*
 * Concrete tab bar whose constructor flag makes it read-only, which locks every tab; it builds its
 * tabs straight away by posting a rebuild from the constructor.
 */
package app.office.sheettab;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import app.editor.DocumentEditor;

/** {@link SheetTabBar} whose tabs switch to the clicked sheet's page through {@link DocumentEditor}. */
public class SheetTabBarImpl extends SheetTabBar {

    public boolean locked;


    public SheetTabBarImpl(Activity op, SurfaceView sv, boolean bm) {
        super(op, sv);
        this.locked = bm;
        this.rebuildTabs();
    }

    @Override
    public boolean isReadOnly() {
        return this.locked;
    }

    @Override
    public boolean isPreviewMode() {
        return false;
    }

    @Override
    public void updateTabScroll(boolean scroll, int viewWidth) {
    }

    @Override
    public void bindTabClick(LinearLayout tab) {
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the 0-based sheet index and the page target is 1-based, so tag 2
                // moves to page 3, matching how rebuildTabs maps the current page back to a tab.
                int tag = ((Integer)v.getTag()).intValue();
                DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, tag + 1);
            }
        });
    }
}
