/*
 * Sheet key menu that fills the inline popup with item ids chosen from the anchored object's type,
 * the sheet's edit state and shared flags, and runs the action for a tapped id. buildItems falls
 * back to the SheetMenuBase list when canShowMenu is true or in FIND mode, and otherwise adds
 * items per object type. handleItemClick runs the ids it knows, then closes both this panel and
 * the parent popup; any other id goes to SheetMenuBase. The parent popup must be a
 * SheetGestureMenu, whose multiSelectActive and filterPending flags gate items 47, 74 and 48.
 */
package app.editor.caret;

import app.chart2.ShapeStyle;
import app.chart2.TableController;
import app.chart2.TableControllerImpl;
import app.chart2.ViewModeControl;
import app.chart2.ViewModeControlImpl;
import app.dialog.ResultEvent;
import app.document.toolbar.items.ActionEvent;
import app.doc.session.EditorMode;
import app.docformat.OfficeFormat;
import app.docview.ui.ViewerFragment;
import app.editor.DocumentEditor;
import app.editor.action.EditorAction;
import app.sheet.cf.SheetFragment;
import app.sheet.model.SheetController;
import app.sheet.model.SheetControllerImpl;

public class SheetKeyMenu extends SheetMenuBase {

    public SheetKeyMenu(ViewerFragment fragment, InlinePopup parentPopup) {
        super(fragment, parentPopup);
        docType = OfficeFormat.eSheet;
    }

