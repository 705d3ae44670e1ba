/*
 * Builds and handles the secondary item list under an inline popup. Items are chosen by the
 * anchored object's type and by engine state such as cell status, text wrap type and BWP operation
 * info. buildItems uses a switch on the object type and draws shared groups from addStatusItems,
 * addLinkItems, addDefaultItems and addMarkupItems. handleItemClick carries out items 80 and 23
 * and then closes this menu and its parent. Both paths use the selection and hasActiveSelection
 * fields, which addLinkItems fills lazily from HyperlinkControl.
 */
package app.editor.caret;

import app.chart2.ShapeStyle;
import app.database.AppFeatures;
import app.doc.session.EditorMode;
import app.docs.ExternalActions;
import app.docview.ui.ViewerFragment;
import app.editor.DocumentEditor;
import app.hyperlink.HyperlinkControl;
import app.memo2.MemoManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import editor.review.TrackChangesController;

/**
 * Secondary menu under an InlinePopup. It handles key codes 80 and 23 itself and passes every
 * other key to LinkPopupMenu.
 */
public class HyperlinkPopupMenu extends LinkPopupMenu
{
    public HyperlinkPopupMenu(final ViewerFragment controller, final InlinePopup parentPopup) {
        super(controller, parentPopup);
    }

    @Override
    public boolean handleItemClick(int itemId) {
        // Any click other than item 35 ends multi-select before the item is handled: the shape
        // style's multi-select flag is cleared and the host returns to NORMAL mode.
        if (this.activity != null && host.getActionMode() == EditorMode.MULTI_SELECT
                && itemId != 35) {
            ShapeStyle.getInstance().setMultiSelect(false);
            host.setActionMode(EditorMode.NORMAL);
        }

        boolean valid = true;
        switch (itemId) {
            case 80:
                // The memo is added first; then event 15 goes to the command handler with 80 as
                // its last argument.
                MemoManager.getInstance().addMemo(activity, null);
                commandHandler.handleEvent(15, 0, 0, 0, 0, 80);
                break;
            case 23:
                // Item 23 needs an active selection, an activity and used hyperlink info. If any
                // is missing it does nothing, but it still counts as handled, so both popups are
                // dismissed.
                if (hasActiveSelection && activity != null) {
                    if (selection != null && selection.used) {
                        String link = selection.hyperLink;
                        if (link != null) {
                            String lowerCase = link.toLowerCase();
                            if (!lowerCase.startsWith("http")
                                    && !lowerCase.startsWith("mailto:")
                                    && !lowerCase.startsWith("sms:")
                                    && !lowerCase.startsWith("smsto:")
                                    && !lowerCase.startsWith("tel:")
                                    && !lowerCase.startsWith("telto:")
                                    && !lowerCase.contains("://")) {
                                // A link with none of these prefixes goes to the engine only when
                                // its action is BOOKMARK; other such links are ignored.
                                if (selection.linkAction == HyperlinkControl.LinkAction.BOOKMARK) {
                                    // Select Bookmark.
                                    EvInterface.getInterface().IBookmarkEditor(1,
                                            link);
                                }
                            } else {
                                HyperlinkControl.getInstance().openLink(activity, link);
                            }
                        }
                    }
                }
                break;
            default:
                valid = false;
                break;
        }

        // Unhandled ids go to LinkPopupMenu. This method then returns false whatever the parent
        // did, and dismisses neither popup itself.
        if (!valid) {
            super.handleItemClick(itemId);
            return false;
        }
        // beforeAction runs before this menu is dismissed; the parent is dismissed only if it is
        // still showing.
        parentPopup.beforeAction();
        super.dismiss();

        if (parentPopup.isShowing()) {
            parentPopup.dismiss();
        }
        return true;
    }

