/*
 * Context menu for slide documents. It builds the item list for the touched object from the anchor
 * object type, the engine's cell status bits, the editor mode and the page navigator state.
 * buildItems hands over to LinkPopupMenu when canShowMenu() is true. Otherwise it switches on the
 * object type: most types return after adding their own items, and a group of types falls through
 * to a shared tail. addSelectionItems, addHyperlinkItems and addFrameItems add reusable groups of
 * items. handleItemClick handles items 23, 80 and 100 here and passes the rest up to
 * LinkPopupMenu.
 */
package app.editor.caret;

import android.graphics.Rect;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import app.animation.legacy.PageNavigator;
import app.animation.legacy.PageNavigatorImpl;
import app.animation.legacy.SlideShowManager;
import app.chart2.ShapeStyle;
import app.database.AppFeatures;
import app.doc.session.EditorMode;
import app.docformat.OfficeFormat;
import app.docs.ExternalActions;
import app.docview.ui.ViewerFragment;
import app.editor.DocumentEditor;
import app.hyperlink.HyperlinkControl;
import app.memo2.MemoManager;

public class SlidePopupMenu extends LinkPopupMenu {

    public SlidePopupMenu(ViewerFragment context, InlinePopup popup) {
        super(context, popup);
        docType = OfficeFormat.eSlide;
    }