    @Override
    public boolean handleItemClick(int itemId) {

        // Every tap first leaves multi-select mode, turning off shape multi-select before setting
        // NORMAL. The host null check skips this when no host is attached.
        if (host != null && host.getActionMode() == EditorMode.MULTI_SELECT) {
            ShapeStyle.getInstance().setMultiSelect(false);
            host.setActionMode(EditorMode.NORMAL);
        }
        // outsideTable stays true for every id handled in the switch. Only the default branch
        // clears it, which sends the id to the base class.
        boolean outsideTable = true;
        switch (itemId) {
            case 40:
            case 75: {
                // Object types 4 and 2 insert into a table. Otherwise INSERT runs when no cell is
                // selected, and a selected cell opens dialog 59 with the sheet's cell parameters.
                // For example, type 1 with a cell selected opens the dialog.
                int type = anchorInfo.getObjectType();
                if (type == 4 || type == 2) {
                    sheetView.runCommand(SheetFragment.SubCommand.TABLE_INSERT);
                } else if (!sheetView.isCellSelected()) {
                    sheetView.runCommand(SheetFragment.SubCommand.INSERT);
                } else {
                    sheetView.showDialogWithArgs(ResultEvent.CELL_EVENT,
                            59, sheetView.cellParam);
                }
                break;
            }

            case 47:
                // Assumes the parent popup is a SheetGestureMenu; any other popup type throws
                // ClassCastException. Item 47 does nothing unless both the multi-select flag and a
                // selection are set.
                if (((SheetGestureMenu) parentPopup).multiSelectActive && sheetView.hasSelection()) {
                    sheetView.handleSearchKey(47);
                }
                break;

            case 50:
                sheetView.runCommand(SheetFragment.SubCommand.DELETE);
                break;

            case 67:
                // Item 67 toggles form copy-paste and sets filterPending on the gesture menu. This
                // makes buildItems add item 48 until the popup is released.
                DocumentEditor.getInstance().toggleFormCopyPaste();
                ((SheetGestureMenu) parentPopup).filterPending = true;
                break;

            case 26:
            case 27:
            case 28:
                // Items 26 to 28 open the link only when there is an active selection and an
                // activity. Either way they count as handled and close the menus.
                if (hasActiveSelection && activity != null) {
                    openHyperlink();
                }
                break;

            case 76:
                sheetView.sendCommand(778, 1, 1);
                break;

            case 77:
                sheetView.sendCommand(779, 1, 1);
                break;

            case 78:
                sheetView.runCommand(SheetFragment.SubCommand.DELETE_ROW);
                break;
            case 79:
                sheetView.runCommand(SheetFragment.SubCommand.DELETE_COL);
                break;
            case 89:
                TableController.getInstance().deleteRow();
                break;
            case 90:
                TableController.getInstance().deleteColumn();
                break;
            case 91: {
                int type = anchorInfo.getObjectType();
                // Dialog 58 opens only for object types 4, 1 and 2. For other types the item still
                // counts as handled and the menus close.
                if (type == 4 || type == 1 || type == 2) {
                    sheetView.showDialogWithArgs(ResultEvent.CELL_EVENT, 58, sheetView.cellParam);
                }
                break;
            }
            case 92:
                // Item 92 runs four steps in this order: enter table-resize mode, change the
                // action bar with 328, hide, then start range input with false.
                sheetView.setActionMode(EditorMode.SHEET_RESIZE_TABLE);
                sheetView.viewerController.onAction(ActionEvent.CHANGE_ACTIONBAR, 328);
                sheetView.performAction(EditorAction.HIDE);
                ((TableControllerImpl) TableController.getInstance()).evInterface.IRangeInputStart(false);
                break;
            case 93:
                ((ViewModeControlImpl) ViewModeControl.getInstance()).evInterface.ISetViewMode(5);
                break;

            default:
                outsideTable = false;
                break;
        }

        boolean result;
        // Handled ids call the parent's beforeAction, dismiss this panel, then dismiss the parent
        // if it is still shown, and report true. Unhandled ids return whatever the base class
        // reports.
        if (!outsideTable) {
            result = super.handleItemClick(itemId);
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

        EditorMode multiSelectMode = EditorMode.MULTI_SELECT;

        EditorMode findMode = EditorMode.FIND;

        // The base item list is used when canShowMenu reports true or the sheet is in FIND
        // mode.
        if (canShowMenu() || sheetView.getActionMode() == findMode) {
            super.buildItems(trigger);
            return;
        }

        // While text is being edited or editing is locked, only the edit actions appear, and only
        // when there is non-empty comment text. The object type is ignored in this case.
        if ((sheetView.isTextEditing()) || sheetView.editLocked) {
            if (hasClipboardText()) {
                addEditActions();
            }
            return;
        }

        SheetGestureMenu popup = (SheetGestureMenu) parentPopup;
        switch (anchorInfo.getObjectType()) {
            case 0:
                // Type 0 adds items 30 and 81 only when the host is in FIND mode, a formula is
                // being edited and the formula text is non-empty.
                if (host.getActionMode() == findMode && sheetView.isFormulaEditing()
                        && sheetView.formulaText.length() > 0) {
                    addItem(30);
                    addItem(81);
                }
                break;

            case 1:
                // For type 1 the list splits on whether a cell is selected. With a cell selected,
                // the table items 89 to 93 are added; otherwise the filter state and chart state
                // decide the items.
                if (sheetView.isCellSelected()) {
                    // Items 47 and 74 need both a selection and the gesture menu's
                    // multiSelectActive flag, which afterCopy sets for type 1.
                    if (sheetView.hasSelection() && popup.multiSelectActive) {
                        addItem(47);
                        addItem(74);
                    }
                    addItem(67);
                    if (popup.filterPending) addItem(48);
                    addItem(40);
                    // Item 89 is disabled while the sheet is protected.
                    addItemWithFlag(89,
                            !ViewModeControl.getInstance().isProtected());
                    addItem(90);
                    addItem(91);
                    addItem(51);
                    addItem(92);
                    addItem(93);
                    // Item 65 is skipped when the document info type is 3.
                    if (host.docInfo.type != 3) {
                        addItem(65);
                    }
                    addEditActions();
                    // Passing false lets prepareHyperlink add item 24 as well, unlike the base
                    // list, which passes true.
                    if (hasActiveSelection)
                        prepareHyperlink(false);
                    if (sheetView.isFormulaEditing()||sheetView.isNameEditing()) {
                        if (!sheetView.formulaText.equals("")) {
                            addItem(30);
                            addItem(81);
                        }
                    }
                } else {
                    if (sheetView.hasSelection() && popup.multiSelectActive) {
                        addItem(47);
                        addItem(74);
                    }
                    addItem(67);
                    if (popup.filterPending) addItem(48);

                    // Without an existing filter state, items 75 and 50 appear; with one, items 76
                    // and 78 take their place.
                    if (!((SheetControllerImpl) SheetController.getInstance()).evInterface.ISheetIsExistFilterState()) {
                        addItem(75);
                        addItem(50);
                    } else {
                        addItem(76);
                        addItem(78);
                    }

                    addItem(51);
                    // With a pivot selected, a chart adds item 41. Otherwise a chart adds item 44,
                    // enabled only when the table controller reports a nonzero table count.
                    if (sheetView.isPivotSelected()) {
                        if (sheetView.isChartSelected())
                            addItem(41);
                    } else {
                        if (sheetView.isChartSelected())
                            addItemWithFlag(44,
                                    TableController.getInstance().getTableCount() != 0);
                    }
                    addItem(93);
                    addItem(56);
                    addItem(53);
                    if (host.docInfo.type != 3) {
                        addItem(65);
                    }
                    addEditActions();
                    if (hasActiveSelection)
                        prepareHyperlink(false);
                    if (sheetView.isFormulaEditing()||sheetView.isNameEditing()) {
                        if (!sheetView.formulaText.equals("")) {
                            addItem(30);
                            addItem(81);
                        }
                    }
                }
                break;

            case 2:
                // Type 2 builds the same list as type 1 with a cell selected, except that item 75
                // takes the place of item 40.
                if (sheetView.hasSelection() && popup.multiSelectActive) {
                    addItem(47);
                    addItem(74);
                }
                addItem(67);
                if (popup.filterPending) addItem(48);
                addItem(75);
                addItemWithFlag(89,
                        !ViewModeControl.getInstance().isProtected());
                addItem(90);
                addItem(91);
                addItem(51);
                addItem(92);
                addItem(93);
                if (host.docInfo.type != 3) {
                    addItem(65);
                }
                addEditActions();
                if (hasActiveSelection)
                    prepareHyperlink(false);
                if (sheetView.isFormulaEditing()||sheetView.isNameEditing()) {
                    if (!sheetView.formulaText.equals("")) {
                        addItem(30);
                        addItem(81);
                    }
                }
                break;

            case 15:
                addItem(34);
                // Item 35 is added only when the object can rotate.
                if (anchorInfo.isRotatable()) {
                    addItem(35);
                }
                break;

            case 6:
            case 7:
            case 9:
            case 18:
            case 96:
            case 196:
                // Object types 6, 7, 9, 18, 96 and 196 share one list: item 60, the link items, 34
                // and, if the object is rotatable, 35.
                addItem(60);
                if (hasActiveSelection)
                    prepareHyperlink(false);
                addItem(34);
                if (anchorInfo.isRotatable()) {
                    addItem(35);
                }
                break;

            // Item 46 is added when grouping is enabled.
            case 113:
                if (anchorInfo.isGroupSelection()) addItem(45);
                if (anchorInfo.cropSettings.groupEnabled) addItem(46);
                if (anchorInfo.isRotatable()) addItem(35);
                break;

            case 5:
                addItem(60);
                if (hasActiveSelection)
                    prepareHyperlink(false);
                // Type 5 extends that list with item 33 before 34 and item 36 last.
                addItem(33);
                addItem(34);
                if (anchorInfo.isRotatable()) {
                    addItem(35);
                }
                addItem(36);
                break;

            case 8:
                // In multi-select mode type 8 drops only item 60, while type 10 below adds nothing
                // at all.
                if (host.getActionMode() != multiSelectMode) {
                    addItem(60);
                }
                addItem(82);
                if (hasActiveSelection)
                    prepareHyperlink(false);
                addItem(34);
                break;

            case 10:
                if (host.getActionMode() != multiSelectMode) {
                    addItem(60);
                    if (anchorInfo.cropSettings.groupEnabled) addItem(46);
                    if (anchorInfo.isRotatable()) addItem(35);
                }
                break;

            case 11: {
                // Types 11 and 12 build mirrored lists. Type 11 uses items 76, 78, 56, 55, 59 and
                // 57; type 12 uses 77, 79, 53, 52, 58 and 54. Each list tests its own flag bit.
                if (sheetView.hasSelection() && popup.multiSelectActive) {
                    addItem(47);
                    addItem(74);
                }
                addItem(67);
                if (popup.filterPending) addItem(48);
                addItem(76);
                // Item 78 is disabled while the sheet is protected; its type 12 counterpart, item
                // 79, has no such flag.
                addItemWithFlag(78,
                        !ViewModeControl.getInstance().isProtected());
                addItem(51);
                if (sheetView.isPivotSelected()) {
                    if (sheetView.isChartSelected())
                        addItem(41);
                } else {
                    if (sheetView.isChartSelected())
                        addItemWithFlag(44,
                                TableController.getInstance().getTableCount() != 0);
                }
                addItem(93);
                addItem(56);
                if (sheetView.isRangeSelected()) {
                    addItem(55);
                }
                // bit 0x40 of the selection flags; -1 means no valid flags
                long flags = sheetView.selectionInfo.flags;
                if ((0x40L & flags) != 0L && flags != -1L) {
                    addItem(59);
                }
                addItem(57);
                if (host.docInfo.type != 3) {
                    addItem(65);
                }
                break;
            }

            case 12: {
                if (sheetView.hasSelection() && popup.multiSelectActive) {
                    addItem(47);
                    addItem(74);
                }
                addItem(67);
                if (popup.filterPending) addItem(48);
                addItem(77);
                addItem(79);
                addItem(51);
                if (sheetView.isPivotSelected()) {
                    if (sheetView.isChartSelected())
                        addItem(41);
                } else {
                    if (sheetView.isChartSelected())
                        addItemWithFlag(44,
                                TableController.getInstance().getTableCount() != 0);
                }
                addItem(93);
                addItem(53);
                if (sheetView.isRangeSelected()) {
                    addItem(52);
                }
                // bit 0x80 of the selection flags; -1 means no valid flags
                long flags = sheetView.selectionInfo.flags;
                if ((0x80L & flags) != 0L && flags != -1L) {
                    addItem(58);
                }
                addItem(54);
                if (host.docInfo.type != 3) {
                    addItem(65);
                }
                break;
            }

            // Type 13 shows only item 34; unlisted types add nothing.
            case 13:
                addItem(34);
                break;

            default:
                break;
        }
    }
}
