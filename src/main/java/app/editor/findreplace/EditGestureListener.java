/*
 * Turns gesture-detector callbacks into editing actions on one shared EditCtrl. Taps place the
 * cursor or keep a selection, double taps and long presses select the word under the finger,
 * flings scroll, and drags with a selection move one of its two handles. The control's
 * buffer.newFile and draggingEnd flags choose which handle a drag moves, and the two flags swap
 * when a handle crosses the other. onDown stops a running fling and sets suppressTap, which
 * onSingleTapConfirmed then consumes. onDown and onScroll both run AppFeatures' pending action
 * whenever a finish handler exists.
 */
package app.editor.findreplace;

import android.graphics.Rect;
import android.text.Layout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.document.text.control.EditCtrl;

import app.database.AppFeatures;
import office.document.editor.EditorScreen;
import ui.keyboard.SoftKeyboardHelper;

public class EditGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Every callback reads and changes this control; the constructor sets it, and nothing here
     * checks it for null.
     */
    public EditCtrl editCtrl = null;
    // set when a touch stops a running fling, so the following single tap is ignored
    public boolean suppressTap=false;
    public EditGestureListener(EditCtrl editCtrl) {
        this.editCtrl = editCtrl;
    }

    @Override
    public boolean onDown(MotionEvent e) {

        // A touch during a fling only halts the scroller, and the flag makes the confirmed tap of
        // this same touch a no-op, so stopping a fling never moves the cursor.
        if (!editCtrl.scroller.isFinished()) {
            editCtrl.stopScroll();
            suppressTap=true;
        }

        if(AppFeatures.hasFinishHandler()){
        	AppFeatures.runPendingAction();
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {

        // This callback also gets the down and move events of the second tap; only on its up, once
        // onDoubleTap has already made the selection, is a redraw scheduled, and only if the range
        // is non-empty.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (editCtrl.getSelectEnd() - editCtrl.getSelectBegin() != 0) {
                editCtrl.scheduleDraw();
            }
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        // Container type 4 consumes the double tap with no change. Types 2 and 3 keep the current
        // selection and only set popup state 0 when one exists. Every other type selects the word
        // at the touch point: popup state 1 when that yields an empty range, otherwise 0.
        if (editCtrl.getEditorContainer().getType() == 4)
            return true;

        if (editCtrl.getEditorContainer().getType() == 2 || editCtrl.getEditorContainer().getType() == 3) {
            if (editCtrl.getSelectEnd() != editCtrl.getSelectBegin()) {
                editCtrl.setToastPopupState(0);
            }
            return true;
        }
        editCtrl.selectWordAt((int) e.getX(), (int) e.getY());
        if (editCtrl.getSelectEnd() == editCtrl.getSelectBegin()) {
            editCtrl.setToastPopupState(1);
        } else {
            editCtrl.setToastPopupState(0);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Handles are hidden on every fling, but the view only flings when selectionChanged is
        // false. The sign is flipped, so an upward swipe with velocityY -1200 passes 1200.
        editCtrl.hideHandles();
        if (!editCtrl.selectionChanged)
            editCtrl.fling((int) -velocityY);

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

        // Same word selection as onDoubleTap, but the long-tap flag is set first and a non-empty
        // result is redrawn; for container types 2, 3 and 4 a long press does nothing.
        if (editCtrl.getEditorContainer().getType() != 2
                && editCtrl.getEditorContainer().getType() != 3
                && editCtrl.getEditorContainer().getType() != 4) {
            editCtrl.setIsLongTapEvent(true);
            editCtrl.selectWordAt((int) e.getX(), (int) e.getY());
            if (editCtrl.getSelectEnd() == editCtrl.getSelectBegin()) {
                editCtrl.setToastPopupState(1);
            } else {
                editCtrl.setToastPopupState(0);
            }
            if (editCtrl.getSelectEnd() - editCtrl.getSelectBegin() != 0) {
                editCtrl.scheduleDraw();
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, final float distanceY) {
    	if(AppFeatures.hasFinishHandler()){
    		AppFeatures.runPendingAction();
    	}
        // The scrolling flag is set before the layout check, so it stays set even when a missing
        // layout ends the call early.
        editCtrl.setIsScrolling(true);
        int offset = 0;
        Layout layout = editCtrl.getLayout();
        if (layout == null) {
            return false;
        }
        // With a selection, show modes 2 and 3 ignore drags; otherwise buffer.newFile selects the
        // start-handle branch and draggingEnd the end-handle branch.
        if ((editCtrl.getSelectEnd() - editCtrl.getSelectBegin()) > 0) {
                if (editCtrl.getShowMode() == 2 || editCtrl.getShowMode() == 3
                        ) {
                    return false;
                }
                int selectBegin = editCtrl.getSelectBegin();
                int selectEnd = editCtrl.getSelectEnd();
                if (editCtrl.buffer.newFile) {
                    if (layout.getLineForOffset(editCtrl.getSelectBegin()) == 0) {
                        // The probe point is moved off the finger by 27 px plus half a line
                        // height, toward the text: on the first line the start handle is drawn
                        // below the line, so the probe goes above the finger, e.g. line height
                        // 40 and touch y 500 probe y 453. On other lines the handle is drawn
                        // above the line and the probe goes below the finger instead.
                        offset = editCtrl.getOffsetAtPoint((int) e2.getX(), (int) e2.getY() - 27 - editCtrl.getLineHeight() / 2);
                    } else {
                        offset = editCtrl.getOffsetAtPoint((int) e2.getX(), (int) e2.getY() + 27 + editCtrl.getLineHeight() / 2);
                    }
                    // A start handle probed at or past the end is clamped to one before it, so the
                    // selection keeps at least one character: selection 10..20 with probe 25
                    // becomes 19..20. The flags then flip, so later scroll events drive the end
                    // handle.
                    if (offset >= selectEnd) {
                        offset = selectEnd - 1;
                        if (editCtrl.buffer.newFile) {
                            editCtrl.buffer.newFile = false;
                            editCtrl.draggingEnd = true;
                        } else {
                            editCtrl.buffer.newFile = true;
                            editCtrl.draggingEnd = false;
                        }
                    }
                    editCtrl.setSelection(offset, selectEnd);
                } else if (editCtrl.draggingEnd) {
                    // The end handle is probed by the same finger offset as the start handle, just
                    // on the opposite side.
                    Rect r = new Rect();
                    editCtrl.getDrawingRect(r);
                    // near the last lines the handle is placed below the touch point
                    if ((layout.getLineForOffset(editCtrl.getSelectionEnd()) == editCtrl.getLineCount() - 1 ||
                            layout.getLineForOffset(editCtrl.getSelectionEnd()) == editCtrl.getLineCount() - 2) && editCtrl
                            .getLineCount() != 1 && r.top != 0) {
                        offset = editCtrl.getOffsetAtPoint((int) e2.getX(), (int) e2.getY() + 27 + editCtrl.getLineHeight() / 2);
                    } else
                        offset = editCtrl.getOffsetAtPoint((int) e2.getX(), (int) e2.getY() - 27 - editCtrl.getLineHeight() / 2);

                    // Mirror of the start-handle clamp: selection 10..20 with probe 8 becomes
                    // 10..11, and the drag moves over to the start handle.
                    if (offset <= selectBegin) {
                        offset = selectBegin + 1;
                        if (editCtrl.buffer.newFile) {
                            editCtrl.buffer.newFile = false;
                            editCtrl.draggingEnd = true;
                        } else {

                            editCtrl.buffer.newFile = true;
                            editCtrl.draggingEnd = false;
                        }
                    }

                    editCtrl.setSelection(selectBegin, offset);
                }
            }
            else {

                // With no selection, only a set draggingEnd lets the lone cursor follow the
                // finger. The cursor's line decides the probe side, as it does for the end handle.
                int selectBegin = editCtrl.getSelectBegin();

                if (editCtrl.draggingEnd) {
                    Rect r = new Rect();
                    editCtrl.getDrawingRect(r);
                    // near the last lines the handle is placed below the touch point
                    if ((layout.getLineForOffset(selectBegin) == editCtrl.getLineCount() - 1 ||
                            layout.getLineForOffset(selectBegin) == editCtrl.getLineCount() - 2)
                            && editCtrl
                            .getLineCount() != 1 && r.top != 0) {
                        offset = editCtrl.getOffsetAtPoint((int) e2.getX(), (int) e2.getY() + 27 + editCtrl.getLineHeight() / 2);
                    } else
                        offset = editCtrl.getOffsetAtPoint((int) e2.getX(), (int) e2.getY() - 27 - editCtrl.getLineHeight() / 2);

                    editCtrl.setSelection(offset);

                }

       }
        // scroll by one line while a handle is dragged near the top or bottom edge
        Rect globalRect = new Rect();
        Rect currentcurrentRect = new Rect();
        editCtrl.getGlobalVisibleRect(globalRect);
        // The edge bands are 90 px inside the control's global visible rect and are compared with
        // the raw screen y. With a rect bottom of 1800, a finger below 1710 scrolls one line down.
        // That step is skipped when the selection end is on the last line or when it would pass
        // getScrollHeight. Scrolling up stops before the drawing rect's top goes below 0.
        if (editCtrl.getSelectEnd() != editCtrl.getSelectBegin()
                && (editCtrl.draggingEnd || editCtrl.buffer.newFile)) {
            if (e2.getRawY() > (globalRect.bottom - 90) && layout.getLineForOffset(editCtrl.getSelectEnd()) != editCtrl.getLineCount() - 1) {
                editCtrl.getDrawingRect(currentcurrentRect);
                if ((currentcurrentRect.bottom + editCtrl.getLineHeight()) <= editCtrl.getScrollHeight()) {
                    editCtrl.scrollBy(0, editCtrl.getLineHeight());
                }
            } else if (e2.getRawY() < globalRect.top + 90) {
                editCtrl.getDrawingRect(currentcurrentRect);
                if ((currentcurrentRect.top - editCtrl.getLineHeight()) >= 0)
                    editCtrl.scrollBy(0, -editCtrl.getLineHeight());
            }
        }
        // The return is false on every path, including after handles were moved.
        return false;
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A tap flagged by onDown only clears the flag, so the next tap is handled normally.
        if (suppressTap) {
            suppressTap = false;
        }
        else if (editCtrl.getEditorContainer().getType() == 2 || editCtrl.getEditorContainer().getType() == 3) {
            // For container types 2 and 3, only a tap on a handle of an existing selection acts:
            // it sets popup state 0 and posts a redraw.
            if (editCtrl.getSelectEnd() - editCtrl.getSelectBegin() > 0) {
                if (editCtrl.isTouchOnStartHandle((int) e.getX(), (int) e.getY()) || editCtrl.isTouchOnEndHandle((int) e.getX(), (int) e.getY())) {
                    editCtrl.setToastPopupState(0);
                    editCtrl.postDrawRunnable();
                }
            }
        } else {
            if ((editCtrl.getSelectEnd() - editCtrl.getSelectBegin()) > 0) {
                // For other types, a tap outside both handles collapses the selection to the
                // tapped offset, while a tap on a handle sets popup state 0.
                if (!editCtrl.isTouchOnStartHandle((int) e.getX(), (int) e.getY())
                        && !editCtrl.isTouchOnEndHandle((int) e.getX(), (int) e.getY())) {
                    editCtrl.setSelection(editCtrl.getOffsetAtPoint((int) e.getX(), (int) e.getY()));
                } else {
                    editCtrl.setToastPopupState(0);
                    editCtrl.postDrawRunnable();
                }
            } else {
                // With no selection, in container modes other than 1 and 2, the cursor jumps to
                // the tap unless the tap is on the end handle.
                if (editCtrl.getEditorContainer().getMode() != 1
                        && editCtrl.getEditorContainer().getMode() != 2) {
                    if (!editCtrl.isTouchOnEndHandle((int) e.getX(), (int) e.getY())) {
                        editCtrl.setSelection(editCtrl.getOffsetAtPoint((int) e.getX(), (int) e.getY()));
                    }
                    // If the keyboard flag is set, a tap on a visible cursor sets popup state 1,
                    // and focus is cleared when the container is not an EditorScreen; a hidden
                    // cursor is made visible instead.
                    if (editCtrl.showSoftKeyboard) {
                        if (editCtrl.showCursor) {
                            editCtrl.setToastPopupState(1);
                            editCtrl.postDrawRunnable();
                            if (!(editCtrl.container instanceof EditorScreen))
                                editCtrl.clearFocus();
                        } else {
                            editCtrl.setShowCursor(true);
                            editCtrl.invalidate();
                        }
                    } else {
                        // When the keyboard flag is clear, mode 0 sets it and asks the input
                        // method manager to show input for the activity's focused view. Any
                        // exception is printed and the tap still returns false.
                        if (((EditorScreen) editCtrl.container).getMode() == 0) {
                            try {
                                editCtrl.showSoftKeyboard = true;
                                editCtrl.invalidate();
                                SoftKeyboardHelper keyboardHelper = new SoftKeyboardHelper(editCtrl.activity);
                                View currentFocus = keyboardHelper.activity.getCurrentFocus();
                                if (currentFocus != null) {
                                    keyboardHelper.inputMethodManager.showSoftInput(currentFocus, 0);
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Runs on the up of a tap before confirmation, so both flags clear even when the tap turns
        // out to be the first half of a double tap or is swallowed by suppressTap.
        editCtrl.setFlingFlag(false);
        editCtrl.setComposingFlag(false);
        return false;
    }


}