    @Override
    public void buildItems(int form) {
        // When canShowMenu holds, LinkPopupMenu's layout is used and none of the cases below
        // apply.
        if (this.canShowMenu()) {
            super.buildItems(form);
            return;
        }
        EV.BWP_GRAP_ATTR_INFO grapAttrInfo = this.engine.IGetBWPGrapAttrInfo_Editor();
        int cropValue = anchorInfo.getObjectType();
        EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
        // A caret inside an object (caret mode 6, bCaret 1) switches to the case 0 layout unless
        // the type is 4. For example, type 10 under these conditions gets status, spelling, link,
        // default and markup items.
        if (cropValue != 4 && (opInfo.nCaretMode == 6 && caretInfo.bCaret == 1)) {
            cropValue = 0;
        }

        switch (cropValue) {
            case 13:
                addItem(34);
                return;

            case 113: {
                // Item 46 is added once if the selection is either multi-with-text or a text box.
                if (anchorInfo.isGroupSelection()) {
                    addItem(45);
                }
                if (anchorInfo.isMultiWithText()) {
                    addItem(46);
                } else if (anchorInfo.isTextBox()) {
                    addItem(46);
                }

                addDefaultItems();

                // Item 35 comes after the default items and only for rotatable selections.
                if (anchorInfo.isRotatable()) {
                    this.addItem(35);
                }
                return;
            }

            case 15:
                // Item 60 is left out in multi-select mode or when the text wrap type is 1.
                if (host.getActionMode() != EditorMode.MULTI_SELECT
                        && this.engine.IGetTextWrapType() != 1) {
                    addItem(60);
                }

                addItem(34);
                if (anchorInfo.handleSet.touchCount != 0) {
                    addItem(35);
                }
                return;

            case 16:
                addItem(60);
                addItem(34);
                return;

            case 0: {
                // Type 0 adds items in this order: status items; item 68 when getWrongSpell finds
                // a word at the top-left of host.viewRect; link items; default items; then markup
                // items.
                this.addStatusItems();
                // anchorRect is overwritten with the host's view rectangle. If that rectangle is
                // null, the spelling lookup is skipped and pendingText keeps its earlier value.
                this.anchorRect = this.host.viewRect;
                if (this.anchorRect != null) {
                    this.pendingText = ExternalActions.getInstance().getWrongSpell(this.anchorRect.left, this.anchorRect.top);
                    if (this.pendingText != null) {
                        this.addItem(68);
                    }
                }
                this.addLinkItems();
                this.addDefaultItems();
                this.addMarkupItems();
                return;
            }

            case 1: {
                int cellStatus = this.engine.IGetBWPCellStatusInfo();

                // Without cell status bit 0x20, this type adds no items at all.
                if ((cellStatus & 0x20) != 0) {
                    this.addItem(40);
                    this.addItem(41);
                    if ((cellStatus & 0x20000000) != 0) {
                        this.addItem(42);
                    }
                    if ((cellStatus & 0x40000000) != 0) {
                        this.addItem(43);
                    }
                    if ((cellStatus & 0x400) != 0) {
                        this.addItem(39);
                    }

                    // For editorMode values other than 1 and 6, item 80 ends the list and the
                    // default items are skipped. Modes 1 and 6 get the default items instead.
                    if (editorMode != 1 && editorMode != 6) {
                        this.addItem(80);
                        return;
                    }
                    this.addDefaultItems();
                }
                return;
            }

            case 2: {
                // In digit-zero editor modes only items 42, 43 and 39 can appear, each gated by
                // its own cell status bit, and no default items are added.
                if (isDigitZero(this.editorMode)) {
                    int cellStatus = this.engine.IGetBWPCellStatusInfo();

                    if ((cellStatus & 0x20000000) != 0) {
                        this.addItem(42);
                    }

                    if ((cellStatus & 0x40000000) != 0) {
                        this.addItem(43);
                    }

                    if ((cellStatus & 0x400) != 0) {
                        this.addItem(39);
                    }
                    return;
                }

                int cellStatus = this.engine.IGetBWPCellStatusInfo();

                if ((cellStatus & 0x2000) != 0) {
                    this.addItem(38);
                }

                if ((cellStatus & 0x4000) != 0) {
                    this.addItem(37);
                }

                this.addItem(40);

                // Bit 0x100 chooses item 44 in place of item 41.
                if ((cellStatus & 0x100) != 0) {
                    this.addItem(44);
                } else {
                    this.addItem(41);
                }
                if ((cellStatus & 0x80) != 0) {
                    this.addItem(85);
                }
                if ((cellStatus & 0x40) != 0) {
                    this.addItem(86);
                }
                if ((cellStatus & 0x20000000) != 0) {
                    this.addItem(42);
                }
                if ((cellStatus & 0x40000000) != 0) {
                    this.addItem(43);
                }
                if ((cellStatus & 0x400) != 0) {
                    this.addItem(39);
                }

                this.addDefaultItems();
                return;
            }

            case 3: {
                // In FIND mode, type 3 gets items 30 and 81 plus an optional spelling item, and
                // none of the shared groups.
                if (host.getActionMode() == EditorMode.FIND) {
                    this.addItem(30);
                    this.addItem(81);
                    this.anchorRect = this.host.viewRect;
                    if (this.anchorRect != null) {
                        pendingText = ExternalActions.getInstance().getWrongSpell(this.anchorRect.left, anchorRect.top);
                        if (pendingText != null) {
                            this.addItem(68);
                        }
                    }
                    return;
                }

                this.addStatusItems();
                this.addLinkItems();
                this.addDefaultItems();

                // Items 29, 30 and 81 need a non-empty mark string from DocumentEditor; item 29
                // also needs shouldShowSummary.
                String text = DocumentEditor.getInstance().getMarkString();
                if (text != null && text.length() > 0) {
                    if (this.shouldShowSummary()) {
                        this.addItem(29);
                    }
                    this.addItem(30);
                    this.addItem(81);
                }

                this.anchorRect = this.host.viewRect;
                if (this.anchorRect != null) {
                    this.pendingText = ExternalActions.getInstance().getWrongSpell(this.anchorRect.left, this.anchorRect.top);
                    if (this.pendingText != null) {
                        addItem(68);
                    }
                }

                this.addMarkupItems();
                return;
            }

            case 4: {
                // Item 34 is withheld in digit-zero editor modes.
                if (!isDigitZero(this.editorMode)) {
                    this.addItem(34);
                }

                if ((this.engine.IGetBWPCellStatusInfo() & 0x400) != 0) {
                    this.addItem(39);
                }
                addDefaultItems();
                return;
            }

            case 5: {
                if (host.getActionMode() != EditorMode.MULTI_SELECT
                        && this.engine.IGetTextWrapType() != 1) {
                    this.addItem(60);
                }

                addDefaultItems();

                this.addLinkItems();

                // This is the only use of grapAttrInfo, read at the top: item 33 needs replacement
                // allowed and an editor mode that is not digit-zero.
                if (grapAttrInfo.bReplacementAllowed != 0 && !isDigitZero(this.editorMode)) {
                    this.addItem(33);
                }

                this.addItem(34);

                // Item 35 appears only while handles report touches; items 36 and 94 are always
                // added for type 5.
                if (anchorInfo.handleSet.touchCount != 0) {
                    addItem(35);
                }

                this.addItem(36);
                this.addItem(94);
                return;
            }

            case 8: {
                // Type 8 checks only the wrap type, not multi-select mode, before adding item 60.
                if (EvInterface.getInterface().IGetTextWrapType() != 1) {
                    this.addItem(60);
                }

                this.addItem(70);
                this.addDefaultItems();
                this.addItem(34);
                return;
            }

            case 10: {
                // In multi-select mode, type 10 skips items 60 and 46 and keeps only the rotation,
                // link and default items.
                if (host.getActionMode() != EditorMode.MULTI_SELECT) {
                    if (this.engine.IGetTextWrapType() != 1) {
                        this.addItem(60);
                    }

                    if (this.engine.IGetTextWrapType() != 1) {
                        if (anchorInfo.isMultiWithText()) {
                            this.addItem(46);
                        } else if (anchorInfo.isTextBox()) {
                            this.addItem(46);
                        }
                    }
                }

                if (anchorInfo.isRotatable()) {
                    this.addItem(35);
                }
                addLinkItems();
                addDefaultItems();
                return;
            }

            // These six crop values share one layout. Item 34 is left out while the view's update action type
            // is 9.
            case 6:
            case 7:
            case 9:
            case 18:
            case 96:
            case 196: {
                if (host.getActionMode() != EditorMode.MULTI_SELECT
                        && this.engine.IGetTextWrapType() != 1) {
                    this.addItem(60);
                }

                addDefaultItems();

                addLinkItems();

                if (host.evView.getUpdateActionType() != 9) {
                    this.addItem(34);
                }

                if (anchorInfo.handleSet.touchCount != 0) {
                    addItem(35);
                }
                return;
            }

            default:
                return;
        }
    }

