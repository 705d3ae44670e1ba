/*
 * Slide-editor caret popup that swaps the inherited sub panel for a SlidePopupMenu. It picks
 * buttons from the editor's caret mode, the statusOp and statusOpEx flag words, the touched object
 * type and whether the slide layout is editable. prepareLayout fills the buttons and measureSize
 * shows the sub panel to size the popup. The two share the contentReady flag: prepareLayout clears
 * it on several paths, and measureSize then skips the sub panel unless its argument is non-zero.
 * The checkEnabled field switches prepareLayout to a variant that clears contentReady on every
 * exit.
 */
package app.editor.caret;

import android.view.View;

import com.privenex.office.evengine.EvInterface;

import app.database.AppFeatures;
import app.doc.session.EditorMode;
import app.docedit.function.DocEditFunction;
import app.docview.ui.ViewerFragment;
import app.editor.DocumentEditor;
import app.memo2.MemoManager;
import app.slide.ui.PptMainFragment;

public class SlideMasterRefresher extends ScrollResetHandler {

    /**
     * When true, measureSize empties the sub panel before showing it and prepareLayout takes its
     * checkEnabled branch; the field starts false.
     */
    public boolean checkEnabled = false;

    public PptMainFragment pptFragment;

    public SlideMasterRefresher(ViewerFragment context, View view) {
        super(context, view);
        // This replaces the LinkPopupMenu set by the superclass constructor. The cast on the next
        // line needs the context to be a PptMainFragment, or construction throws
        // ClassCastException.
        this.subPanel = new SlidePopupMenu(context, this);
        this.pptFragment = (PptMainFragment) context;
    }

    @Override
    public void onButtonClick(int itemId) {
        switch (itemId) {
            case 19:
                dismiss();
                MemoManager.getInstance().addMemo(activity, null);
                // Unlike ScrollResetHandler, event 15 is sent here with 80 as its last argument.
                controller.handleEvent(15, 0, 0, 0, 0, 80);
                break;
            default:
                super.onButtonClick(itemId);
        }
    }

    @Override
    public void refreshInputProc() {
        // The caret position is refreshed only when a key-input processor exists.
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
        // While editing, the popup may always show. Outside FIND mode an enabled overlay blocks it
        // and also clears busy; in all other cases it may show.
        if (isEditing()) {
            return true;
        }
        if (controller.getActionMode() != EditorMode.FIND && controller.isOverlayEnabled()) {
            busy = false;
            return false;
        }
        return true;
    }

    @Override
    public InlinePopup.Size measureSize(int unused) {
        // If neither contentReady nor a non-zero argument holds, the size is returned as
        // constructed and the sub panel is not shown.
        InlinePopup.Size size = new InlinePopup.Size();
        if (checkEnabled) {
            this.subPanel.clearItems();
        }
        if (contentReady || unused != 0) {
            // Width and height are read after show, so they reflect the items just built for
            // touchState.
            subPanel.show(touchState, unused);
            size.width = subPanel.getWidth();
            size.height = subPanel.getHeight();
        }
        return size;
    }

