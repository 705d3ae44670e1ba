/*
 * Picks the buttons an inline caret popup shows and the rectangle it anchors to, based on the
 * editor's caret mode and the touched object. prepareLayout reads caretMode, statusOp and
 * statusOpEx from DocumentEditor's edit state and adds numbered buttons. shouldReposition reads
 * the engine caret, or touchState's crop settings and handle points, and passes a rectangle to
 * updateAnchorRect. Both methods test the same cases in the same order (caret mode 1, 2, 4, object
 * type 2, then caret mode 6), so object type 2 wins over caret mode 6.
 */
package app.editor.caret;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import app.doc.session.EditorMode;
import app.docview.ui.ViewerFragment;
import app.editor.DocumentEditor;
import app.editor.overlay2.CaretRect;
import app.editor.overlay2.ObjectEditor;
import app.hyperlink.HyperlinkControl;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class CaretPopupMenu extends InlinePopup {
    public CaretPopupMenu(final ViewerFragment controller, final View anchorView) {
        super(controller, anchorView);
        // Subclasses replace subPanel with their own secondary menu after this constructor has
        // run.
        this.subPanel = new TextPopupMenu(controller, this);
    }

    /**
     * No work is needed here before an action; MultiSelectPopupMenu overrides this to leave
     * multi-select mode.
     */
    @Override
    public void beforeAction() {

    }

    @Override
    public void openLink() {
        // Nothing opens when there is no hyperlink info or when it is not marked used.
        HyperlinkControl.HyperlinkInfo selection = HyperlinkControl.getInstance().getHyperlinkInfo();
        if (selection != null && selection.used) {
            String url = selection.hyperLink;
            if (url.startsWith("HTTP") || url.startsWith("Http")) {
                url = url.replaceFirst("H(TTP|ttp)", "http");
            }
            HyperlinkControl.getInstance().openLink(activity, url);
        }
    }

    @Override
    public boolean isReadyToShow() {
        // Always true in this class; DocumentPopupMenu adds conditions.
        return true;
    }

    @Override
    public void prepareLayout() {
        final int type = DocumentEditor.getInstance().getEditState().caretMode;
        final int statusOP = DocumentEditor.getInstance().getEditState().statusOp;
        final int statusOPEx = DocumentEditor.getInstance().getEditState().statusOpEx;

        // Button 1 needs bit 0x400000 of statusOp in every branch, except caret mode 2 in FIND
        // mode, which adds it without the check.
        if (type == 1) {
            if ((statusOP & 0x400000) != 0) {
                this.addButton(1);
            }
        } else if(type == 2) {
            if (controller.getActionMode() == EditorMode.FIND) {
                addButton(1);
            } else if ((statusOP & 0x400000) != 0) {
                addButton(1);
            }
        } else if (type == 4) {
            if ((statusOP & 0x400000) != 0) {
                addButton(1);
            }
        } else if(touchState.getObjectType() == 2) {
            if ((statusOP & 0x400000) != 0) {
                this.addButton(1);
            }
        } else if (type == 6) {
            // In caret mode 6 the object type decides the buttons. Types 128 and 144 get none, and
            // contentReady is left untouched for them.
            int crop = touchState.getObjectType();
            int caretType = touchState.cropSettings.mode;

            if (crop != 128 && crop != 144) {
                boolean isGrptrackNotPrepared = true;
                if (crop == 113) {
                    // (statusOPEx & 1) != 1 holds when bit 0 of statusOpEx is clear.
                    if ((statusOP & 0x400) != 0 && (statusOPEx & 1) != 1) {
                        this.addButton(16);
                    }
                    // A group point of type 14 or 6 clears the flag, which suppresses button 1
                    // below.
                    for (int i = 0; i < touchState.pointInfo.size; i++) {
                        int objType = touchState.pointInfo.points[i].nObjectType;
                        if (objType == 14 || objType == 6) {
                            isGrptrackNotPrepared = false;
                            break;
                        }
                    }
                }

                // For example, crop 113 with points of types 3 and 6 sets the flag to false, so
                // button 1 is skipped even when bit 0x400000 is set.
                if (crop != 14 && caretType != 6 && isGrptrackNotPrepared && (statusOP & 0x400000) != 0) {
                    this.addButton(1);
                }

                // contentReady is cleared only for read-only documents. Crop 0, 8 and 17 are
                // exempt, and so is crop 10 with wrap type 1 and no touch handles.
                if (crop != 0 && crop != 8) {
                    if (crop == 17) {
                        return;
                    }
                    if (crop == 10 && EvInterface.getInterface().IGetTextWrapType() == 1 && touchState.handleSet.touchCount == 0) {
                        return;
                    }

                    if (controller.docInfo.readOnly) {
                        contentReady = false;
                    }
                }
            }
        }
    }

    @Override
    public boolean shouldReposition() {
        // Stays false for any case that matches no branch, so the popup is then not moved.
        boolean shouldReposition = false;
        final int type = DocumentEditor.getInstance().getEditState().caretMode;

        if(type == 1) {
            final EV.CARET_INFO caret = EvInterface.getInterface().IGetCaretInfo_Editor();
            final int x = caret.nX;
            final int y = caret.nY;
            // width and height hold the right and bottom edges, not sizes. For example, nX=100,
            // nY=200, nWidth=2 and nHeight=40 give the rectangle (100, 200, 102, 240).
            final int width = x + caret.nWidth;
            final int height = y + caret.nHeight;
            if (updateAnchorRect(x, y, width, height)) {
                // anchorMode changes only when updateAnchorRect reports a change.
                anchorMode = 1;
                shouldReposition = true;
            }
            // A caret of zero height is not passed to touchState.
            if (caret.nHeight > 0) {
                touchState.updateCaret(caret);
            }
            // Repaints a band 30 pixels to each side of the caret, 1 above it and 50 below it,
            // whether or not the anchor moved. With the example caret the band is (70, 199, 130,
            // 290).
            final Rect invalidateArea = new Rect(caret.nX - 30, caret.nY - 1, caret.nX + 30, caret.nY + caret.nHeight + 50);
            this.anchorView.invalidate(invalidateArea);
        } else if(type == 2) {
            // Modes 2 and 4 and object type 2 anchor to the crop settings' start and end points as
            // they are.
            final CaretRect rect = touchState.cropSettings;
            shouldReposition = this.updateAnchorRect(rect.startPoint.x, rect.startPoint.y, rect.endPoint.x, rect.endPoint.y);
        }
        else if(type == 4){
            final CaretRect rect = touchState.cropSettings;
            shouldReposition = this.updateAnchorRect(rect.startPoint.x, rect.startPoint.y, rect.endPoint.x, rect.endPoint.y);
        }
        else if (touchState.getObjectType() == 2) {
            final CaretRect rect = touchState.cropSettings;
            shouldReposition = this.updateAnchorRect(rect.startPoint.x, rect.startPoint.y, rect.endPoint.x, rect.endPoint.y);
        }
        else if(type == 6) {
            final CaretRect rect = touchState.cropSettings;
            final Rect anchorRc = new Rect();
            if (rect.mode == 2) {
                // With a nonzero pointerCount, each corner is passed to ObjectEditor.rotatePoint
                // with the midpoint of lastTouch and touchOffset as center, and the box is taken
                // from the results.
                if (touchState.handleSet.pointerCount != 0) {
                    PointF tmpCaretRc = new PointF();
                    PointF tmpCaretRc2 = new PointF();
                    PointF center = new PointF();
                    PointF ptRot_tl = new PointF();
                    PointF ptRot_bl = new PointF();
                    PointF ptRot_center_top = new PointF();
                    PointF pt_tmp;
                    PointF pt_center;

                    int retLeft;
                    int retTop;
                    int retRight;
                    int retBottom;
                    center.x = (touchState.handleSet.lastTouch.x + touchState.handleSet.touchOffset.x) / 2.0f;
                    center.y = (touchState.handleSet.lastTouch.y + touchState.handleSet.touchOffset.y) / 2.0f;
                    // The four points are the corners of the box whose opposite corners are
                    // lastTouch and touchOffset. ptRot_center_top lies 55 less in y than the
                    // middle of the lastTouch.y edge.
                    tmpCaretRc.set(touchState.handleSet.lastTouch.x, touchState.handleSet.lastTouch.y);
                    tmpCaretRc2.set(touchState.handleSet.touchOffset.x, touchState.handleSet.lastTouch.y);
                    ptRot_tl.set(touchState.handleSet.touchOffset.x, touchState.handleSet.touchOffset.y);
                    ptRot_bl.set(touchState.handleSet.lastTouch.x, touchState.handleSet.touchOffset.y);
                    ptRot_center_top.set((tmpCaretRc2.x + tmpCaretRc.x) / 2.0f, tmpCaretRc2.y - 55);
                    pt_tmp = ObjectEditor.rotatePoint(tmpCaretRc, center, touchState.handleSet.pointerCount);
                    pt_center = ObjectEditor.rotatePoint(tmpCaretRc2, center, touchState.handleSet.pointerCount);
                    ptRot_tl = ObjectEditor.rotatePoint(ptRot_tl, center, touchState.handleSet.pointerCount);
                    ptRot_bl = ObjectEditor.rotatePoint(ptRot_bl, center, touchState.handleSet.pointerCount);
                    ptRot_center_top = ObjectEditor.rotatePoint(ptRot_center_top, center, touchState.handleSet.pointerCount);

                    // retLeft and retTop hold the largest x and y, and retRight and retBottom the
                    // smallest. The set call below passes them in that order, so the rectangle
                    // keeps left <= right and top <= bottom.
                    retLeft = (int) Math.max(Math.max(pt_tmp.x, pt_center.x), Math.max(ptRot_tl.x, ptRot_bl.x));
                    retRight = (int) Math.min(Math.min(pt_tmp.x, pt_center.x), Math.min(ptRot_tl.x, ptRot_bl.x));
                    retTop = (int) Math.max(Math.max(pt_tmp.y, pt_center.y), Math.max(ptRot_tl.y, ptRot_bl.y));
                    retBottom = (int) Math.min(Math.min(pt_tmp.y, pt_center.y), Math.min(ptRot_tl.y, ptRot_bl.y));

                    // When handles report touches, the box grows to include the point above the
                    // top edge.
                    if (touchState.handleSet.touchCount != 0) {
                        if (ptRot_center_top.x > retLeft) {
                            retLeft = (int) ptRot_center_top.x;
                        }
                        if (ptRot_center_top.y > retTop) {
                            retTop = (int) ptRot_center_top.y;
                        }
                        if (ptRot_center_top.x < retRight) {
                            retRight = (int) ptRot_center_top.x;
                        }
                        if (ptRot_center_top.y < retBottom) {
                            retBottom = (int) ptRot_center_top.y;
                        }
                    }
                    anchorRc.set(retRight, retBottom, retLeft, retTop);
                } else {
                    if (touchState.handleSet.touchCount != 0) {
                        // Without that transform but with touches, the top is raised by 55. For
                        // example, lastTouch (10, 100) and touchOffset (50, 150) give (10, 45, 50,
                        // 150).
                        anchorRc.set(touchState.handleSet.lastTouch.x, touchState.handleSet.lastTouch.y - 55,
                                touchState.handleSet.touchOffset.x, touchState.handleSet.touchOffset.y);
                    } else {
                        anchorRc.set(touchState.handleSet.lastTouch.x, touchState.handleSet.lastTouch.y,
                                touchState.handleSet.touchOffset.x, touchState.handleSet.touchOffset.y);
                    }
                }
                // anchorMode becomes 2 only when handles report touches; otherwise it keeps its
                // earlier value.
                if (touchState.handleSet.touchCount != 0) {
                    anchorMode = 2;
                }
            } else {
                if (rect.mode == 5) {
                    // Mode 5 takes the combined bounds of several objects from touchState.
                    anchorRc.set(touchState.getMultiBounds());
                } else if (touchState.getObjectType() == 0) {
                    // With no object (type 0) the anchor collapses to the view's center point. For
                    // example, a 1080 by 1920 view gives (540, 960, 540, 960).
                    int centerX = this.anchorView.getWidth() / 2;
                    int centerY = this.anchorView.getHeight() / 2;
                    anchorRc.set(centerX, centerY, centerX, centerY);
                } else {
                    anchorRc.set(rect.startPoint.x, rect.startPoint.y, rect.endPoint.x, rect.endPoint.y);
                }
            }
            shouldReposition = updateAnchorRect(anchorRc.left, anchorRc.top, anchorRc.right, anchorRc.bottom);
        }
        return shouldReposition;
    }
}
