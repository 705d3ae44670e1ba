/*
 * Builds and handles the inline popup's item list for link and text objects. buildItems adds the
 * default items, then adds link items chosen from the anchor's object type and from the hyperlink
 * info that HyperlinkControl supplies, fetched only when no selection is cached. handleItemClick
 * handles item 80 itself and passes every other id to the superclass. A handled item clears the
 * list and closes this menu, and also the parent popup if it is showing.
 */
package app.editor.caret;

import app.docview.ui.ViewerFragment;
import app.editor.DocumentEditor;
import app.hyperlink.HyperlinkControl;
import app.memo2.MemoManager;

public class LinkPopupMenu extends InlineMenuPopup {

    public LinkPopupMenu(ViewerFragment context, InlinePopup popup) {
        super(context, popup);
    }

    @Override
    public boolean handleItemClick(int itemId) {
        // Only item 80 is handled here. Other ids go to the superclass, and the method returns
        // false for them because the superclass result is not kept.
        boolean stateConsumed = false;
        switch (itemId) {
            case 80:
                dismiss();
                MemoManager.getInstance().addMemo(activity, null);
                commandHandler.handleEvent(15, 0, 0, 0, 0, 0);
                stateConsumed = true;
                break;
        }
        if (!stateConsumed) {
            super.handleItemClick(itemId);
        } else {
            clearItems();
            super.dismiss();
            if (parentPopup.isShowing()) {
                parentPopup.dismiss();
            }
        }
        return stateConsumed;
    }

    @Override
    public void buildItems(int unused) {
        int objType = anchorInfo.getObjectType();
        // the memo items (80 add, 22 edit), as HyperlinkPopupMenu offers them
        addDefaultItems();

        switch (objType) {
            case 5:
                if (hasActiveSelection) {
                    // A cached selection is reused; HyperlinkControl is asked only when none is
                    // held.
                    if (selection == null) {
                        selection = HyperlinkControl.getInstance().getHyperlinkInfo();
                        hasActiveSelection = true;
                    }

                    if (selection != null && selection.used) {
                        // The prefix test is case-sensitive: only http, Http, HTTP and lowercase
                        // mailto: match, so a link starting with hTTp falls through to the
                        // page-navigation check.
                        if (selection.hyperLink.startsWith("http")
                                || selection.hyperLink.startsWith("Http")
                                || selection.hyperLink.startsWith("HTTP")
                                || selection.hyperLink.startsWith("mailto:")) {
                            addItem(23);
                        } else {
                            if (isPageNavigation()) {
                                addItem(23);
                            }
                        }
                    }
                }
                addItem(94);
                break;

            case 3:
                if (hasActiveSelection) {
                    if (selection == null) {
                        selection = HyperlinkControl.getInstance().getHyperlinkInfo();
                        hasActiveSelection = true;
                    }

                    if (selection != null && selection.used) {
                        // Here the link is lowercased first. A tel: link gets items 26, 27 and 28.
                        // A non-empty link with another prefix, such as ftp:, gets no link item.
                        // An empty link gets item 23 only for page-navigation actions.
                        String newHyper = selection.hyperLink.toLowerCase();
                        if (newHyper.startsWith("tel:")) {
                            addItem(26);
                            addItem(27);
                            addItem(28);
                        } else {
                            if (newHyper.length() > 0) {
                                if (newHyper.startsWith("http:") || newHyper.startsWith("https:") || newHyper.startsWith("file:") || newHyper.startsWith("mailto:")) {
                                    addItem(23);
                                }
                            } else {
                                if (isPageNavigation()) {
                                    addItem(23);
                                }
                            }
                        }
                    }
                }

                // Items 30 and 81 need a non-empty mark string; null or empty adds neither.
                String strMarkString = DocumentEditor.getInstance().getMarkString();
                if (strMarkString != null && strMarkString.length() > 0) {
                    addItem(30);
                    addItem(81);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads selection directly, so selection must be non-null; buildItems checks that before
     * calling it. Only the first, last, next, previous and slide go-to page actions return true.
     */
    public boolean isPageNavigation() {
        if (selection.linkAction == HyperlinkControl.LinkAction.FIRST_PAGE ||
                selection.linkAction == HyperlinkControl.LinkAction.LAST_PAGE ||
                selection.linkAction == HyperlinkControl.LinkAction.NEXT_PAGE ||
                selection.linkAction == HyperlinkControl.LinkAction.PREV_PAGE ||
                selection.linkAction == HyperlinkControl.LinkAction.SLIDE_GOTO_PAGE) {
            return true;
        }
        return false;
    }

}