    public final void addMarkupItems() {
        // Item 95 needs both the ALL_MARKUP mode and non-null change info from
        // getChangeInfo(true); if either fails, nothing is added.
        if (TrackChangesController.getInstance().getMarkupMode() != TrackChangesController.MarkupMode.ALL_MARKUP) {
            return;
        }

        if (TrackChangesController.getInstance().getChangeInfo(true) == null) {
            return;
        }

        addItem(95);
    }

    /**
     * Each statusOP mask is compared with its own value (0x8000 == 32768, 0x10000 == 65536), so
     * every test is a plain single-bit check. Item 80 comes from addDefaultItems, which follows.
     */
    public void addStatusItems() {
        // Item 87 depends on cell status bit 0x20 and the other items on nStatusOP. Items 20 and
        // 19 share one condition, and item 19 also excludes document type 29.
        int statusOP = this.engine.IGetBWPOpInfo_Editor().nStatusOP;
        if ((this.engine.IGetBWPCellStatusInfo() & 0x20) != 0) {
            this.addItem(87);
        }

        if ((statusOP & 0x8000) == 32768 && !this.host.isDocFunctionReady()) {
            this.addItem(20);
        }

        if ((statusOP & 0x10000) == 65536) {
            this.addItem(21);
        }

        if ((statusOP & 0x8000) == 32768 && !this.host.isDocFunctionReady() && this.host.docInfo.docType != 29) {
            this.addItem(19);
        }
    }