    @Override
    public void prepareLayout() {
        EditorMode findMode = EditorMode.FIND;

        // In editing state the inherited caret-mode-6 layout replaces everything below.
        if (isEditing()) {
            super.prepareLayout();
            return;
        }

        // This branch repeats the normal layout below with fewer cases. Mode 1 gets no button 16
        // and no paste-text check, and every path ends by clearing contentReady and returning.
        if (checkEnabled) {
            int mode = DocumentEditor.getInstance().getEditState().caretMode;
            int flags = DocumentEditor.getInstance().getEditState().statusOp;
            int extraFlags = DocumentEditor.getInstance().getEditState().statusOpEx;

            // The same statusOp bits recur throughout: 0x00800000 adds button 2, 0x00400000 adds
            // button 1, and 0x00000200 adds button 4, usually only with an editable layout.
            if (mode == 1) {
                if ((flags & 0x00800000) != 0)
                    addButton(2);
                if ((flags & 0x00400000) != 0)
                    addButton(1);
                if ((flags & 0x00000200) != 0 && pptFragment.isLayoutEditable())
                    addButton(4);

            } else if (mode == 2) {
                // In FIND mode button 1 is always added, while buttons 2 and 4 also need the doc
                // function not to be ready.
                if (controller.getActionMode() == findMode) {
                    if (!controller.isDocFunctionReady() && (flags & 0x00800000) != 0)
                        addButton(2);
                    addButton(1);
                    if (!controller.isDocFunctionReady() && (flags & 0x00000200) != 0 && pptFragment.isLayoutEditable())
                        addButton(4);

                } else {

                    // Button 16 needs a displayMode other than 3, bit 0x400 of statusOp set and
                    // bit 0 of statusOpEx clear.
                    if (displayMode != 3 && (flags & 0x00000400) != 0 && (extraFlags & 0x00000001) != 0x00000001) {
                        addButton(16);
                    }
                    if ((flags & 0x00800000) != 0)
                        addButton(2);
                    if ((flags & 0x00400000) != 0)
                        addButton(1);
                    if ((flags & 0x00000200) != 0 && pptFragment.isLayoutEditable())
                        addButton(4);
                }

            } else if (mode == 4) {
                if ((flags & 0x00800000) != 0)
                    addButton(2);
                if ((flags & 0x00400000) != 0)
                    addButton(1);
                addButton(3);

            } else if (touchState.getObjectType() == 2) {
                if ((flags & 0x00800000) != 0)
                    addButton(2);
                if ((flags & 0x00400000) != 0)
                    addButton(1);
                if (pptFragment.isLayoutEditable())
                    addButton(4);
                addButton(3);

            } else if (mode == 6) {
                // A visible caret limits the buttons to button 4, and only with an editable
                // layout.
                if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                    if (pptFragment.isLayoutEditable())
                        addButton(4);
                } else {
                    int objType = touchState.getObjectType();
                    if (objType == 194) {
                        contentReady = false;
                        contentReady = false;
                        return;
                    }
                    // types 14 and 768..770 get no buttons here
                    if (objType != 14 && objType != 768 && objType != 769 && objType != 770) {
                        // Type 19 skips buttons 2, 1 and 4 but can still get button 3. In this
                        // branch button 4 depends only on bit 0x200, not on whether the layout is
                        // editable.
                        if (objType != 19) {
                            if ((flags & 0x00800000) != 0)
                                addButton(2);
                            if ((0x00400000 & flags) != 0)
                                addButton(1);
                            if ((flags & 0x00000200) != 0)
                                addButton(4);
                        }
                        if (objType != 0)
                            addButton(3);
                        if (objType != 0 && objType != 8
                                && (objType == 10
                                        ? (EvInterface.getInterface().IGetTextWrapType() != 1 || touchState.handleSet.touchCount != 0)
                                        : objType != 17)
                                && controller.docInfo.readOnly) {
                            contentReady = false;
                        }
                        contentReady = false;
                        return;
                    }
                    contentReady = false;
                }
            }
            contentReady = false;
            return;
        }

