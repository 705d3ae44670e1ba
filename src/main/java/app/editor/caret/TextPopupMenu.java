/*
 * Secondary text menu that picks items from the anchored object's type. Type 5 gets item 94, type
 * 3 gets find, link and spelling items, and any other type gets none.
 */
package app.editor.caret;

import app.doc.session.EditorMode;
import app.docs.ExternalActions;
import app.docview.ui.ViewerFragment;
import app.hyperlink.HyperlinkControl;

public class TextPopupMenu extends InlineMenuPopup {

    public TextPopupMenu(final ViewerFragment controller, final InlinePopup parentPopup) {
        super(controller, parentPopup);
    }

    @Override
    public void buildItems(int form) {
        this.engine.IGetBWPGrapAttrInfo_Editor();
        int cropValue = this.anchorInfo.getObjectType();
        if (cropValue != 3) {
            if (cropValue == 5) {
                this.addItem(94);
            }
        } else if (host.getActionMode() == EditorMode.FIND) {
            this.addItem(30);
            this.addItem(81);
        } else {
            // The hyperlink info is fetched only when hasActiveSelection is already set and no
            // selection is cached.
            if(this.hasActiveSelection) {
                if(this.selection == null) {
                    this.selection = HyperlinkControl.getInstance().getHyperlinkInfo();
                    if(this.selection != null) {
                        this.hasActiveSelection = true;
                    }
                }
                if (this.selection != null && this.selection.used) {
                    final String lowerCase = this.selection.hyperLink.toLowerCase();
                    // A tel: link gets items 26, 27 and 28 instead of 23. Web, file and mail links
                    // get item 23, and other links add nothing.
                    if (lowerCase.startsWith("tel:")) {
                        this.addItem(26);
                        this.addItem(27);
                        this.addItem(28);
                    } else if (lowerCase.length() > 0 && (lowerCase
                            .startsWith("http:") || lowerCase
                            .startsWith("https:") || lowerCase
                            .startsWith("file:") || lowerCase
                            .startsWith("mailto:"))) {
                        this.addItem(23);
                    }
                }
            }

            this.addItem(30);
            this.addItem(81);
            // Item 68 is added when getWrongSpell returns text for the top-left corner of
            // host.viewRect; a null view rectangle skips the lookup.
            this.anchorRect = this.host.viewRect;
            if (this.anchorRect != null) {
                this.pendingText = ExternalActions
                        .getInstance().getWrongSpell(this.anchorRect.left,
                                this.anchorRect.top);
                if (this.pendingText != null) {
                    this.addItem(68);
                }
            }
        }
    }
}