    public final void addLinkItems() {
        // Nothing is added unless hasActiveSelection is already true. The hyperlink info is
        // fetched from HyperlinkControl only when no selection is cached.
        if (hasActiveSelection) {
            if (selection == null) {
                selection = HyperlinkControl.getInstance().getHyperlinkInfo();
                if (selection != null) {
                    hasActiveSelection = true;
                }
            }

            if (selection == null || !selection.used) {
                return;
            }

            // hyperLink must be non-null here because toLowerCase is called on it; an empty link
            // adds no items.
            String lowerCase = selection.hyperLink.toLowerCase();
            if (lowerCase.length() > 0) {
                // Web, file and mail links get item 23, plus item 24 unless autoHyper is set. ftp
                // links get only item 24 under the same rule. Bookmarks get both 23 and 24 without
                // that check, and any other link adds nothing.
                if (lowerCase.startsWith("http:")
                        || lowerCase.startsWith("https:")
                        || lowerCase.startsWith("file:")
                        || lowerCase.startsWith("mailto:")) {
                    addItem(23);
                    if (!selection.autoHyper) {
                        addItem(24);
                    }
                } else if (lowerCase.startsWith("ftp:")) {
                    if (!selection.autoHyper) {
                        addItem(24);
                    }
                } else if (selection.linkAction == HyperlinkControl.LinkAction.BOOKMARK) {
                    this.addItem(23);
                    this.addItem(24);
                } else {
                    AppFeatures.isOutlineShown();
                }
            }
        }
    }
}