    @Override
    public boolean handleItemClick(int itemId) {
        boolean stateConsumed = false;

        // Every click first leaves multi-select mode, whether or not this class handles the item.
        if (host != null
                && host.getActionMode() == EditorMode.MULTI_SELECT) {
            ShapeStyle.getInstance().setMultiSelect(false);
            host.setActionMode(EditorMode.NORMAL);
        }

        switch (itemId) {
            case 23:
                // Item 23 goes to the host's search-key handler along with the item id.
                host.handleSearchKey(itemId);
                stateConsumed = true;
                break;

            case 80:
                // Unlike LinkPopupMenu, item 80 does not dismiss before adding the memo, and event
                // 15 carries 80 as its last argument. The shared dismissal below runs afterwards.
                MemoManager.getInstance().addMemo(activity, null);
                commandHandler.handleEvent(15, 0, 0, 0, 0,
                        80);
                stateConsumed = true;
                break;

            case 100:
                // The cast requires PageNavigator's instance to be a PageNavigatorImpl, whose
                // engine interface receives the IEditDocument call.
                PageNavigatorImpl pageNavImpl = (PageNavigatorImpl) PageNavigator.getInstance();
                pageNavImpl.evInterface.IEditDocument(5, 0, null, 0);
                stateConsumed = true;
                break;
        }
        if (!stateConsumed) {
            // Unhandled items go to LinkPopupMenu and its return value is passed on. Item 80 is
            // caught above, so LinkPopupMenu's own item 80 branch is never reached from here.
            stateConsumed = super.handleItemClick(itemId);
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
        // When canShowMenu() is true, LinkPopupMenu's items are used and nothing below runs.
        if(canShowMenu()) {
            super.buildItems(unused);
            return;
        }
        // Engine state is read once up front: the graphic attributes for item 33, the op info for
        // the caret mode, and the caret info for the type remap and for item 100 on types 4 and
        // 27.
        EV.BWP_GRAP_ATTR_INFO bwpGrapAttrInfo = engine.IGetBWPGrapAttrInfo_Editor();
        int objType = anchorInfo.getObjectType();
        EV.BWP_OP_INFO bwpOpInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();

        // With caret mode 6 and a visible caret, treat the touch as hitting no object.
        if (objType != 4 && bwpOpInfo.nCaretMode == 6 && caretInfo.bCaret == 1) {
            objType = 0;
        }

        switch (objType) {
            case 0:
                addSelectionItems();
                if (DocumentEditor.getInstance().getEditState().caretMode == 1) {
                    addItem(80);
                }
                addHyperlinkItems();
                // Type 0 also resets multi-select mode to normal after adding its items.
                if (host.getActionMode() == EditorMode.MULTI_SELECT) {
                    host.setActionMode(EditorMode.NORMAL);
                }
                return;

            case 1: {
                // These items appear only while status bit 0x20 is set; without it, type 1 adds
                // nothing.
                int cellStatus = engine.IGetBWPCellStatusInfo();
                if ((cellStatus & 0x20) != 0) {
                    if (PageNavigator.getInstance().isActive()) {
                        addItem(100);
                    }
                    addItem(40);
                    addItem(41);
                    if ((cellStatus & 0x20000000) != 0) {
                        addItem(42);
                    }
                    if ((cellStatus & 0x40000000) != 0) {
                        addItem(43);
                    }
                    if ((cellStatus & 0x400) != 0) {
                        addItem(39);
                    }
                    // Item 19 is added only in editor modes 1 and 3.
                    if (editorMode == 1 || editorMode == 3) {
                        addItem(19);
                    }
                    addItem(80);
                }
                return;
            }

            case 2: {
                // When isDigitZero(editorMode) is true, only items 42, 43 and 39 can be added,
                // each gated by its own status bit.
                if (isDigitZero(editorMode)) {
                    int cellStatus = engine.IGetBWPCellStatusInfo();
                    if ((cellStatus & 0x20000000) != 0) {
                        addItem(42);
                    }
                    if ((cellStatus & 0x40000000) != 0) {
                        addItem(43);
                    }
                    if ((cellStatus & 0x400) != 0) {
                        addItem(39);
                    }
                    return;
                }
                int cellStatus = engine.IGetBWPCellStatusInfo();
                if ((cellStatus & 0x2000) != 0) {
                    addItem(38);
                }
                if ((cellStatus & 0x4000) != 0) {
                    addItem(37);
                }
                addItem(40);
                // Bit 0x100 chooses item 44 over 41, so exactly one of the two appears.
                if ((cellStatus & 0x100) != 0) {
                    addItem(44);
                } else {
                    addItem(41);
                }
                if ((cellStatus & 0x80) != 0) {
                    addItem(85);
                }
                if ((cellStatus & 0x40) != 0) {
                    addItem(86);
                }
                if ((cellStatus & 0x20000000) != 0) {
                    addItem(42);
                }
                if ((cellStatus & 0x40000000) != 0) {
                    addItem(43);
                }
                if ((cellStatus & 0x400) != 0) {
                    addItem(39);
                }
                addItem(80);
                return;
            }

            case 3: {
                // In FIND mode only items 30, 81 and possibly 68 are offered, and the mark-string
                // check used below is skipped.
                if (host.getActionMode() == EditorMode.FIND) {
                    addItem(30);
                    addItem(81);
                    // The assignment keeps the view rect on this menu. Item 68 is added only when
                    // a misspelled word lies at the rect's top-left corner, kept in pendingText.
                    if ((this.anchorRect = host.viewRect) != null) {
                        ExternalActions locator = ExternalActions.getInstance();
                        Rect rect = this.anchorRect;
                        if ((pendingText = locator.getWrongSpell(rect.left, rect.top)) != null) {
                            addItem(68);
                            return;
                        }
                    }
                    return;
                }
                addSelectionItems();
                addItem(80);
                addHyperlinkItems();
                String markString = DocumentEditor.getInstance().getMarkString();
                if (markString != null && markString.length() > 0) {
                    addItem(30);
                    addItem(81);
                }
                if ((this.anchorRect = host.viewRect) != null) {
                    ExternalActions locator = ExternalActions.getInstance();
                    Rect rect = this.anchorRect;
                    if ((pendingText = locator.getWrongSpell(rect.left, rect.top)) != null) {
                        addItem(68);
                        return;
                    }
                }
                return;
            }

            case 4:
            case 27:
                // For these types, item 100 also needs a hidden caret.
                if (PageNavigator.getInstance().isActive() && caretInfo.bCaret == 0) {
                    addItem(100);
                }
                // Items 60 and 34 are skipped when isDigitZero(editorMode) holds; item 80 is added
                // regardless.
                if (!isDigitZero(editorMode)) {
                    addItem(60);
                    addItem(34);
                }
                if ((engine.IGetBWPCellStatusInfo() & 0x400) != 0) {
                    addItem(39);
                }
                addItem(80);
                return;

            case 5:
            case 25:
                if (PageNavigator.getInstance().isActive()) {
                    addItem(100);
                }
                if (host.getActionMode() != EditorMode.MULTI_SELECT) {
                    addItem(60);
                }
                addItem(71);
                addFrameItems();
                addHyperlinkItems();
                // Item 33 needs the engine to allow replacement and isDigitZero(editorMode) to be
                // false.
                if (bwpGrapAttrInfo.bReplacementAllowed != 0
                        && !isDigitZero(editorMode)) {
                    addItem(33);
                }
                addItem(34);
                if (anchorInfo.isRotatable()) {
                    addItem(35);
                }
                addItem(36);
                addItem(80);
                addItem(94);
                return;

            case 6:
            case 7:
            case 9:
            case 18:
            case 96:
            case 196:
                // handled after the switch
                break;

            case 8:
                if (PageNavigator.getInstance().isActive()) {
                    addItem(100);
                }
                if (host.getActionMode() != EditorMode.MULTI_SELECT) {
                    addItem(60);
                }
                addItem(71);
                addFrameItems();
                addItem(70);
                addItem(80);
                addHyperlinkItems();
                addItem(34);
                return;

            case 10:
                if (PageNavigator.getInstance().isActive()) {
                    addItem(100);
                }
                // In multi-select mode, type 10 loses items 60, 35 and 71 and the frame items.
                if (host.getActionMode() != EditorMode.MULTI_SELECT) {
                    addItem(60);
                    if (anchorInfo.isRotatable()) {
                        addItem(35);
                    }
                    addItem(71);
                    addFrameItems();
                }
                // Wrap type 1 suppresses item 46. Otherwise 46 is added when grouping is enabled.
                if (engine.IGetTextWrapType() != 1) {
                    if (anchorInfo.cropSettings.groupEnabled) {
                        addItem(46);
                    }
                }
                addItem(80);
                return;

            case 13:
                addItem(71);
                addFrameItems();
                addItem(80);
                addItem(34);
                return;

            case 14:
                addItem(34);
                return;

            case 15:
                // Item 60 needs both a mode other than multi-select and a wrap type other than 1.
                if (host.getActionMode() != EditorMode.MULTI_SELECT && engine.IGetTextWrapType() != 1) {
                    addItem(60);
                }
                addItem(71);
                addFrameItems();
                addItem(34);
                if (anchorInfo.isRotatable()) {
                    addItem(35);
                }
                return;

            case 16:
                if (PageNavigator.getInstance().isActive()) {
                    addItem(100);
                }
                addItem(60);
                addItem(71);
                addFrameItems();
                addItem(34);
                addItem(80);
                return;

            case 113:
                if (PageNavigator.getInstance().isActive()) {
                    addItem(100);
                }
                if (anchorInfo.isGroupSelection()) {
                    addItem(45);
                }
                if (anchorInfo.cropSettings.groupEnabled) {
                    addItem(46);
                }
                addItem(80);
                if (anchorInfo.isRotatable()) {
                    addItem(35);
                }
                return;

            // Any other object type gets no items.
            default:
                return;
        }

        // Shared tail for types 6, 7, 9, 18, 96 and 196. Item 100 is offered only for type 6, read
        // from anchorInfo. Like item 60, it appears only outside multi-select and with a wrap type
        // other than 1.
        if (host.getActionMode() != EditorMode.MULTI_SELECT && engine.IGetTextWrapType() != 1) {
            if (6 == anchorInfo.getObjectType() && PageNavigator.getInstance().isActive()) {
                addItem(100);
            }
            addItem(60);
        }
        addItem(71);
        addFrameItems();
        addItem(80);
        addHyperlinkItems();
        // Update action type 9 drops item 34.
        if (host.evView.getUpdateActionType() != 9) {
            addItem(34);
        }
        if (anchorInfo.isRotatable()) {
            addItem(35);
        }
    }

    /**
     * Items are added in the order 87, 20, 21, 19, 80, 22, each under its own condition. Nothing
     * is added when canShowMenu() is true.
     */
    public void addSelectionItems() {
        if(canShowMenu()) {
            return;
        }
        int button = DocumentEditor.getInstance().getEditState().statusOp;

        if ((engine.IGetBWPCellStatusInfo() & 0x20) != 0) {
            addItem(87);
        }
        // Bit 0x8000 of statusOp gates items 20 and 19, and both also need the doc function not to
        // be ready. Bit 0x10000 alone gates item 21.
        int copyFlag = button & 0x00008000;
        if (copyFlag == 0x00008000 && !host.isDocFunctionReady())
            addItem(20);
        if ((button & 0x00010000) == 0x00010000)
            addItem(21);
        if (copyFlag == 0x00008000 && !host.isDocFunctionReady())
            addItem(19);
        // Item 80 requires a doc function that is not ready and flag bit 0x40000.
        if (!host.isDocFunctionReady() && (button & 0x00040000) == 0x00040000)
            addItem(80);

        // Item 22 depends only on MemoManager holding a memo.
        if (MemoManager.getInstance().hasMemo()) {
            addItem(22);
        }
    }

    // link items
    public final void addHyperlinkItems() {
        // Uses the same lazy fetch and lowercase prefix test as LinkPopupMenu's type 3 case, and
        // adds item 24 whenever selection.autoHyper is false. An ftp: link can get only item 24.
        // Other non-empty prefixes get nothing. An empty link gets items 23 and 24 only for
        // page-navigation actions.
        if (hasActiveSelection) {
            if (selection == null) {
                selection = HyperlinkControl.getInstance().getHyperlinkInfo();
                hasActiveSelection = true;
            }
            if (selection != null && selection.used) {
                String strLinkString = selection.hyperLink.toLowerCase();
                if (strLinkString.length() > 0) {
                    if (strLinkString.startsWith("http:") || strLinkString.startsWith("https:") || strLinkString.startsWith("file:") || strLinkString.startsWith("mailto:")) {
                        addItem(23);
                        if (!selection.autoHyper) {
                            addItem(24);
                        }
                    } else if (strLinkString.startsWith("ftp:")) {
                        if (!selection.autoHyper) {
                            addItem(24);
                        }
                    } else {
                        AppFeatures.isOutlineShown();
                    }
                } else {
                    if (isPageNavigation()) {
                        addItem(23);
                        if (!selection.autoHyper) {
                            addItem(24);
                        }
                    }
                }
            }
        }
    }

    /**
     * Item 72 appears when SlideShowManager, called with FRAME and 0, reports a count above zero.
     */
    public final void addFrameItems() {
        if (SlideShowManager.getInstance().getSelectionCount(SlideShowManager.SelectionMode.FRAME, 0) > 0)
            addItem(72);
    }

}
