/*
 * Builds the inline sub-menu items for the caret object that anchorInfo describes. It first calls
 * the engine's IGetBWPGrapAttrInfo_Editor, then branches on the object type. Type 3 adds items 30
 * and 81 in every case, link items based on the selected hyperlink's scheme, and item 68 when a
 * misspelled word is found. Type 5 adds only item 94, and any other type adds nothing.
 */
package app.editor.caret;

import app.docview.ui.ViewerFragment;
import app.docs.ExternalActions;
import app.hyperlink.HyperlinkControl;
import app.doc.session.EditorMode;

public class HyperlinkPanel extends InlineMenuPopup {
    public HyperlinkPanel(ViewerFragment host, InlinePopup parent) {
        super(host, parent);
    }

    @Override
    public void buildItems(int area) {
        engine.IGetBWPGrapAttrInfo_Editor();

        switch (anchorInfo.getObjectType()) {
        case 3:
            if (host.getActionMode() == EditorMode.FIND) {
                addItem(30);
                addItem(81);
            } else {
                if (hasActiveSelection) {
                    // The hyperlink info is fetched from HyperlinkControl only while selection is
                    // still null, so later builds reuse the first result.
                    if (selection == null) {
                        selection = HyperlinkControl.getInstance().getHyperlinkInfo();
                        hasActiveSelection = true;
                    }

                    if (selection != null && selection.used) {
                        String sLink = selection.hyperLink.toLowerCase();
                        if (sLink.startsWith("tel:")) {
                            this.addItem(26);
                            this.addItem(27);
                            this.addItem(28);
                        } else if (sLink.length() > 0) {
                            if (sLink.startsWith("http:") || sLink.startsWith("https:") || sLink.startsWith("file:") || sLink.startsWith("mailto:")) {
                                this.addItem(23);
                            }
                        }
                    }
                }

                addItem(30);
                addItem(81);

                // Spell-check
                anchorRect = host.viewRect;
                if (anchorRect != null) {
                    // The word is looked up at the view rect's top-left corner and kept in
                    // pendingText; a non-null result is what enables item 68.
                    pendingText = ExternalActions.getInstance().getWrongSpell(anchorRect.left, anchorRect.top);
                    if (pendingText != null)
                        addItem(68);
                }
            }
            break;

        case 5:
            addItem(94);
            break;
        }
    }
}
