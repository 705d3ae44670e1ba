/*
 * Base sheet menu panel holding the item ids shared by sheet popups: link items, paste-style edit
 * actions and hyperlink opening. buildItems chooses items from the anchored object's type.
 * handleItemClick handles the link ids and hands the rest to InlineMenuPopup. prepareHyperlink,
 * addEditActions and hasClipboardText are public, and SheetKeyMenu assembles its own lists from
 * them.
 */
package app.editor.caret;

import app.hyperlink.HyperlinkControl;
import app.hyperlink.HyperlinkControlImpl;
import app.database.AppFeatures;
import app.docs.ExternalActions;
import app.doc.session.EditorMode;
import app.docview.ui.ViewerFragment;
import app.memo2.MemoManager;
import app.editor.action.EditorAction;
import app.sheet.cf.SheetFragment;
import ui.keyboard.DisplayUtil;

import java.util.Locale;

public class SheetMenuBase extends InlineMenuPopup {

    public SheetFragment sheetView;

    public SheetMenuBase(ViewerFragment fragment, InlinePopup parentPopup) {
        super(fragment, parentPopup);
        // The fragment is cast to SheetFragment, so constructing this menu for another viewer type
        // throws ClassCastException.
        sheetView = (SheetFragment) fragment;
    }

    @Override
    public boolean handleItemClick(int itemId) {
        // Only item 23 closes the menus here: it opens the link when there is a selection and an
        // activity, then dismisses this panel and the parent and returns true.
        boolean outsideTable = false;
        switch (itemId) {
            case 23:
                if (hasActiveSelection && activity != null) {
                    openHyperlink();
                }
                outsideTable = true;
                break;

            // Item 62 opens the link without those checks and then still passes to the base
            // handler. This method then returns false, ignoring the base result.
            case 62:
                openHyperlink();
                break;
        }

        boolean result = false;
        if (!outsideTable) {
            super.handleItemClick(itemId);
        } else {
            parentPopup.beforeAction();
            super.dismiss();
            if (parentPopup.isShowing()) {
                parentPopup.dismiss();
            }
            result = true;
        }
        return result;
    }

    @Override
    public void buildItems(int trigger) {
        // Types 1 and 2 get the link items and the edit actions. Drawing object types get only the
        // link items. Type 0 gets both, but only in FIND mode. Passing true means item 24 is never
        // added from here.
        switch (anchorInfo.getObjectType()) {
            case 1:
            case 2:
                if (hasActiveSelection) {
                    prepareHyperlink(true);
                }
                addEditActions();
                break;

            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 18:
            case 96:
            case 196:
                if (hasActiveSelection) {
                    prepareHyperlink(true);
                }
                break;

            case 0:
                if (host.getActionMode() == EditorMode.FIND) {
                    if (hasActiveSelection) {
                        prepareHyperlink(true);
                    }
                    addEditActions();
                }
                break;

            default:
                break;
        }
    }

    public void prepareHyperlink(boolean hidePageNumber) {
        // The link info is fetched only when selection is null; the fetched value is stored, and
        // the selection is marked active.
        if (selection == null) {
            selection = HyperlinkControl.getInstance().getHyperlinkInfo();
            hasActiveSelection = true;
        }
        if (selection.linkKind != HyperlinkControl.LinkKind.NONE) {
            addItem(23);
            // Item 24 needs the caller to pass false and page numbers to be hidden. For example,
            // SheetKeyMenu passes false, so with page numbers hidden both 23 and 24 appear.
            if (!hidePageNumber && !AppFeatures.isPageNumberShown()) {
                addItem(24);
            }
        }
    }

    public void addEditActions() {
        // Format id 17 gets no edit actions.
        if (sheetView.docInfo.formatId == 17) {
            return;
        }
        // A ready document with comment text adds 88. A document that is not ready but has text
        // adds 88 while text is being edited and 22 otherwise. With no text, 80 is added only when
        // the document is neither ready nor in text editing.
        if (sheetView.isDocFunctionReady() && hasClipboardText()) {
            addItem(88);
        } else {
            if (hasClipboardText()) {
                if (sheetView.isTextEditing())
                    addItem(88);
                else addItem(22);
            } else {
                if (!sheetView.isDocFunctionReady())
                    if (!sheetView.isTextEditing()) {
                        addItem(80);
                    }
            }
        }

    }

    public void openHyperlink() {
        HyperlinkControl.HyperlinkInfo info = HyperlinkControl.getInstance().getHyperlinkInfo();
        // With file URIs blocked, a link starting with file: in any letter case is not opened,
        // because the text is lower-cased with the root locale before the check.
        if (DisplayUtil.isFileUriBlocked() && info != null &&
                info.hyperLink.toLowerCase(Locale.ROOT).startsWith("file:"))
        { return; }
        // The rest matches SheetGestureMenu.openLink's ordinal switch, except that ordinal 6 goes
        // through commandHandler instead of the controller.
        if (info == null || info.linkKind == HyperlinkControl.LinkKind.NONE)
            return;
        // link kinds by ordinal
        switch (info.linkKind.ordinal()) {
            case 4:
                ExternalActions.getInstance().sendEmail(activity, info.hyperLink);
                break;
            case 2:
                HyperlinkControl.getInstance().openLink(activity, info.hyperLink);
                break;
            case 6:
                commandHandler.handleEvent(
                        46, 0, 0, 0, 0, info);
                break;
            case 8:
                HyperlinkControlImpl linkControl = (HyperlinkControlImpl) HyperlinkControl.getInstance();
                linkControl.evInterface.ISheetHyperLinkRun();
                sheetView.performAction(EditorAction.REFRESH);
                break;
            case 5:
                ExternalActions.getInstance().sendSms(activity, info.hyperLink);
                break;
        }
        return;
    }

    public boolean hasClipboardText() {
        // Returns true only for non-null, non-empty text from the memo manager's getCommentText; a
        // null value counts as empty.
        String clipboardText = MemoManager.getInstance().getCommentText();
        if ((null != clipboardText) && (clipboardText.length() > 0)) {
            return true;
        } else {
            return false;
        }
    }
}