        // This is the normal layout, with the same order of mode tests as above. contentReady is
        // left unchanged except in the read-only case at the end of mode 6.
        int mode = DocumentEditor.getInstance().getEditState().caretMode;
        int flags = DocumentEditor.getInstance().getEditState().statusOp;
        int extraFlags = DocumentEditor.getInstance().getEditState().statusOpEx;
        if (mode == 1) {
            if (displayMode != 3 && (flags & 0x00000400) != 0 && (extraFlags & 0x00000001) != 0x00000001) {
                addButton(16);
            }
            if ((flags & 0x00800000) != 0)
                addButton(2);
            if ((flags & 0x00400000) != 0)
                addButton(1);
            // && binds tighter than ||, so canPasteText() alone adds button 4 even when bit 0x200 is
            // clear or the layout is not editable. The cast requires docFunction to be a
            // DocEditFunction.
            if ((flags & 0x00000200) != 0 && pptFragment.isLayoutEditable() ||
                    ((DocEditFunction) pptFragment.docFunction).canPasteText()) {
                addButton(4);
            }

        } else if (mode == 2) {
            if (controller.getActionMode() == findMode) {
                if (!controller.isDocFunctionReady() && (flags & 0x00800000) != 0)
                    addButton(2);
                addButton(1);
                if (!controller.isDocFunctionReady() && (flags & 0x00000200) != 0 && pptFragment.isLayoutEditable())
                    addButton(4);

            } else {

                if (displayMode != 3 && (flags & 0x00000400) != 0 && (extraFlags & 0x00000001) != 0x00000001) {
                    addButton(16);
                }
                if ((flags & 0x00800000) != 0)
                    addButton(2);
                if ((flags & 0x00400000) != 0)
                    addButton(1);
                if ((flags & 0x00000200) != 0 && pptFragment.isLayoutEditable())
                    addButton(4);
            }

        } else if (mode == 4) {
            if ((flags & 0x00800000) != 0)
                addButton(2);
            if ((flags & 0x00400000) != 0)
                addButton(1);
            addButton(3);

        } else if (touchState.getObjectType() == 2) {
            if ((flags & 0x00800000) != 0)
                addButton(2);
            if ((flags & 0x00400000) != 0)
                addButton(1);
            if (pptFragment.isLayoutEditable())
                addButton(4);
            addButton(3);

        } else if (mode == 6) {
            int objType = this.touchState.getObjectType();
            if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                if (pptFragment.isLayoutEditable())
                    addButton(4);
            } else {
                // Types 128 and 144 get no buttons. Type 20 gets button 19, plus 17 when a memo
                // exists, exactly as ScrollResetHandler gives them.
                if (objType == 128 || objType == 144)
                    return;
                if (objType == 20) {
                    addButton(19);
                    if (MemoManager.getInstance().hasMemo())
                        addButton(17);
                    return;
                }

                // a multi-selection containing type 14 or 19 objects gets no paste/copy
                boolean clipboardAllowed = true;
                // Button 16 here ignores displayMode and needs only bit 0x400 of statusOp with bit
                // 0 of statusOpEx clear.
                if (objType == 0 || objType == 6 || objType == 113 || objType == 196) {
                    if ((flags & 0x00000400) != 0 && (extraFlags & 0x00000001) != 0x00000001) {
                        addButton(16);
                    }
                    if (objType == 113) {
                        // Scans the first pointInfo.size entries; the first type 14 or 19 entry
                        // stops the scan.
                        int count = touchState.pointInfo.size;
                        for (int index = 0; index < count; index++) {
                            int nObjectType = touchState.pointInfo.points[index].nObjectType;
                            if (nObjectType == 14 || nObjectType == 19) {
                                clipboardAllowed = false;
                                break;
                            }
                        }
                    }
                }

                if (objType != 14 && objType != 19) {
                    if (clipboardAllowed) {
                        if ((flags & 0x00800000) != 0)
                            addButton(2);
                        if ((flags & 0x00400000) != 0)
                            addButton(1);
                    }
                    // With an editable layout, an anchor view and an object not of type 6, 15, 9
                    // or 96, button 4 is added when bit 0x200 is set, or for type 0 even without
                    // that bit. Otherwise it needs bit 0x200 and an editable layout. Example: type
                    // 0 with the bit clear, an editable layout and an anchor view gets button 4,
                    // while type 6 with the bit clear gets none.
                    if (pptFragment.isLayoutEditable() && anchorView != null && objType != 6 && objType != 15 && objType != 9 && objType != 96) {
                        AppFeatures.isUsingTabs();
                        if ((flags & 0x00000200) != 0) {
                            addButton(4);
                        } else if (objType == 0) {
                            addButton(4);
                        }
                    } else if ((flags & 0x00000200) != 0 && pptFragment.isLayoutEditable()) {
                        addButton(4);
                    }
                }
                // Type 0 ends with button 19; every other type that reaches here ends with button
                // 3.
                if (objType == 0)
                    addButton(19);
                if (objType != 0)
                    addButton(3);
                // contentReady is cleared only while docInfo.readOnly, for objects other than types
                // 0, 8 and 17. The exception is a type 10 object with wrap type 1 and no handle touched.
                if (objType != 8 && objType != 17
                        && (touchState.getObjectType() != 10 || EvInterface.getInterface().IGetTextWrapType() != 1 || touchState.handleSet.touchCount != 0)
                        && objType != 0 && controller.docInfo.readOnly) {
                    contentReady = false;
                }
            }
        }
    }

    @Override
    public boolean shouldReposition() {
        if (isEditing()) {
            return super.shouldReposition();
        }
        // The superclass is asked in every case, and its answer stands unless caret mode 0 with an
        // anchor view forces true.
        boolean result = super.shouldReposition();
        if (DocumentEditor.getInstance().getEditState().caretMode == 0 && anchorView != null) {
            int w = anchorView.getWidth();
            int h = anchorView.getHeight();
            // Halving gives the view centre, which is passed as both corners, so the anchor rect
            // becomes a point. An 800 by 600 view gives (400, 300, 400, 300).
            w /= 2;
            h /= 2;
            updateAnchorRect(w, h, w, h);
            result = true;
        }
        return result;
    }

}
