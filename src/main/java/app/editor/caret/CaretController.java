/*
 * Builds the button set of the editor's caret and selection popup menu. While editing, layout is
 * left entirely to the parent menu class. Otherwise it reads one operation-info snapshot from the
 * engine and picks buttons by caret mode, engine status bits, touched object type and whether
 * editing is allowed. isReadyToShow decides whether the menu may appear at all. closeAndUpdate
 * selects the whole document and then asks the menu to refresh.
 */
package app.editor.caret;

import android.view.View;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import app.database.AppFeatures;
import app.editor.DocumentEditor;
import app.doc.session.EditorMode;
import app.docview.ui.ViewerFragment;
import app.editor.headerfooter.WordViewFragment;

public class CaretController extends MultiSelectPopupMenu {
    /**
     * The same fragment passed to the constructor, cast once; its isEditingAllowed() gates every
     * button with id 4.
     */
    public WordViewFragment    editor;

    public CaretController(ViewerFragment activity, View contentView) {
        super(activity, contentView);
        subPanel = new HyperlinkPopupMenu(activity, this);
        // The cast throws ClassCastException if the fragment is not a WordViewFragment.
        editor = (WordViewFragment)activity;
    }

    @Override
    public void refreshInputProc() {
        // The key-input handler can be absent, so it is checked before the caret position is
        // refreshed.
        if (controller.evView.getInputOnKeyProc() != null) {
            controller.evView.getInputOnKeyProc().updateCaretPos(true, true);
        }
    }

    @Override
    public void closeAndUpdate() {
        DocumentEditor.getInstance().selectAll();
        scheduleUpdate();
    }

    @Override
    public boolean isReadyToShow() {
        // Only a non-editing state with an enabled overlay hides the menu, and find mode skips
        // even that check; busy is cleared when the menu is refused.
        if (isEditing()) {
            return true;
        } else {
            if (controller.getActionMode() == EditorMode.FIND) {
                //  the find mode is not filtered out here
            } else if(controller.isOverlayEnabled()) {
                busy = false;
                return false;
            }
            return true;
        }
    }

    @Override
    public void prepareLayout() {
        if (isEditing()) {
            super.prepareLayout();
        } else {
            // A single snapshot serves every branch below; nCaretMode selects the branch and each
            // nStatusOP bit gates one button.
            EV.BWP_OP_INFO op = EvInterface.getInterface().IGetBWPOpInfo_Editor();
            // the buttons offered depend on the caret mode and the engine's status bits
            if (op.nCaretMode == 1) {
                // Button 16 needs bit 0x400 of nStatusOP set and the low bit of nStatusOPEx clear;
                // modes 2 and 6 repeat this test.
                if (0 != (op.nStatusOP & 0x400)
                        && 1 != (op.nStatusOPEx & 1))
                    addButton(16);
                if (0 != (op.nStatusOP & 0x800000))
                    addButton(2);
                if (0 != (op.nStatusOP & 0x400000))
                    addButton(1);
                if (0 != (op.nStatusOP & 0x200) && editor.isEditingAllowed())
                    addButton(4);
            } else if (op.nCaretMode == 2) {
                // In find mode button 1 is always added, while buttons 2 and 4 also need
                // isDocFunctionReady() to be false besides their status bits.
                if (controller.getActionMode() == EditorMode.FIND) {
                    if (!controller.isDocFunctionReady() && ( 0 != (op.nStatusOP & 0x800000) )) {
                        addButton(2);
                    }
                    addButton(1);
                    if (!controller.isDocFunctionReady() && (0 != (op.nStatusOP & 0x200) && editor.isEditingAllowed() )) {
                        addButton(4);
                    }
                }
                else {
                    if (0 != (op.nStatusOP & 0x400)
                         && 1 != (op.nStatusOPEx & 1)          ) {
                            addButton(16);
                     }
                    // Outside find mode, buttons 2 and 1 are added without the status-bit checks
                    // that mode 1 applies.
                    addButton(2);
                    addButton(1);

                    AppFeatures.isUsingTabs();
                    if (0 != (op.nStatusOP & 0x200) && editor.isEditingAllowed()) {
                        addButton(4);
                    }
                }
            } else if (op.nCaretMode == 4) {
                if (0 != (op.nStatusOP & 0x800000))
                    addButton(2);
                if (0 != (op.nStatusOP & 0x400000))
                    addButton(1);
                addButton(3);
            } else if (touchState.getObjectType() == 2) {
                if (0 != (op.nStatusOP & 0x800000))
                    addButton(2);
                if (0 != (op.nStatusOP & 0x400000))
                    addButton(1);
                if (editor.isEditingAllowed())
                    addButton(4);
                addButton(3);
            } else if (op.nCaretMode == 6) {
                // When the engine reports a caret, the only possible button is 4.
                if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                    if (editor.isEditingAllowed())
                        addButton(4);
                } else {
                    int selectionType = touchState.getObjectType();
                    boolean isAddFindBtn = true;
                    switch (selectionType) {
                        // For these types the menu is marked not ready and the method returns
                        // before any button is added or the read-only check is made.
                        case 14:
                        case 194:
                        case 768:
                        case 769:
                        case 770:
                            contentReady = false;
                            return;
                        // Type 19 adds nothing here but still gets button 3 and the read-only
                        // check below.
                        case 19:
                            break;
                        case 0:
                        case 6:
                        case 113:
                        case 196:
                            if (0 != (op.nStatusOP & 0x400)
                                    && 1 != (op.nStatusOPEx & 1))
                                addButton(16);
                            // Any touched point of type 14, 19, 768, 769 or 770 suppresses buttons
                            // 2 and 1; for example points of types 0 and 19 leave isAddFindBtn
                            // false.
                            if (selectionType == 113) {
                                int count = touchState.pointInfo.size;
                                for (int i = 0; i < count; ++i) {
                                    switch (touchState.pointInfo.points[i].nObjectType) {
                                        case 14:
                                        case 19:
                                        case 768:
                                        case 769:
                                        case 770:
                                            isAddFindBtn = false;
                                            // This break leaves only the inner switch, so the loop
                                            // keeps scanning, and the flag never returns to true.
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            // fall through
                        default:
                            if (isAddFindBtn && (0 != (op.nStatusOP & 0x800000)))
                                addButton(2);
                            if (isAddFindBtn && (0 != (op.nStatusOP & 0x400000)))
                                addButton(1);
                            // In this branch button 4 also needs a non-null anchorView.
                            if (editor.isEditingAllowed() && anchorView != null && (0 != (op.nStatusOP & 0x200)))
                                addButton(4);
                    }

                    // Every type that gets this far, except 0, receives button 3.
                    if (selectionType != 0)
                        addButton(3);

                    // For read-only documents the content is marked not ready, except for types 0,
                    // 8 and 17. Type 10 is also excepted when wrap type is 1 and no handle is touched.
                    switch (selectionType) {
                        case 0:
                        case 8:
                        case 17:
                            break;
                        case 10:
                            // For example type 10 with wrap type 1 and no touched handle keeps
                            // contentReady; any other type 10 case falls into the read-only check.
                            if (EvInterface.getInterface().IGetTextWrapType() == 1 && touchState.handleSet.touchCount == 0)
                                break;
                            // fall through
                        default:
                            // contentReady is only ever cleared here, never set back to true.
                            if (controller.docInfo.readOnly) {
                                contentReady = false;
                            }
                    }
                }
            }
        }
    }

}
