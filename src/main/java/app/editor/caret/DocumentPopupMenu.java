/*
 * Caret popup for a WordViewerFragment controller. While editing, it defers to CaretPopupMenu's
 * layout. Otherwise it builds buttons from the engine's BWP operation info and the viewer's
 * cropping state. isReadyToShow decides visibility from editing, FIND mode and the overlay flag.
 * The secondary panel is a HyperlinkPopupMenu, which replaces the TextPopupMenu set by the parent
 * constructor.
 */
package app.editor.caret;

import android.view.View;

import app.doc.session.EditorMode;
import app.docview.helper.WordViewerFragment;
import app.docview.ui.ViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class DocumentPopupMenu extends CaretPopupMenu {

    public WordViewerFragment wordViewer;

    public DocumentPopupMenu(final ViewerFragment controller, final View anchorView) {
        super(controller, anchorView);
        this.subPanel = new HyperlinkPopupMenu(controller, this);
        // The cast requires the controller to be a WordViewerFragment; any other ViewerFragment
        // raises ClassCastException here.
        this.wordViewer = (WordViewerFragment) controller;
    }

    @Override
    public void refreshInputProc() {
        // The key input handler may be absent; the caret position is refreshed only when it
        // exists.
        if (controller.evView.getInputOnKeyProc() != null) {
            controller.evView.getInputOnKeyProc().updateCaretPos(true, true);
        }
    }

    @Override
    public void closeAndUpdate() {
        // The engine clears frames and selects all before scheduleUpdate is called, so the
        // scheduled update follows the new selection.
        EvInterface.getInterface().IClearFrameSet();
        EvInterface.getInterface().ISelectAll();
        this.scheduleUpdate();
    }

    @Override
    public boolean isReadyToShow() {
        // Editing mode always shows the popup. Outside editing, FIND mode or a disabled overlay
        // also shows it. Only the remaining case clears busy and returns false.
        if(isEditing()) {
            return true;
        }

        if (controller.getActionMode() == EditorMode.FIND || !controller.isOverlayEnabled()) {
            return true;
        }
        this.busy = false;
        return false;
    }

    @Override
    public void prepareLayout() {
        // While editing, the button rules come from the DocumentEditor edit state in
        // CaretPopupMenu, not from the engine info read below.
        if(isEditing()) {
            super.prepareLayout();
            return;
        }

        final EV.BWP_OP_INFO info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        final int caretMode = info.nCaretMode;
        if (caretMode == 1) {
            // Button 16 needs bit 0x400 of nStatusOP set and bit 0 of nStatusOPEx clear, the same
            // test as in CaretPopupMenu.
            if ((info.nStatusOP & 0x400) != 0 && (info.nStatusOPEx & 1) != 1) {
                this.addButton(16);
            }
            if ((info.nStatusOP & 0x800000) != 0) {
                this.addButton(2);
            }
            if ((info.nStatusOP & 0x400000) != 0) {
                this.addButton(1);
            }

            // Button 4 needs both bit 0x200 and active cropping on the word viewer.
            if ((info.nStatusOP & 0x200) != 0 && this.wordViewer.isCroppingActive()) {
                this.addButton(4);
            }
        } else if (caretMode == 2) {
            if (controller.getActionMode() == EditorMode.FIND) {
                // In FIND mode, buttons 2 and 4 are added only while isDocFunctionReady is false;
                // button 1 is always added.
                if (!controller.isDocFunctionReady() && (info.nStatusOP & 0x800000) != 0) {
                    this.addButton(2);
                }
                this.addButton(1);
                if (!controller.isDocFunctionReady() && (info.nStatusOP & 0x200) != 0 && this.wordViewer.isCroppingActive()) {
                    this.addButton(4);
                }
            } else {
                if ((info.nStatusOP & 0x400) != 0 && (info.nStatusOPEx & 1) != 1) {
                    this.addButton(16);
                }
                // Outside FIND mode, caret mode 2 adds buttons 2 and 1 without checking their
                // status bits.
                this.addButton(2);
                this.addButton(1);
                if ((info.nStatusOP & 0x200) != 0 && this.wordViewer
                        .isCroppingActive()) {
                    this.addButton(4);
                }
            }
        } else if (caretMode == 4) {
            if ((info.nStatusOP & 0x800000) != 0) {
                this.addButton(2);
            }
            if ((info.nStatusOP & 0x400000) != 0) {
                this.addButton(1);
            }
            // Caret mode 4 and object type 2 always add button 3.
            this.addButton(3);
        } else if(touchState.getObjectType() == 2) {
            if ((info.nStatusOP & 0x800000) != 0) {
                this.addButton(2);
            }
            if ((info.nStatusOP & 0x400000) != 0) {
                this.addButton(1);
            }
            if(this.wordViewer.isCroppingActive()) {
                this.addButton(4);
            }
            this.addButton(3);
        } else if (caretMode == 6) {
            final int cropValue = touchState.getObjectType();
            // When the engine reports a caret (bCaret == 1) inside the object, button 4 is the
            // only button that can appear.
            final boolean isTextObject = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1;
            if(isTextObject) {
                if(this.wordViewer.isCroppingActive()) {
                    this.addButton(4);
                }
            } else {
                boolean isGrptrackNotPrepared = true;
                if(cropValue == 0 || cropValue == 6 || cropValue == 113) {
                    if ((info.nStatusOP & 0x400) != 0 && (info.nStatusOPEx & 1) != 1) {
                        this.addButton(16);
                    }
                    if(cropValue == 113) {
                        for(int i = 0; i < touchState.pointInfo.size; i++) {
                            int objType = touchState.pointInfo.points[i].nObjectType;
                            // CaretPopupMenu checks types 14 and 6; this scan instead suppresses
                            // buttons 2 and 1 for point types 14 and 19.
                            if(objType == 14 || objType == 19) {
                                isGrptrackNotPrepared = false;
                                break;
                            }
                        }
                    }
                }
                if(cropValue != 14 && cropValue != 19) {
                    if(isGrptrackNotPrepared) {
                        if ((info.nStatusOP & 0x800000) != 0) {
                            this.addButton(2);
                        }
                        if ((info.nStatusOP & 0x400000) != 0) {
                            this.addButton(1);
                        }
                    }
                    if(this.wordViewer.isCroppingActive() && this.anchorView != null) {
                        // Object types 6, 15, 9 and 96 never get button 4.
                        if (cropValue != 6 && cropValue != 15 && cropValue != 9 && cropValue != 96 && (info.nStatusOP & 0x200) != 0) {
                            this.addButton(4);
                        }
                    }
                }
                // Every object type except 0 gets button 3.
                if(cropValue != 0) {
                    this.addButton(3);
                }
                // contentReady is cleared only for read-only documents. Crop 0, 8 and 17 are
                // exempt, and so is crop 10 with wrap type 1 and no touch handles.
                if(cropValue != 0 && cropValue != 8) {
                    if(cropValue == 17) {
                        return;
                    }
                    if(cropValue == 10 && EvInterface.getInterface().IGetTextWrapType() == 1 && touchState.handleSet.touchCount == 0) {
                        return;
                    }

                    if(controller.docInfo.readOnly) {
                        contentReady = false;
                    }
                }
            }
        }
    }
}
