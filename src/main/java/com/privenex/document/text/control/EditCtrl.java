/*
 * Presents a large text document in an EditText by keeping only three consecutive blocks of a
 * TextBufferManager in the view: the block before, the current block and the block after.
 * blockStartOffset and blockEndOffset mark where the current block sits in the view text. Changes
 * in the view are mapped to block-relative offsets, recorded in an UndoStack and applied to the
 * buffer. Scrolling past the current block's edges shifts the window by one block, and jumps
 * rebuild it. Selection, handles, caret and the TTS underline are drawn on top of the normal text,
 * while file loading, pasting, large edits and reloads run on worker threads that post back
 * through handler. attach must run before editing, as it creates the undo stack, buffer, scroller,
 * handler and popups.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.dialog.CustomAlertDialog;
import app.settings.SettingsStore;
import app.toast.ToastManager;
import app.clipboard.PhClipboardManager;
import office.document.editor.DocumentViewState;
import office.document.editor.EditorScreen;
import app.edit.layout.EditRun;
import app.edit.layout.Span;
import app.edit.layout.TextBufferManager;
import app.edit.layout.UndoStack;
import app.editor.findreplace.EditGestureListener;
import app.editor.findreplace.EditInputConnection;
import app.core.doc.text.control.InsertionModeCallback;
import app.editor.findreplace.MorePopupRunnable;
import app.editor.findreplace.PopupHelper;
import app.editor.findreplace.SelectionMenuRunnable;
import app.database.AppFeatures;
import app.docs.ExternalActions;
import app.core.resources.ColorRes;
import app.core.resources.DrawableIds;
import app.core.resources.IdRes;
import app.core.resources.LayoutIds;
import app.core.resources.StringRes;
import app.dialogs.DialogFactory;
import office.viewer.AppState;
import office.viewer.SizeChangeListener;
import ui.keyboard.DisplayUtil;
import ui.keyboard.SoftKeyboardHelper;
import app.charset.TextDetector;
import app.ime.util.KeyboardUtil;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class EditCtrl extends EditText implements View.OnClickListener {
    public View startHandleView;
    public View endHandleView;
    /**
     * Writes each reported popup position into popupPosition, raising a negative x to 0; it is
     * created in initListeners.
     */
    public PopupHelper.OnPositionedListener positionedListener;
    /**
     * Two-element x,y array filled by positionedListener; attach allocates it only while it is
     * still null, so an earlier array is kept.
     */
    public int[] popupPosition;
    /**
     * Index of the buffer block shown in the middle of the view; change it through setCurBlock so
     * blockStartOffset and blockEndOffset follow.
     */
    public int curBlockIndex = 0;
    /**
     * Set through setChanged; while true, showNextBlock and showPrevBlock rebuild the view from
     * the buffer instead of cutting and appending text in place.
     */
    public boolean changed = false;
    /**
     * One-shot guard: code that edits the view text itself sets it to false, so handleTextChange
     * swallows the next change, sets it back to true and returns without touching the buffer or
     * undo stack.
     */
    public boolean enableInsert = true;
    /**
     * blockJumped and blockSwitched are set after a block change and hold back an upward or
     * downward switch in onScrollChanged until a scroll event that switches nothing clears them.
     */
    public boolean blockJumped = false;
    public boolean blockSwitched = false;
    /**
     * Chooses the placement rules in computePopupPosition: 0 uses the full above, below and beside
     * search, 1 a shorter one, and other values keep only the final clamping. Set through
     * setToastPopupState.
     */
    public int popupState = 1;
    /**
     * Range being spoken in TTS mode, as view offsets; onDraw underlines it and showNextBlock
     * moves it into the new window.
     */
    public int ttsSelectStart = 0;
    public int ttsSelectEnd = 0;
    /**
     * View offset where the current block begins, equal to the previous block's length when one is
     * loaded, and the view offset where it ends; recomputed by updateBlockOffsets and used to turn
     * view offsets into block-relative ones.
     */
    public int blockStartOffset = 0;
    public int blockEndOffset = 0;
    /**
     * Inverted skip flag: while false, the next onScrollChanged only sets it to true and returns,
     * so code sets it to false before a scroll or text change that must not trigger block
     * switching.
     */
    public boolean ignoreScroll = false;
    public boolean draggingStart = false;
    public boolean draggingEnd = false;
    public boolean showCursor = false;
    public boolean showSoftKeyboard = false;
    public Activity activity = null;
    public DocumentViewState container = null;
    public UndoStack undoManager = null;
    public GestureDetector gestureDetector = null;
    public PhClipboardManager clipboard = null;
    public TextBufferManager buffer = null;
    /**
     * Last vertical scroll as seen by onScrollChanged and the fling code; block shifts adjust it
     * so the same text stays on screen.
     */
    public int scrollY = 0;
    public Scroller scroller = null;
    public Handler handler = null;
    /**
     * scrollHeight is an estimate of the whole document's pixel height from updateScrollHeight;
     * scrollPos is the current scroll expressed on that document-wide scale.
     */
    public int scrollHeight = 0;
    public int scrollPos = 0;
    /**
     * When a touch lands during a fling, the scroller's current y is kept here and the scroller
     * restarts from it on the first move after the fling ends.
     */
    public boolean pendingScroll = false;
    public int pendingScrollY = 0;
    /**
     * leftPopup and rightPopup are the selection popups; after a layout change, each one that is
     * showing has highlightRunnable or scrollRunnable reposted after 200 ms.
     */
    public PopupHelper leftPopup = null;
    public PopupHelper rightPopup = null;
    /**
     * Cleared by scrollToFraction so the next onDraw stops any running fling instead of continuing
     * it; onDraw then sets it back to true.
     */
    public boolean autoScrollEnabled = true;
    /**
     * True while a worker thread (load, paste, edit or reload) is active; handleTextChange ignores
     * changes and onScrollChanged starts no reload while it holds.
     */
    public boolean isLoading = false;
    public boolean scrolling = false;
    /**
     * Top of the first selected line and bottom of the last one as drawn by drawSelection;
     * onTouchEvent compares them with the visible area.
     */
    public int selectionTop = 0;
    public int selectionBottom = 0;
    public int backgroundTheme = 0;
    public int flingVelocity = 0;
    public boolean loadCancelled = false;
    public Context context = null;
    /**
     * Track an input method composition: handleTextChange sets composingEnd after the first
     * change, and later changes while both are true replace text instead of inserting it.
     */
    public boolean composing = false;
    public boolean composingEnd = false;
    /**
     * While true, bringPointIntoView does not move the view; set during flings and block shifts.
     */
    public boolean flinging = false;
    public Handler uiHandler = new Handler();
    public boolean longTapEvent = false;
    /**
     * Distance between the two pinch pointers at the last move; Float.MIN_VALUE means no
     * measurement yet, so the first move of a pinch yields a delta of 0.
     */
    public float pinchDistance = Float.MIN_VALUE;
    public boolean zoomingIn = false;
    /**
     * Sizes stepped through by changeFontSize; fontSizeIndex 3 starts at 12, which setFontSize
     * doubles to 24 dip.
     */
    public int[] fontSizes = { 8, 9, 10, 12, 14, 16 };
    public int fontSizeIndex = 3;
    /**
     * True from setFontSize until its posted runnable runs, so changeFontSize still steps the
     * index in that gap but applies no size.
     */
    public boolean fontSizeChanging = false;
    public ProgressDialog loadingDialog = null;
    public AlertDialog searchDialog = null;
    public boolean selectionChanged = false;
    public Runnable highlightRunnable = null;
    public Runnable scrollRunnable = null;
    /**
     * While detectingMarkedArea is true, drawSelection copies each rectangle it draws into
     * markedRects; onDraw empties the list each frame.
     */
    public boolean detectingMarkedArea = false;
    public ArrayList<Rect> markedRects = new ArrayList<>();
    /**
     * Block index last sent to the size listener by notifySizeChanged, so repeated calls for the
     * same block send nothing.
     */
    public int lastBlockIndex = 0;

    // item 0 searches the web, item 1 searches Wikipedia
    public DialogInterface.OnClickListener searchClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The search term is the selected text with surrounding whitespace trimmed; neither
            // choice does anything while activity is null.
            String word = getText().toString().substring(getSelectBegin(), getSelectEnd()).trim();

            if (which != 0) {
                if (which == 1 && activity != null) {
                    ExternalActions.getInstance().searchWikipedia(activity, word);
                }
            } else if (activity != null) {
                ExternalActions.getInstance().webSearch(activity, word);
            }
        }
    };
    public String pendingText = null;

    /**
     * Runs initListeners so the gesture detector and layout listener exist before attach, which
     * runs it again. With navigation enabled an extra IME option flag and the private option "nm"
     * are set; otherwise private options are cleared. The custom insertion action mode is
     * installed only when DisplayUtil reports support.
     */
    public EditCtrl(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        this.context = context;
        initListeners();
        AppFeatures.isEncrypted();
        if (AppFeatures.isNavigationEnabled()) {
            setImeOptions(getImeOptions() | 0x1000000);
            setPrivateImeOptions("nm");
        } else {
            setPrivateImeOptions(null);
        }
        if (DisplayUtil.supportsCustomInsertionMenu()) {
            setCustomInsertionActionModeCallback(new InsertionModeCallback(this));
        }
    }

    /**
     * While flinging is true this returns true without calling the TextView logic, so caret moves
     * made during a fling or a block shift do not scroll the view.
     */
    @Override
    public boolean bringPointIntoView(int offset) {
        return flinging || super.bringPointIntoView(offset);
    }

    /**
     * Computes where a popup of the given size is shown next to the selection.
     * Returns false when the selection is outside the visible area.
     */
    public static boolean computePopupPosition(EditCtrl v, int[] position, int popupWidth, int popupHeight) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        final Rect selectionRect = v.getSelectionRect();

        final Rect tempRect = new Rect();
        v.getDrawingRect(tempRect);

        // Horizontal centre of the selection, taken before the rect is moved; a single-line
        // selection centres the popup on it.
        int left = selectionRect.width() / 2 + selectionRect.left;

        // selectionRect comes from getSelectionRect in content coordinates; subtracting the
        // drawing rect top makes it relative to the visible area, so 0 is the top edge of what is
        // shown.
        selectionRect.bottom -= tempRect.top;
        selectionRect.top -= tempRect.top;

        // A selection wholly above or below the visible area gives no position, and position is
        // left untouched.
        if (selectionRect.bottom < 0 || selectionRect.top > tempRect.height()) {
            return false;
        }

        int startLine = v.getLayout().getLineForOffset(v.getSelectBegin());
        int endLine = v.getLayout().getLineForOffset(v.getSelectEnd());

        // A selection spanning lines is centred across the view width, and a single-line one over
        // its own midpoint: a midpoint of 400 with a 200 px popup gives x 300.
        if (startLine != endLine) {
            position[0] = (v.getWidth() - popupWidth) / 2;
        } else {
            position[0] = left - popupWidth / 2;
        }

        // Gaps in pixels: offset is the main vertical gap from the selection, offsetHalf the
        // horizontal gap for side placement and offsetFix a small extra margin; loadingOffset,
        // derived from the text size, shifts side placements by about a line.
        int offset = DisplayUtil.dpToPx(v.getContext(), 26.5f);
        int offsetHalf = DisplayUtil.dpToPx(v.getContext(), 13f);
        int offsetFix = DisplayUtil.dpToPx(v.getContext(), 6f);
        int loadingOffset = DisplayUtil.dpToPx(v.getContext(), v.getTextSize());

        // Absolute x of the selection's first and last characters including left padding, used to
        // test whether the popup fits left of the start or right of the end.
        int startCharLeft = (int) v.getLayout().getPrimaryHorizontal(v.getSelectionStart());
        int startCharRight = v.getTotalPaddingLeft() + startCharLeft;

        int stopCharLeft = (int) v.getLayout().getPrimaryHorizontal(v.getSelectionEnd());
        int stopCharRight = v.getTotalPaddingLeft() + stopCharLeft;

        // Fallback position, in window coordinates: centred horizontally in the view and
        // vertically in the visible area.
        int popupXMid = (v.getWidth() - popupWidth) / 2;
        int popupYMid = tempRect.height() / 2 + location[1] - popupHeight / 2;

        if (v.popupState == 0) {
            if (startLine != endLine) {
                // Multi-line in state 0: above the selection when there is less room below than
                // above and the popup plus gaps fits there, otherwise below when it fits. A window
                // y is location[1] plus the visible-area y.
                if (v.getHeight() - selectionRect.bottom < selectionRect.top && selectionRect.top > offset + offsetFix + popupHeight) {
                    position[1] = location[1] + selectionRect.top - popupHeight - offset - offsetFix;
                } else if (v.getHeight() - selectionRect.bottom > offset + offsetFix + popupHeight) {
                    position[1] = location[1] + selectionRect.bottom + offset + offsetFix;
                } else {
                    // When neither above nor below fits, the popup goes beside the selection's
                    // first or last character; the rect edges are pulled in by loadingOffset where
                    // there is room beside the start or the end, and the centred fallback is used
                    // when no side fits.
                    int margin = offsetHalf + offsetFix;
                    if (startCharRight > popupWidth + margin)
                        selectionRect.top += loadingOffset;
                    if (tempRect.right - stopCharRight > popupWidth + margin)
                        selectionRect.bottom -= loadingOffset;

                    if (v.getHeight() - selectionRect.bottom < selectionRect.top && selectionRect.top > popupHeight) {
                        if (startCharRight > popupWidth + margin) {
                            position[0] = startCharRight - popupWidth - offsetHalf - offsetFix;
                            position[1] = location[1] + selectionRect.top - popupHeight - offset - offsetFix - loadingOffset;
                        } else if (v.getWidth() - startCharRight > popupWidth + offsetFix) {
                            position[0] = startCharRight + offsetFix;
                            position[1] = location[1] + selectionRect.top - popupHeight - offset - offsetFix;
                        } else {
                            position[0] = popupXMid;
                            position[1] = popupYMid;
                        }
                    } else if (v.getHeight() - selectionRect.bottom > popupHeight) {
                        if (tempRect.right - stopCharRight > popupWidth + margin) {
                            position[0] = stopCharRight + offsetHalf + offsetFix;
                            position[1] = location[1] + selectionRect.bottom + offset + offsetFix + loadingOffset;
                        } else if (stopCharRight > popupWidth + offsetFix) {
                            position[0] = stopCharRight - popupWidth - offsetFix;
                            position[1] = location[1] + selectionRect.bottom + offset + offsetFix;
                        } else {
                            position[0] = popupXMid;
                            position[1] = popupYMid;
                        }
                    } else {
                        position[1] = popupYMid;
                    }
                }

                // A placement above the view is pinned to its top; if the popup is taller than the
                // space above the selection it would cover it, so the centred fallback is used
                // instead.
                if (position[1] < location[1]) {
                    position[1] = location[1];
                    if (popupHeight > selectionRect.top) {
                        position[0] = popupXMid;
                        position[1] = popupYMid;
                    }
                }

                // The same for the bottom edge: pinned to the bottom, and if that overlaps the
                // selection's bottom the centred fallback is used.
                if (position[1] + popupHeight > location[1] + tempRect.height()) {
                    position[1] = location[1] + tempRect.height() - popupHeight;
                    if (position[1] < location[1] + selectionRect.bottom) {
                        position[0] = popupXMid;
                        position[1] = popupYMid;
                    }
                }
            } else {
                // Single line in state 0: above or below with the same room tests; failing both,
                // left or right of the selection, and failing those, against the top or bottom of
                // the view on the side with more room.
                if (v.getHeight() - selectionRect.bottom < selectionRect.top && selectionRect.top > offset + offsetFix + popupHeight) {
                    position[1] = location[1] + selectionRect.top - popupHeight - offset - offsetFix;
                } else if (v.getHeight() - selectionRect.bottom > offset + offsetFix + popupHeight) {
                    position[1] = location[1] + selectionRect.bottom + offset + offsetFix;
                } else {
                    if (v.getWidth() - selectionRect.right < selectionRect.left && selectionRect.left > popupWidth + offset) {
                        position[0] = selectionRect.left - popupWidth - offsetHalf;
                        position[1] = location[1] + selectionRect.bottom + offset - popupHeight;
                    } else if (v.getWidth() - selectionRect.right > popupWidth + offset) {
                        position[0] = selectionRect.right + offsetHalf;
                        position[1] = location[1] + selectionRect.top - offset;
                    } else {
                        if (v.getHeight() - selectionRect.bottom < selectionRect.top)
                            position[1] = location[1];
                        else
                            position[1] = location[1] + tempRect.height() - popupHeight;
                    }
                }
            }

        } else if (v.popupState == 1) {
            // State 1 needs only offset plus offsetFix above the selection and the full gap plus
            // popup height below; when neither fits it moves beside the selection where there is
            // horizontal room and aligns with the selection top minus offset.
            if (v.getHeight() - selectionRect.bottom < selectionRect.top && selectionRect.top > offset + offsetFix) {
                position[1] = location[1] + selectionRect.top - popupHeight - offsetFix;
            } else if (v.getHeight() - selectionRect.bottom > offsetFix + popupHeight + offset) {
                position[1] = location[1] + selectionRect.bottom + offsetFix + offset;
            } else {
                if (v.getWidth() - selectionRect.right < selectionRect.left && selectionRect.left > popupWidth + offset) {
                    position[0] = selectionRect.left - popupWidth - offsetHalf;
                } else if (v.getWidth() - selectionRect.right > popupWidth + offset) {
                    position[0] = selectionRect.right + offsetHalf;
                }

                position[1] = location[1] + selectionRect.top - offset;
            }
        }

        // Final clamps keep the popup inside the view vertically and then inside the decor view;
        // the right-edge x clamp runs before the clamp to 0, so a popup wider than the screen ends
        // at x 0.
        if (position[1] < location[1]) {
            position[1] = location[1];
        }

        if (position[1] + popupHeight > location[1] + tempRect.height()) {
            position[1] = location[1] + tempRect.height() - popupHeight;
        }

        //-- check left, right
        int screenWidth = ((Activity) v.getContext()).getWindow().getDecorView().getWidth();
        int screenHeight = ((Activity) v.getContext()).getWindow().getDecorView().getHeight();

        if (position[0] + popupWidth > screenWidth)
            position[0] = screenWidth - popupWidth;

        if (position[0] < 0)
            position[0] = 0;

        //-- check top, bottom
        if (position[1] + popupHeight > screenHeight)
            position[1] = screenHeight - popupHeight;

        return true;
    }

    /**
     * Rectangle in content coordinates from the top of the first selected line to the bottom of
     * the last, with left and right at the x of the selection ends plus left padding; all zeros
     * without a layout. sort() swaps the sides when the end lies left of the start: start x 200 on
     * one line and end x 50 on a later one give 50 to 200.
     */
    private Rect getSelectionRect() {
        int selBegin = getSelectBegin();
        int selEnd = getSelectEnd();
        Rect rect = new Rect();
        rect.top = 0;
        rect.bottom = 0;
        rect.left = 0;
        rect.right = 0;
        Layout layout = getLayout();
        if (layout != null) {
            rect.top = getLineTopOffset(selBegin, true);
            rect.left = (int) layout.getPrimaryHorizontal(selBegin);
            rect.bottom = getLineBottomOffset(selEnd, true);
            rect.right = (int) layout.getPrimaryHorizontal(selEnd);
            rect.offset(getTotalPaddingLeft(), 0);
            rect.sort();
        }
        return rect;
    }

    /**
     * False until attach has set clipboard.
     */
    public boolean hasClipboardText() {
        AppFeatures.isUsingTabs();
        return clipboard != null && clipboard.hasText();
    }

    /**
     * Clears the keyboard and cursor flags, hides the soft keyboard and removes any pending show
     * task from the helper's handler; if any step throws, it logs and returns false.
     */
    public boolean hideCursor() {
        try {
            showSoftKeyboard = false;
            showCursor = false;
            SoftKeyboardHelper keyboard = new SoftKeyboardHelper(activity);
            keyboard.hideCurrentKeyboard();
            keyboard.handler.removeCallbacks(keyboard.showKeyboardTask);
            return true;
        } catch (Exception e) {
            StringHelper.logStackTrace();
            return false;
        }
    }

    /**
     * Binds the control to its activity and document container and creates the per-document
     * helpers; undoManager, clipboard, scroller, handler and the popups are used by most other
     * methods, so this call comes first. The buffer is created only when the container is an
     * EditorScreen.
     */
    public void attach(Activity activity, DocumentViewState container) {
        this.activity = activity;
        this.container = container;
        this.undoManager = new UndoStack(this);
        this.clipboard = PhClipboardManager.getInstance(activity);
        initListeners();
        setHighlightColor(getResources().getColor(ColorRes.color_white));
        if (this.container instanceof EditorScreen) {
            // The encoding comes from stored setting 23 with default 1: 0 picks UTF-16LE and any n
            // picks entry n-1 of the editor's encoding list, so the default picks the first entry.
            int encodingType = SettingsStore.getInstance().getInt(this.activity, 23, 1);
            String encoding = "UTF-16LE";
            if (encodingType != 0) {
                encoding = ((EditorScreen) this.container).getEncodingList().get(encodingType - 1);
            }

            this.buffer = new TextBufferManager(this.activity, (EditorScreen) this.container, encoding);
        }
        this.scroller = new Scroller(getContext());
        setScroller(this.scroller);
        this.handler = new Handler();
        if (this.popupPosition == null)
            this.popupPosition = new int[2];
        // Popup helpers paired with their runnables; layout changes and scheduleDraw post these
        // runnables through uiHandler.
        this.leftPopup = new PopupHelper(this);
        this.highlightRunnable = new SelectionMenuRunnable(this);

        this.rightPopup = new PopupHelper(this);
        this.scrollRunnable = new MorePopupRunnable(this);
    }

    /**
     * Maps a view offset to a block and a block-relative offset, records the insertion in the undo
     * stack, inserts it into the buffer and recomputes the block offsets. With a 3000-character
     * previous block and a 3000-character current block (start 3000, end 6000): offset 200 goes to
     * the previous block at 200, 4500 to the current one at 1500 and 6100 to the next one at 100.
     * An offset equal to blockEndOffset stays in the current block, at its end.
     */
    public void insertIntoBuffer(int blockIndex, int offset, int length, String text) {
        int relativeOffset = offset;
        int targetBlock = blockIndex;

        if (relativeOffset < blockStartOffset) {
            targetBlock--;
        } else if (relativeOffset > blockEndOffset) {
            targetBlock++;
            relativeOffset -= blockEndOffset;
        } else {
            relativeOffset -= blockStartOffset;
        }
        undoManager.recordEdit(targetBlock, text, relativeOffset, length, false);
        buffer.insertText(text, targetBlock, relativeOffset);
        updateBlockOffsets();
    }

    // Only the current block is edited; once it grows past 3000 characters the view moves on.
    public void replaceTextRange(CharSequence text, int start, int before, int count) {
        // The first before characters of the changed span count as overwriting old text and the
        // rest as new. Example: start 5, before 1, count 2 with "ab" at 5..7: "a" is compared with
        // the buffer's text at 5..6 and replaces it only if different, then "b" is inserted at 6.
        int newEnd = before + start;
        CharSequence oldText = text.subSequence(start, newEnd);
        if (getTextRange(curBlockIndex, start, newEnd).compareTo(oldText.toString()) != 0) {
            recordInsertion(curBlockIndex, start, newEnd, oldText.toString());
        }

        CharSequence newText = text.subSequence(newEnd, start + count);
        insertIntoBuffer(curBlockIndex, newEnd, count - before, newText.toString());
        // Once the view text reaches past 3000 characters after the current block's start, a caret
        // beyond that point shifts the window forward with scroll kept; otherwise, if the view
        // holds more than 6000 characters past blockEndOffset, the window is rebuilt around the
        // same block and the caret restored.
        if (getText().length() > blockStartOffset + 3000) {
            if (getSelectBegin() > (blockStartOffset + 3000 - 1)) {
                showNextBlock(false, true);
            } else if (length() > (blockEndOffset + 6000)) {
                int selBegin = getSelectBegin();
                showBlock(curBlockIndex, false);
                setSelection(selBegin);
            }
        }
    }

    /**
     * Hit test for the end handle; view-local touch points are shifted by the drawing rect into
     * content coordinates. The box reaches 76 px left and right of the handle x and is 95 px tall:
     * from 40 px above the handle rect's bottom, or from 80 px above its top when the handle is
     * drawn flipped (end on the last of several lines with the view scrolled), matching onDraw.
     */
    public boolean isTouchOnEndHandle(int x, int y) {
        Rect drawRect = new Rect();
        getDrawingRect(drawRect);

        Rect rightRect = getHandleRect(false);
        Rect touchRect = new Rect();
        int offset = 60;
        touchRect.left = rightRect.left - 16 - offset;

        Rect drawingRect = new Rect();
        getDrawingRect(drawingRect);

        Layout layout = getLayout();
        if (layout == null)
            return false;

        int lineForOffset = layout.getLineForOffset(getSelectEnd());
        int lineCount = getLineCount() - 1;
        int movingFixOffset = 15;

        if (lineForOffset == lineCount && getLineCount() != 1 && drawingRect.top != 0)
            touchRect.top = rightRect.top - 55 + movingFixOffset - 40;
        else
            touchRect.top = rightRect.bottom - 40;

        touchRect.right = rightRect.right + 16 + offset;
        touchRect.bottom = touchRect.top + 55 + 40;
        return touchRect.contains(drawRect.left + x, drawRect.top + y);
    }

    public boolean isTouchOnStartHandle(int x, int y) {
        Rect drawRect = new Rect();
        getDrawingRect(drawRect);

        Rect leftRect = getHandleRect(true);
        Rect touchRect = new Rect();
        int offset = 60;
        touchRect.left = leftRect.left - 16 - offset;

        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }

        int lineForOffset = layout.getLineForOffset(getSelectBegin());
        if (lineForOffset == 0)
            touchRect.top = leftRect.bottom;
        else
            touchRect.top = leftRect.top - 55 + 15 - 40;

        touchRect.right = touchRect.left + 32 + offset;
        touchRect.bottom = touchRect.top + 55 + 40;
        return touchRect.contains(drawRect.left + x, drawRect.top + y);
    }

    public boolean isRightPopupShowing() {
        if (rightPopup != null)
            return rightPopup.isPopupShowing();

        return false;
    }

    /**
     * Reports whether the whole document holds at most 9000 characters, three full blocks. An
     * unmodified buffer answers with totalChars; a modified one sums each entry's character count
     * from endY, except the entry at lastIndex, whose count comes from the in-memory textBuffer.
     */
    public boolean isBufferSmall() {
        int totalLength;
        if (buffer.modified) {
            totalLength = 0;
            for (int i = 0; i < buffer.entries.size(); i++) {
                Span entry = buffer.entries.get(i);
                if (buffer.lastIndex != i)
                    totalLength += entry.endY;
                else
                    totalLength = buffer.textBuffer.length() + totalLength;
            }
        } else {
            totalLength = buffer.totalChars;
        }
        return totalLength <= 9000;
    }

    public boolean isTextSelected() {
        return getSelectEnd() != getSelectBegin();
    }

    public boolean isLeftPopupShowing() {
        if (leftPopup != null)
            return leftPopup.isPopupShowing();

        return false;
    }

    /**
     * Shows a block in the middle of the window; indices outside the block range fall back to
     * block 0. A neighbour of the current block uses the one-step shifts and then puts the caret
     * at view offset 0. Any other index rebuilds the view from the buffer: block text, neighbours,
     * then setCurBlock, with both switch guards set so the next scroll event does not shift again.
     */
    public void showBlock(int blockIndex, boolean redraw) {
        int targetBlock = blockIndex;
        if (targetBlock < 0 || targetBlock >= buffer.getEntryCount())
            targetBlock = 0;
        if (targetBlock == curBlockIndex + 1) {
            showNextBlock(redraw, false);
            setSelection(0);
        } else if (targetBlock == curBlockIndex - 1) {
            showPrevBlock(redraw, false);
            setSelection(0);
        } else {
            // enableInsert is cleared before setText so the resulting change is not recorded as an
            // edit.
            enableInsert = false;
            String blockText = buffer.getText(targetBlock);
            setText(blockText);
            setSelection(0);
            loadNeighborBlocks(targetBlock);
            setCurBlock(targetBlock);
            blockJumped = true;
            blockSwitched = true;
            // With redraw, the undo state is refreshed and, in portrait outside types 2 to 5, the
            // editor goes to mode 1; showNextBlock, showPrevBlock and setChanged use the same type
            // test.
            if (container instanceof EditorScreen && redraw) {
                ((EditorScreen) container).updateUndoState();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int type = ((EditorScreen) container).getType();
                    if (type != 2 && type != 3 && type != 4 && type != 5) {
                        ((EditorScreen) container).changeMode(1);
                    }
                }
            }
        }
    }

    /**
     * Reloads the buffer window around the current block; EditThread and ReloadThread call it on
     * their worker thread before continuing on handler.
     */
    public void flushCurrentBlock() {
        boolean wasModified = buffer.modified;
        buffer.loadWindow(curBlockIndex);
    }

    /**
     * Moves the window one block forward while keeping the visible text and caret in place. A
     * non-empty selection only shows a toast and does not stop the shift. A next block must exist;
     * onScrollChanged and onKeyDown check this before calling.
     */
    public void showNextBlock(boolean redraw, boolean saveScroll) {
        if (getSelectEnd() - getSelectBegin() != 0) {
            ToastManager.INSTANCE.showResource(getContext(), StringRes.te_changeblockselectedrange);
        }
        enableInsert = false;
        // scrollDelta is the scroll below the top of the current block; once the old previous
        // block is cut from the front the current block starts at the top, so scrolling to
        // scrollDelta keeps the same text on screen. Example: scroll 5000 with the block top at
        // 4200 gives 800.
        int lineTop = getLineTopOffset(blockStartOffset, true);
        int scrollDelta = getScrollY() - lineTop;
        int ttsSelectDelta = ttsSelectEnd - blockEndOffset;
        int selectionOffset = 0;
        // Only a caret inside the old next block is carried over, as its distance past
        // blockEndOffset; any other caret lands at the start of the new current block.
        if (getSelectBegin() > blockEndOffset)
            selectionOffset = getSelectBegin() - blockEndOffset;

        int targetBlock = curBlockIndex + 1;
        // After edits the view is rebuilt from the buffer; otherwise text is cut and appended in
        // place, with enableInsert cleared before each edit so the changes are skipped by
        // handleTextChange.
        if (changed) {
            String text = this.buffer.getText(targetBlock);
            setText(text);
            loadNeighborBlocks(targetBlock);
        } else {
            if (targetBlock > 1) {
                enableInsert = false;
                ignoreScroll = false;
                Editable editable = getText();
                // The block two before the target is the old previous block at the front of the
                // view; its buffer length says how much to delete.
                int prevLength = getBlockLength(targetBlock - 2);
                editable.delete(0, prevLength);
            }

            if (targetBlock < buffer.getEntryCount() - 1) {
                enableInsert = false;
                ignoreScroll = false;
                Editable editable = getText();
                String nextText = this.buffer.getText(targetBlock + 1);
                editable.append(nextText);
            }
        }
        enableInsert = true;

        setCurBlock(curBlockIndex + 1);
        // blockStartOffset now equals the new previous block's length, so adding the carried
        // offset puts the caret on the same character; an out-of-range result falls back to 0.
        int newSelection = selectionOffset + blockStartOffset;
        try {
            setSelection(newSelection);
        } catch (IndexOutOfBoundsException e) {
            setSelection(0);
        }

        ignoreScroll = false;

        // In TTS mode (type 4) the spoken position restarts at the caret, moved forward by how far
        // the old TTS end lay past the old block end when that distance is positive.
        if (((EditorScreen) container).getType() == 4) {
            int ttsStart = getSelectBegin();
            if (ttsSelectDelta > 0) {
                ttsStart += ttsSelectDelta;
            }
            ((EditorScreen) container).getEditorToolbar().ttsOffset = ttsStart;
            ttsSelectStart = ttsStart;
            ttsSelectEnd = ttsStart;
        }

        // With saveScroll the view and scrollY move to scrollDelta; blockJumped keeps the next
        // upward scroll from shifting straight back.
        if (saveScroll) {
            scrollTo(0, scrollDelta);
            scrollY = scrollDelta;
        }
        blockJumped = true;
        if (container instanceof EditorScreen && redraw) {
            ((EditorScreen) container).updateUndoState();
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                int type = ((EditorScreen) container).getType();
                if (type != 2 && type != 3 && type != 4 && type != 5) {
                    ((EditorScreen) container).changeMode(1);
                }
            }
        }

        ignoreScroll = false;
    }

    /**
     * Mirror of showNextBlock: the old next block is cut from the end and the block before the new
     * current one is inserted at the front. flinging is set on entry and restored on exit so
     * bringPointIntoView does not move the view while the caret is set.
     */
    public void showPrevBlock(boolean redraw, boolean saveScroll) {
        if (getSelectEnd() - getSelectBegin() != 0) {
            ToastManager.INSTANCE.showResource(getContext(), StringRes.te_changeblockselectedrange);
        }

        boolean wasFlinging = flinging;
        flinging = true;
        enableInsert = false;
        // selOffset is the caret relative to the old current block's start; after the shift it is
        // rebased on the new blockStartOffset, raised to 0 if negative and not applied when it
        // lies past the view end.
        int scrollAmount = getScrollY();
        int selectionEnd = getSelectEnd();
        int selOffset = selectionEnd - blockStartOffset;

        int targetBlock = curBlockIndex - 1;

        if (changed) {
            String text = this.buffer.getText(targetBlock);
            setText(text);
            loadNeighborBlocks(targetBlock);
        } else {
            // With an old next block present it is cut: the kept prefix is the new current block
            // plus the old current block, and everything after goes.
            if (targetBlock < this.buffer.getEntryCount() - 2) {
                enableInsert = false;
                ignoreScroll = false;
                Editable editable = getText();
                int entryLength = this.buffer.getEntryLength(targetBlock);
                int blockLen = getBlockLength(targetBlock + 1);
                int startOffset = entryLength + blockLen;
                int endOffset = getText().length();
                editable.delete(startOffset, endOffset);
            }

            // The block before the new current one, if any, is inserted at the front; its height
            // is what saveScroll adds to the scroll.
            if (targetBlock > 0) {
                enableInsert = false;
                ignoreScroll = false;
                Editable editable = getText();
                String prevText = this.buffer.getText(targetBlock - 1);
                editable.insert(0, prevText);
            }
        }
        enableInsert = true;
        setCurBlock(curBlockIndex - 1);
        int newSelBegin = selOffset + blockStartOffset;
        if (newSelBegin < length()) {
            if (newSelBegin < 0)
                newSelBegin = 0;
            setSelection(newSelBegin);
        }
        ignoreScroll = false;
        // lineTop is the top of the line holding the new block start, the height of the inserted
        // text, so adding it keeps the visible text in place.
        if (saveScroll) {
            int lineTop = getLineTopOffset(blockStartOffset, true);
            scrollTo(0, scrollY + lineTop);
            scrollY = scrollAmount + lineTop;
        }
        // blockSwitched keeps the next downward scroll from shifting straight forward again.
        blockSwitched = true;
        if (container instanceof EditorScreen && redraw) {
            ((EditorScreen) container).updateUndoState();
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                int type = ((EditorScreen) container).getType();
                if (type != 2 && type != 3 && type != 4 && type != 5) {
                    ((EditorScreen) container).changeMode(1);
                }
            }
        }

        ignoreScroll = false;
        flinging = wasFlinging;
    }

    /**
     * Returns a new bitmap mirrored top to bottom through a -1 y scale; onDraw uses it to draw a
     * handle pointing the other way.
     */
    public final Bitmap flipBitmapVertically(Bitmap original) {
        Matrix matrix = new Matrix();
        matrix.postScale(1.0F, -1.0F);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
    }

    /**
     * Returns the control to an empty document at block 0: font size, black text, background theme
     * from setting 22 with default 0, caret 0 and empty text. The undo stack is emptied field by
     * field, redo entries, entries, group ids and the group counter, the same set saveFile clears.
     */
    public void reset() {
        setFontSize(0);
        setFontColor(Color.BLACK);
        setBackgroundTheme(SettingsStore.getInstance().getInt(activity, 22, 0));
        setSelection(0);
        this.changed = false;
        setText("");
        setCurBlock(0);
        UndoStack stack = this.undoManager;
        stack.redoEntries.clear();
        stack.entries.clear();
        stack.groupIds.clear();
        stack.groupCounter = 0;
    }

    /**
     * Tells the registered size listener the current block and the block count, only when the
     * block differs from the one last reported; the assignment inside the call updates
     * lastBlockIndex.
     */
    public final void notifySizeChanged() {
        SizeChangeListener listener = AppState.getInstance().registry.sizeListener;
        if (listener != null && lastBlockIndex != getCurBlock()) {
            listener.onSizeChanged(lastBlockIndex = getCurBlock(), getBlockCount());
        }
    }

    /**
     * Puts the selected text on the app clipboard with an empty label, passes it to the event
     * handler when one exists and shows a toast.
     */
    public void copySelection() {
        String text = getText().toString();
        String selected = text.substring(getSelectBegin(), getSelectEnd());
        AppFeatures.isGestureLocked();
        ClipData clipData = ClipData.newPlainText("", selected);
        clipboard.setClipData(clipData);
        if (AppFeatures.hasEventHandler()) {
            AppFeatures.dispatchEvent(true, 0, false, selected);
        }
        String copyText = getResources().getString(StringRes.copy_has_done);
        Toast.makeText(context, copyText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies like copySelection without the toast, deletes the selection through the Editable and
     * then sets suppressMerge on the undo stack.
     */
    public void cutSelection() {
        String text = getText().toString();
        String selected = text.substring(getSelectBegin(), getSelectEnd());
        AppFeatures.isGestureLocked();
        ClipData clipData = ClipData.newPlainText("", selected);
        clipboard.setClipData(clipData);
        getText().delete(getSelectBegin(), getSelectEnd());
        undoManager.suppressMerge = true;
        if (AppFeatures.hasEventHandler()) {
            AppFeatures.dispatchEvent(true, 0, false, selected);
        }
    }

    /** Pastes the clipboard text and returns the resulting document offset, or -1. */
    public int pasteClipboard() {
        ClipData clipData = clipboard.getClipData();
        if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0) == null || clipData.getItemAt(0).getText() == null) {
            return -1;
        }
        String dictText = clipData.getItemAt(0).getText().toString();
        if (AppFeatures.hasEventHandler()) {
            AppFeatures.dispatchEvent(false, 0, true, dictText);
        }

        String text = clipboard.getClipData().getItemAt(0).getText().toString();
        int selBegin = getSelectBegin();
        int selEnd = getSelectEnd();

        // Deleting the selection and inserting the clip text sit between setUndoOneAction(true)
        // and (false), so one undo reverts both. Only the buffer changes here; the view is rebuilt
        // afterwards by the caller, as PasteThread does with showBlock.
        setUndoOneAction(true);
        if (selEnd - selBegin > 0) {
            String selectedText = getTextRange(curBlockIndex, selBegin, selEnd);
            recordDeletion(curBlockIndex, selBegin, selEnd, selectedText);
        }
        insertIntoBuffer(curBlockIndex, selBegin, text.length(), text);

        setUndoOneAction(false);
        undoManager.suppressMerge = true;
        // The result is the document offset just after the pasted text. In block 0 it is selBegin
        // plus the text length, e.g. 10 + 5 = 15; in later blocks the cumulative length of the
        // previous block is added as well.
        int curBlock = curBlockIndex;
        int length;
        if (curBlock == 0) {
            length = text.length();
        } else {
            length = buffer.getCumulativeLength(curBlock - 1) + selBegin;
            selBegin = text.length();
        }
        int finalPos = length + selBegin;
        AppFeatures.Vendor vendor = AppFeatures.vendor;

        if (AppFeatures.hasEventHandler()) {
            AppFeatures.dispatchEvent(false, 0, false, text);
        }
        return finalPos;
    }

    /**
     * Re-applies the newest redo runs that share the style of the last one, moving each back to
     * the undo list, and returns the offset from the last run applied, or -1 when nothing was
     * redone. The count is re-read after each removal. Example: styles 3, 5, 5 from oldest to
     * newest redo both 5 runs and stop at 3.
     */
    public int redo() {
        // A redo during a composition marks it as started, the reverse of undo.
        if (composing && !composingEnd) {
            composingEnd = true;
        }
        UndoStack stack = this.undoManager;
        int charCount = stack.redoEntries.toArray().length;
        int result = -1;
        if (charCount > 0) {
            int style = stack.redoEntries.get(charCount - 1).style;
            for (; charCount > 0; charCount = stack.redoEntries.toArray().length) {
                List<EditRun> entries = stack.redoEntries;
                charCount--;
                // only edits of the same action are redone together
                if (style != entries.get(charCount).style) {
                    return result;
                }
                EditRun edit = stack.redoEntries.get(charCount);
                stack.redoEntries.remove(charCount);
                result = edit.layoutRun();
                // drawText is flipped each time a run moves between the two lists.
                edit.drawText ^= true;
                stack.entries.add(edit);
            }
        }
        return result;
    }

    /**
     * Removes a queued highlightRunnable, such as one posted by scheduleDraw; onTouchEvent calls
     * it for every touch that is not part of a long tap.
     */
    public void cancelPendingDraw() {
        if (highlightRunnable != null)
            uiHandler.removeCallbacks(highlightRunnable);
    }

    /**
     * Replaces a view range with new text in the buffer after mapping it to block-relative offsets
     * as insertIntoBuffer does. Both ends are rebased by the same amount, so the range is taken to
     * lie in one block.
     */
    public void recordInsertion(int blockIndex, int start, int end, String text) {
        int relStart = start;
        int offset = end;
        int targetBlock = blockIndex;

        if (relStart < blockStartOffset) {
            targetBlock--;
        } else if (relStart > blockEndOffset) {
            targetBlock++;
            relStart -= blockEndOffset;
            offset -= blockEndOffset;
        } else {
            relStart -= blockStartOffset;
            offset -= blockStartOffset;
        }
        UndoStack undo = this.undoManager;
        int len = offset - relStart;
        // When the newest undo run is in the same block, starts at or before relStart and has
        // drawText false, its text loses its last len characters and gains the new text, so "abc"
        // with one character replaced by "d" becomes "abd"; the run's length follows. Without such
        // a run no undo record is made.
        if (undo.count() != 0) {
            EditRun current = undo.entries.get(undo.count() - 1);
            // merge the replaced text into the last undo entry of the same block
            if (targetBlock == current.line && relStart >= current.startPosition() && !current.drawText) {
                String existingText = current.text;
                int existingLen = current.length;
                current.length = (current.text = StringHelper.concatStrings(existingLen >= len ? existingText.substring(0, existingLen - len) : "", text)).length();
            }
        }
        this.buffer.replaceText(text, targetBlock, relStart, offset);
        updateBlockOffsets();
    }

    /**
     * Replaces a range given directly in block-relative buffer coordinates, without view mapping;
     * the old text is recorded as a deletion and the new one as an insertion, both at start. An
     * empty range returns at once, so pure insertions are not handled here.
     */
    public void replaceSelection(int blockIndex, int start, int end, String text) {
        if (start == end)
            return;
        setChanged(true);
        String old = this.buffer.getTextRange(blockIndex, start, end);
        int oldLength = old.length();
        undoManager.recordEdit(blockIndex, old, start, oldLength, true);

        int newLength = text.length();
        undoManager.recordEdit(blockIndex, text, start, newLength, false);

        this.buffer.replaceText(text, blockIndex, start, end);
    }

    /**
     * Writes the document to osPath. In memory-file mode the modified window is committed first.
     * Then each block's byte range is copied from the chunk file that holds it. Otherwise
     * TextBufferManager.writeToFile does the work. preserveModified is set on the buffer only for
     * this call, and it keeps the undo history.
     */
    public boolean saveFile(String osPath, boolean writeToDisk, boolean cleanup, boolean preserveModified) {
        if (preserveModified) {
            this.buffer.preserveModified = true;
        }
        TextBufferManager manager = this.buffer;
        boolean result;
        if (AppState.getInstance().useMemoryFiles()) {
            if (writeToDisk) {
                // Pending edits of the loaded window are written out as chunks first, so the copy
                // loop reads current bytes.
                if (manager.modified) {
                    manager.writeChunks(manager.textBuffer.toString(), manager.windowStart, manager.windowEnd);
                }
                long outFile = manager.evInterface.IOpenMFile(osPath, "w");
                if (!manager.preserveModified && manager.newFile) {
                    manager.newFile = false;
                }
                // write the byte order mark for UTF-16 files
                int writePos = 2;
                // -2 and -1 are the signed bytes 0xFE and 0xFF: big-endian gets FE FF and
                // little-endian FF FE. writePos, the output byte position, starts after them, or
                // at 0 for other encodings.
                byte[] bom = new byte[2];
                if (manager.encoding.equals("UTF-16BE")) {
                    bom[0] = -2;
                    bom[1] = -1;
                    manager.evInterface.IWriteMFile(outFile, bom, 2);
                } else if (manager.encoding.equals("UTF-16LE")) {
                    bom[0] = -1;
                    bom[1] = -2;
                    manager.evInterface.IWriteMFile(outFile, bom, 2);
                } else {
                    writePos = 0;
                }
                long inFile = -1L;
                int openedIndex = -1;
                // Blocks are visited in document order. A chunk file is opened only when a block's
                // startX differs from the previous block's, so consecutive blocks from one file
                // share a handle.
                for (int i = 0; i < manager.entries.size(); i++) {
                    Span entry = manager.entries.get(i);
                    // startY and endX are the block's byte range in its chunk file and startX the
                    // chunk file number, as FileLoadThread records them.
                    int entryStart = entry.startY;
                    int entryEnd = entry.endX;
                    if (openedIndex != entry.startX) {
                        if (openedIndex != -1) {
                            manager.evInterface.ICloseMFile(inFile);
                        }
                        // Chunk file 0 is basePath itself; file n is basePath followed by n.
                        String tempName = entry.startX == 0 ? manager.basePath : manager.basePath + entry.startX;
                        inFile = manager.evInterface.IOpenMFile(tempName, "r");
                        openedIndex = entry.startX;
                    }
                    // Each block's bytes are copied unchanged from its chunk to the output at
                    // writePos, which then advances by the byte count; empty blocks are skipped.
                    int count = entryEnd - entryStart;
                    if (count > 0 && inFile != 0L) {
                        manager.evInterface.ISeekMFile(inFile, entryStart, 0);
                        manager.evInterface.ITransferFromMFile(outFile, inFile, writePos, count);
                        writePos += count;
                    }
                }
                manager.evInterface.ICloseMFile(outFile);
                if (inFile != 0L) {
                    manager.evInterface.ICloseMFile(inFile);
                }
                manager.evInterface.ISaveMFile(osPath, false);
            }
            // cleanup deletes every chunk file from 0 to fileCounter and restarts the count.
            if (cleanup) {
                for (int i = 0; i <= manager.fileCounter; i++) {
                    String tempName = i == 0 ? manager.basePath : manager.basePath + i;
                    manager.evInterface.IRemoveMFile(tempName);
                }
                manager.fileCounter = 0;
            }
            result = true;
        } else {
            result = manager.writeToFile(osPath, writeToDisk, cleanup);
        }
        // The flag is cleared again whatever the outcome.
        if (preserveModified) {
            this.buffer.preserveModified = false;
        }
        // On failure the undo history is kept; on success without preserveModified the history and
        // composing state are cleared as in reset.
        if (!result)
            return result;
        if (!preserveModified) {
            AppFeatures.isLegacyMode();
            UndoStack stack = this.undoManager;
            stack.redoEntries.clear();
            stack.entries.clear();
            stack.groupIds.clear();
            stack.groupCounter = 0;
            composing = false;
            composingEnd = false;
        }
        return result;
    }

    /**
     * Removes the saved reading position for a path from the "textinfo" preferences and then
     * clears the editor's selection. The key is the Base64 of DisplayUtil.encodeKey(path), the
     * same key openFile reads, and "notexist" marks a missing entry.
     */
    public void clearTextInfo(String osPath) {
        Activity parent = getActParent();
        SharedPreferences preferences = parent.getSharedPreferences("textinfo", 0);
        SharedPreferences.Editor editor = preferences.edit();
        String encodedKey = DisplayUtil.encodeKey(osPath);
        byte[] keyBytes = encodedKey.getBytes();
        String prefKey = Base64.encodeToString(keyBytes, 0);
        String saved = preferences.getString(prefKey, "notexist");
        if (!saved.equals("notexist")) {
            editor.remove(prefKey);
            editor.apply();
        }
        ((EditorScreen) container).clearSelection();
    }

    /**
     * Puts the previous block's text before the view text and the next block's after it, where
     * they exist, forming the three-block window. The view is expected to hold only the given
     * block; callers then run setCurBlock or updateBlockOffsets, since blockStartOffset changes
     * with the inserted text.
     */
    public void loadNeighborBlocks(int blockIndex) {
        int target = blockIndex;
        if (target > 0) {
            // Each of these edits clears enableInsert and ignoreScroll first, so its text change
            // and scroll callback are skipped.
            enableInsert = false;
            ignoreScroll = false;
            Editable editable = getText();
            String blockText = this.buffer.getText(target - 1);
            editable.insert(0, blockText);
        }
        if (target < this.buffer.getEntryCount() - 1) {
            enableInsert = false;
            ignoreScroll = false;
            Editable editable = getText();
            String blockText = this.buffer.getText(target + 1);
            editable.append(blockText);
        }
    }

    /**
     * Steps fontSizeIndex up or down by one and applies that size, telling the editor and firing
     * the click listener through callOnClick. At either end of fontSizes the index is put back and
     * nothing is applied; while fontSizeChanging is set the index moves but no size is applied.
     * Always returns false. Example: index 3 (12) going up gives 14, shown at 28 dip.
     */
    @SuppressLint("NewApi")
    public boolean changeFontSize(boolean increase) {
        if (increase) {
            this.fontSizeIndex++;
        } else {
            this.fontSizeIndex--;
        }

        if (this.fontSizeIndex == this.fontSizes.length) {
            this.fontSizeIndex = this.fontSizes.length - 1;
            return false;
        }
        if (this.fontSizeIndex < 0) {
            this.fontSizeIndex = 0;
            return false;
        }
        if (!this.fontSizeChanging) {
            setFontSize(this.fontSizes[this.fontSizeIndex]);

            if (this.container instanceof EditorScreen) {
                ((EditorScreen) this.container).onFontSizeChanged(this.fontSizes[this.fontSizeIndex]);
            }
            callOnClick();
        }
        // Resets the pinch baseline so the next two-finger move starts a fresh measurement.
        this.pinchDistance = Float.MIN_VALUE;
        return false;
    }

    public void updateScrollHeight() {
        int lineHeight = getLineHeight() - 1;
        int scrollVal;
        if (length() < 3000) {
            scrollVal = getLineCount() * lineHeight;
        } else {
            int baseScroll = getLayout().getLineForOffset(3000) * lineHeight;
            int yOffset = 0;
            int totalLength = this.buffer.getTotalLength(false);
            // Near the end, with the current block among the last two, the view's characters are
            // taken out of the estimate and replaced by the view's real line count.
            if (curBlockIndex >= getBlockCount() - 2) {
                totalLength -= length();
                yOffset = getLineCount() * lineHeight;
            }

            int block = totalLength / 3000;
            int remainder = totalLength % 3000;
            scrollVal = baseScroll * block + getLayout().getLineForOffset(remainder) * lineHeight + yOffset;
        }
        scrollHeight = scrollVal;
    }

    /**
     * Jumps to a scrollbar position: position/range as a fraction of the document length picks a
     * character offset and its block, e.g. 50 of 100 in a 10000-character document gives 5000.
     * After that block is shown, the same fraction of the estimated scroll height, minus the
     * estimated height of the text before the block, gives the scroll inside the view, not below
     * 0. At fraction 1 on the last block it scrolls to the layout's bottom.
     */
    public void scrollToFraction(int position, int range) {
        stopScroll();
        flinging = true;
        float fraction = (float) position / range;
        int targetCharOffset = (int) (this.buffer.getTotalLength(true) * fraction);
        int targetBlock = this.buffer.findEntryIndex(targetCharOffset);
        if (targetBlock != curBlockIndex) {
            showBlock(targetBlock, true);
        }
        updateScrollHeight();
        int targetScroll = (int) ((scrollHeight - getHeight()) * fraction);
        int lineHeight = getLineHeight() - 1;
        Layout layout = getLayout();
        int baseScroll = layout != null ? layout.getLineForOffset(3000) * lineHeight : 0;

        int blockOffset = getBlockCharOffset(targetBlock - 1);
        int block = blockOffset / 3000;
        int remainder = blockOffset % 3000;

        int scrollTarget = targetScroll - (baseScroll * block + (layout != null ? getLayout().getLineForOffset(remainder) * lineHeight : 0));
        if (scrollTarget < 0)
            scrollTarget = 0;
        if (curBlockIndex == getBlockCount() - 1 && fraction == 1.0F) {
            int totalPaddingTop = getTotalPaddingTop();
            int padding = getTotalPaddingBottom() + totalPaddingTop;
            if (layout != null) {
                scrollTarget = layout.getHeight() - (getHeight() - padding);
            }
        }
        // The skip flag absorbs the callback from scrollTo, and clearing autoScrollEnabled makes
        // the next onDraw stop any fling.
        ignoreScroll = false;
        scrollTo(0, scrollTarget);
        scrollY = scrollTarget;
        updateScrollPos(scrollTarget);
        autoScrollEnabled = false;
    }

    /**
     * Converts a scroll inside the view to the document-wide scale of scrollHeight by adding the
     * estimated height of the text before the current block, using the 3000-character estimate of
     * updateScrollHeight. Block 0 needs no offset.
     */
    public void updateScrollPos(int pendingScrollY) {
        int total = pendingScrollY;
        if (curBlockIndex != 0) {
            int lineHeight = getLineHeight() - 1;
            int baseScroll = getLayout().getLineForOffset(3000) * lineHeight;
            int blockOffset = getBlockCharOffset(curBlockIndex - 1);
            int block = blockOffset / 3000;
            int remainder = blockOffset % 3000;
            total = baseScroll * block + pendingScrollY + getLayout().getLineForOffset(remainder) * lineHeight;
        }
        this.scrollPos = total;
    }

    /**
     * Replaces the buffer with a fresh TextBufferManager using the same encoding rule as attach.
     */
    public void initBuffer() {
        int encodingType = SettingsStore.getInstance().getInt(getActParent(), 23, 1);
        String encoding = encodingType != 0 ? getEditorContainer().getEncodingList().get(encodingType - 1) : "UTF-16LE";
        buffer = new TextBufferManager(activity, (EditorScreen) container, encoding);
    }

    /**
     * Back while the keyboard is shown only clears the keyboard and cursor flags; the key still
     * goes on to normal handling.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showSoftKeyboard) {
            setShowSoftKeyBoard(false);
            showCursor = false;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Mirrors a change in the view text into the buffer: index is where it starts, ignored the
     * number of characters replaced and insertedCount the number that replaced them. Equal counts
     * replace text in place, a larger insertedCount goes through replaceTextRange and a smaller
     * one through deleteRange. When the net size change plus the buffer's dirty count reaches 3000
     * the work goes to an EditThread, e.g. replacing 2 characters by 500 with 2600 dirty gives
     * 3098.
     */
    public void handleTextChange(CharSequence text, int index, int ignored, int insertedCount) {
        // A change made by the code itself: the flag is consumed and the change ignored.
        if (!enableInsert) {
            enableInsert = true;
            return;
        }
        // While a worker task runs, changes are not mirrored into the buffer.
        if (getLoadingProgress())
            return;

        setChanged(true);
        setCurBlock(curBlockIndex);

        // During a composition after its first change, a newline that grows the text ends the
        // composition and is inserted; any other change replaces the old range with the new text.
        if (composing && composingEnd) {
            String addedText = getText().toString().substring(index, index + insertedCount);
            if (addedText.compareTo("\n") == 0 && insertedCount > ignored) {
                this.composing = false;
                this.composingEnd = false;

                if (insertedCount - ignored + buffer.getDirtyCount() >= 3000) {
                    new EditThread(true, text, index, ignored, insertedCount).start();
                } else {
                    replaceTextRange(text, index, ignored, insertedCount);
                }
            } else {
                recordInsertion(curBlockIndex, index, ignored + index, addedText);
            }
            return;
        }

        if (insertedCount == ignored) {
            String inserted = getText().toString().substring(index, insertedCount + index);
            recordInsertion(curBlockIndex, index, ignored + index, inserted);
        } else if (insertedCount > ignored) {
            // large changes are processed behind a progress dialog
            if (insertedCount - ignored + buffer.getDirtyCount() >= 3000) {
                new EditThread(true, text, index, ignored, insertedCount).start();
            } else {
                replaceTextRange(text, index, ignored, insertedCount);
            }
        } else if (ignored - insertedCount + buffer.getDirtyCount() >= 3000) {
            new EditThread(false, text, index, ignored, insertedCount).start();
        } else {
            deleteRange(index, ignored, insertedCount);
        }

        // The first change of a composition marks it as started, sending later changes through the
        // branch above.
        if (composing && !composingEnd) {
            composingEnd = true;
        }
    }

    /**
     * Recomputes where the current block lies in the view. blockStartOffset is the previous
     * block's length, or 0 for block 0; blockEndOffset adds the current block's length, or is the
     * view length for the last block. A negative entry length falls back to 3000 for either value.
     * Example: previous 3000 and current 2500 give 3000 and 5500.
     */
    public final void updateBlockOffsets() {
        if (curBlockIndex != 0) {
            blockStartOffset = buffer.getEntryLength(curBlockIndex - 1);
            if (blockStartOffset < 0)
                blockStartOffset = 3000;
            if (curBlockIndex != buffer.getEntryCount() - 1) {
                if (buffer.getEntryLength(curBlockIndex) < 0)
                    blockEndOffset = blockStartOffset + 3000;
                else
                    blockEndOffset = buffer.getEntryLength(curBlockIndex) + blockStartOffset;
            } else {
                blockEndOffset = length();
            }
        } else {
            blockStartOffset = 0;
            if (curBlockIndex != buffer.getEntryCount() - 1) {
                blockEndOffset = buffer.getEntryLength(curBlockIndex);
                if (blockEndOffset < 0)
                    blockEndOffset = 3000;
            } else {
                blockEndOffset = length();
            }
        }
    }

    /**
     * Deletes a view range from the buffer after mapping it like recordInsertion, recording the
     * removed text as a deletion in the undo stack first. An empty range does nothing.
     */
    public void recordDeletion(int blockIndex, int start, int end, String text) {
        if (start == end)
            return;
        int relStart = start;
        int offset = end;
        int targetBlock = blockIndex;
        if (relStart < blockStartOffset) {
            targetBlock--;
        } else if (relStart > blockEndOffset) {
            targetBlock++;
            relStart -= blockEndOffset;
            offset -= blockEndOffset;
        } else {
            relStart -= blockStartOffset;
            offset -= blockStartOffset;
        }
        undoManager.recordEdit(targetBlock, text, relStart, offset - relStart, true);
        buffer.deleteText(targetBlock, relStart, offset);
        updateBlockOffsets();
    }

    /**
     * Creates the gesture detector, the popup position listener and a layout listener; it is
     * called from the constructor and again from attach.
     */
    public void initListeners() {
        gestureDetector = new GestureDetector(getContext(), new EditGestureListener(this));
        positionedListener = new PopupHelper.OnPositionedListener() {
            @Override
            public void onPositioned(int x, int y) {
                if (x < 0)
                    x = 0;
                popupPosition[0] = x;
                popupPosition[1] = y;
            }
        };
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (leftPopup != null && leftPopup.isPopupShowing()) {
                    uiHandler.postDelayed(highlightRunnable, 200L);
                }
                if (rightPopup != null && rightPopup.isPopupShowing()) {
                    uiHandler.postDelayed(scrollRunnable, 200L);
                }
            }
        });
    }

    /**
     * Mirrors a shrinking change into the buffer: the removed part runs from index+insertedCount
     * to index+ignored and is read from the buffer, which still holds it. Example: index 10,
     * ignored 5, insertedCount 2 removes 12 to 15. Afterwards a caret before the current block
     * shifts the window back, and a view shorter than the recomputed blockEndOffset rebuilds the
     * window and restores the caret.
     */
    public void deleteRange(int index, int ignored, int insertedCount) {
        int begin = insertedCount + index;
        int end = index + ignored;
        String deletedText = getTextRange(curBlockIndex, begin, end);
        recordDeletion(curBlockIndex, begin, end, deletedText);
        if (getSelectBegin() < blockStartOffset) {
            showPrevBlock(false, true);
        } else if (length() < blockEndOffset) {
            int leftPosition = getSelectBegin();
            showBlock(curBlockIndex, false);
            setSelection(leftPosition);
        }
    }

    /**
     * Restores the saved position for the path, picks the encoding and starts a FileLoadThread. A
     * stored value sets curBlockIndex and the caret; a parse failure leaves curBlockIndex as it
     * was and the caret at 0. Read-only documents are always read as UTF-8.
     */
    public void openFile(String path, String encoding, Uri fileUri) {
        Activity activity = getActParent();
        SharedPreferences preferences = activity.getSharedPreferences("textinfo", 0);
        String key = DisplayUtil.encodeKey(path);
        byte[] keyBytes = key.getBytes();
        String prefKey = Base64.encodeToString(keyBytes, 0);

        String defaultValue = "notexist";
        String saved = preferences.getString(prefKey, defaultValue);

        // saved value: "<selection>|<block>"
        StringTokenizer parts = new StringTokenizer(saved, "|");

        int savedSelection = 0;
        if (!saved.equals(defaultValue)) {
            try {
                int firstParse = Integer.parseInt(parts.nextToken());
                curBlockIndex = Integer.parseInt(parts.nextToken());
                savedSelection = firstParse;
            } catch (NumberFormatException e) {
            }
        }
        if (((EditorScreen) container).isReadOnly()) {
            buffer.encoding = "UTF-8";
        } else {
            buffer.encoding = encoding;
        }
        FileLoadThread loadThread = new FileLoadThread(savedSelection, path, fileUri);
        loadThread.start();
    }

    public Activity getActParent() {
        return activity;
    }

    public AlertDialog getAlertDialog() {
        return searchDialog;
    }

    public int getBackgroundTheme() {
        return backgroundTheme;
    }

    public int getBlockCount() {
        return this.buffer.getEntryCount();
    }

    public int getBlockStartOffset() {
        return blockStartOffset;
    }

    public boolean getBufferChanged() {
        return buffer.modified;
    }

    public String getClipboardText() {
        ClipData clipData = clipboard.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null) {
                CharSequence text = item.getText();
                if (text != null) {
                    return text.toString();
                }
            }
        }
        return "";
    }

    public boolean getComposingFlag() {
        return composing;
    }

    public int getCurBlock() {
        return curBlockIndex;
    }

    /**
     * Layout line of the selection start, or -1 without a selection or a layout.
     */
    public int getCurrentCursorLine() {
        int idx = Selection.getSelectionStart(getText());
        Layout layout = getLayout();
        if (idx != -1 && layout != null) {
            return layout.getLineForOffset(idx);
        }
        return -1;
    }

    public int getCurrentTopCaret() {
        try {
            int padding = getTotalPaddingTop();
            Rect rect = new Rect();
            getDrawingRect(rect);
            int line = rect.top != 0 ? getLayout().getLineForVertical(rect.top + padding) + 1 : 0;
            return getLayout().getLineStart(line);
        } catch (NullPointerException e) {
            return -1;
        }
    }

    public boolean getCursorStatus() {
        return showCursor;
    }

    public EditorScreen getEditorContainer() {
        return (EditorScreen) container;
    }

    public boolean getEnableInsert() {
        return enableInsert;
    }

    public boolean getLoadingProgress() {
        return isLoading;
    }

    public String getMarkedString() {
        return getText().toString().substring(getSelectBegin(), getSelectEnd());
    }

    public int getScrollHeight() {
        return scrollHeight;
    }

    public int getScrollPos() {
        return scrollPos;
    }

    /**
     * Selection start and end can come in either order; these return the lower and the higher.
     */
    public int getSelectBegin() {
        return Math.min(getSelectionStart(), getSelectionEnd());
    }

    public int getSelectEnd() {
        return Math.max(getSelectionStart(), getSelectionEnd());
    }

    public int getShowMode() {
        return ((EditorScreen) container).getType();
    }

    public int getTTSSelectEnd() {
        return ttsSelectEnd;
    }

    public int getTTSSelectStart() {
        return ttsSelectStart;
    }

    public DocumentViewState getTextViewInterface() {
        return container;
    }

    /**
     * Loads the file again with an explicit encoding and the caret at 0, keeping curBlockIndex.
     * The index points into TextDetector.charsets filtered to those the runtime supports: 0 and 1
     * both pick the first, and any n above 1 picks entry n-1, so 3 picks the third.
     */
    public void openFileWithEncoding(String path, int encodingIndex, Uri fileUri) {
        int listIndex = encodingIndex;
        if (listIndex != 0) {
            listIndex--;
        }
        String[] charsets = TextDetector.charsets;
        ArrayList<String> supported = new ArrayList<String>();
        for (String item : charsets) {
            if (Charset.isSupported(item)) {
                supported.add(item);
            }
        }
        String chosen = supported.get(listIndex);
        buffer.encoding = chosen;
        FileLoadThread loadThread = new FileLoadThread(0, path, fileUri);
        loadThread.start();
    }

    /**
     * Selects the characters around the touched offset, bounded by the nearest space or newline on
     * each side. Example: in "ab cd\nef", touching offset 4 finds the space at 2 and the newline
     * at 5 and selects 3 to 5, "cd". With no space after, the end is the text length.
     */
    public void selectWordAt(int x, int y) {
        int offset = getOffsetAtPoint(x, y);

        getText().length();
        String value = getText().toString();
        int curIndex = offset - 1;
        int rangeStart = value.lastIndexOf("\n", curIndex);
        int previousSpace = getText().toString().lastIndexOf(" ", curIndex);

        if (rangeStart <= previousSpace) {
            rangeStart = previousSpace;
        }

        int nextNewline = getText().toString().indexOf("\n", offset);
        int nextSpace = getText().toString().indexOf(" ", offset);
        if (nextSpace == -1)
            nextSpace = getText().length();

        rangeStart++;
        setSelection(rangeStart, nextNewline >= nextSpace || nextNewline == -1 ? nextSpace : nextNewline);
    }

    /**
     * Dismisses whichever popups are showing; dismissing the right one also hides the cursor and
     * keyboard.
     */
    public void hideHandles() {
        if ((leftPopup != null) && (leftPopup.isPopupShowing())) {
            leftPopup.scheduleDismiss();
        }
        if ((rightPopup != null) && (rightPopup.isPopupShowing())) {
            rightPopup.scheduleDismiss();
            hideCursor();
        }
    }

    /**
     * Posts highlightRunnable after 650 ms, or at once when the keyboard is up and the mode is not
     * 1; in mode 1 the keyboard is shown first.
     */
    public void scheduleDraw() {
        int delay = 650;
        if ((showSoftKeyboard) && (getShowMode() != 1)) {
            delay = 0;
        }
        if (getShowMode() == 1) {
            showSoftKeyboardNow();
        }
        uiHandler.postDelayed(highlightRunnable, delay);
    }

    /**
     * Same as hideHandles but leaves the cursor and keyboard alone.
     */
    public void dismissPopups() {
        if (leftPopup != null) {
            if (leftPopup.isPopupShowing()) {
                leftPopup.scheduleDismiss();
            }
        }
        if (rightPopup != null) {
            if (rightPopup.isPopupShowing()) {
                rightPopup.scheduleDismiss();
            }
        }
    }

    /**
     * Hides the cursor and keyboard and posts scrollRunnable after 300 ms.
     */
    public void scheduleCursorRedraw() {
        hideCursor();
        uiHandler.postDelayed(scrollRunnable, 300L);
    }

    /**
     * Fills the selection with one rectangle per line: the first from the start x to the right
     * edge, middle lines across the full width and the last from the left edge to the end x; a
     * single line runs from start x to end x. selectionTop is set only for selections spanning
     * lines, while selectionBottom always takes the last rectangle's bottom.
     */
    public final void drawSelection(Canvas canvas) {
        int selBegin = getSelectBegin();
        int selEnd = getSelectEnd();
        if (selEnd - selBegin > 0) {
            canvas.save();
            int startLine = getLayout().getLineForOffset(selBegin);
            int endLine = getLayout().getLineForOffset(selEnd);
            int leftPadding = getTotalPaddingLeft();
            int topPadding = getTotalPaddingTop();

            Paint paint = new Paint();
            paint.setColor(activity.getResources().getColor(ColorRes.officeview_colorlist_4dd56108));

            Rect rect = new Rect();
            if (startLine == endLine) {
                rect.left = ((int) getLayout().getPrimaryHorizontal(selBegin) + leftPadding);
                rect.right = ((int) getLayout().getPrimaryHorizontal(selEnd) + leftPadding);
                rect.top = (getLayout().getLineTop(startLine) + topPadding);
                rect.bottom = (getLayout().getLineBottom(startLine) + topPadding);
                canvas.drawRect(rect, paint);
                if (detectingMarkedArea == true) {
                    Rect drawRect = new Rect(rect);
                    markedRects.add(drawRect);
                }
            } else {
                for (int i = startLine; i <= endLine; i++) {
                    if (i == startLine) {
                        rect.left = ((int) getLayout().getPrimaryHorizontal(selBegin) + leftPadding);
                        rect.right = (getWidth() - leftPadding);
                        selectionTop = (getLayout().getLineTop(startLine) + topPadding);
                    } else if (i == endLine) {
                        rect.left = leftPadding;
                        rect.right = ((int) getLayout().getPrimaryHorizontal(selEnd) + leftPadding);
                    } else {
                        rect.left = leftPadding;
                        rect.right = (getWidth() - leftPadding);
                    }
                    rect.top = (getLayout().getLineTop(i) + topPadding);
                    rect.bottom = (getLayout().getLineBottom(i) + topPadding);
                    canvas.drawRect(rect, paint);
                    if (detectingMarkedArea == true) {
                        Rect drawRect = new Rect(rect);
                        markedRects.add(drawRect);
                    }
                }
            }
            selectionBottom = rect.bottom;
            canvas.restore();
        }
    }

    /**
     * Acts only in editor mode 0: sets the keyboard flag, redraws and asks the input method to
     * show the keyboard for the focused view. Returns false in other modes or when it throws.
     */
    public boolean showSoftKeyboardNow() {
        if (((EditorScreen) container).getMode() != 0) {
            return false;
        }
        try {
            setShowSoftKeyBoard(true);
            invalidate();
            SoftKeyboardHelper keyboardHelper = new SoftKeyboardHelper(activity);
            View v = keyboardHelper.activity.getCurrentFocus();
            if (v != null) {
                keyboardHelper.inputMethodManager.showSoftInput(v, keyboardHelper.showFlags);
            }
            return true;
        } catch (Exception e) {
            StringHelper.logStackTrace();
            return false;
        }
    }

    /**
     * Records the velocity and starts a scroller fling from scrollY once its magnitude reaches
     * 1000; slower flings only set the flag and velocity. Bounds run from the top of the first
     * line to the bottom of the last minus the text area height, so the fling stops with the last
     * line at the bottom.
     */
    public void fling(int velY) {
        flinging = true;
        flingVelocity = velY;
        if (Math.abs(velY) < 1000)
            return;
        int scrollMin = getLineTopOffset(0, false);
        int scrollMax = getLineBottomOffset(length(), false);
        int totalPaddingTop;
        int totalPaddingBottom;
        try {
            totalPaddingTop = getTotalPaddingTop();
            totalPaddingBottom = getTotalPaddingBottom();
        } catch (NullPointerException e) {
            return;
        }
        int textHeight = getHeight() - (totalPaddingTop + totalPaddingBottom);
        scrollMax -= textHeight;
        scroller.fling(0, scrollY, 0, velY, 0, 0, scrollMin, scrollMax);
    }

    /**
     * Like scheduleDraw with no delay.
     */
    public void postDrawRunnable() {
        if (getShowMode() == 1) {
            showSoftKeyboardNow();
        }
        uiHandler.post(highlightRunnable);
    }

    /** Returns the text of the block together with its neighbouring blocks. */
    public String getBlockText(int blockIndex) {
        if (blockIndex < 0 || blockIndex > getBlockCount() - 1) {
            return "";
        }
        // When a neighbour of the block lies outside the buffer's loaded window, the window is
        // reloaded around the block before the three ranges are read.
        int prevStartBlock = this.buffer.windowStart;
        int nextEndBlock = this.buffer.windowEnd;
        if ((blockIndex > 0 && blockIndex - 1 < prevStartBlock) || (blockIndex < this.buffer.getEntryCount() - 1 && blockIndex + 1 > nextEndBlock)) {
            this.buffer.loadWindow(blockIndex);
        }
        int blockLen = this.buffer.getEntryLength(blockIndex);
        String anchorText = this.buffer.getTextRange(blockIndex, 0, blockLen);
        if (blockIndex > 0) {
            int prevLen = this.buffer.getEntryLength(blockIndex - 1);
            anchorText = StringHelper.appendStrings(new StringBuilder(), this.buffer.getTextRange(blockIndex - 1, 0, prevLen), anchorText);
        }
        if (blockIndex < this.buffer.getEntryCount() - 1) {
            int nextLen = this.buffer.getEntryLength(blockIndex + 1);
            anchorText = StringHelper.startBuilder(anchorText).append(this.buffer.getTextRange(blockIndex + 1, 0, nextLen)).toString();
        }
        return anchorText;
    }

    /**
     * Aborts a running scroller animation and clears flinging so bringPointIntoView works again.
     */
    public void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        flinging = false;
    }

    public int getBlockLength(int blockIndex) {
        return buffer.getEntryLength(blockIndex);
    }

    /**
     * Reverts the newest undo runs that share the style of the last one, moving each to the redo
     * list, and returns the offset from the last run reverted, or -1. The count is read again
     * after each removal.
     */
    public int undo() {
        // Undoing during a started composition marks it as not started.
        if (composing && composingEnd) {
            composingEnd = false;
        }
        UndoStack stack = this.undoManager;
        int i = stack.count();
        int result = -1;

        if (i > 0) {
            int style = stack.entries.get(i - 1).style;
            for (; i > 0; i = stack.count()) {
                List<EditRun> entries = stack.entries;
                i--;
                // only edits of the same action are undone together
                if (style != entries.get(i).style) {
                    return result;
                }
                EditRun edit = stack.entries.get(i);
                stack.entries.remove(i);
                result = edit.layoutRun();
                edit.drawText ^= true;
                stack.redoEntries.add(edit);
            }
        }
        return result;
    }

    public int getBlockIndexForOffset(int offset) {
        return buffer.findEntryIndex(offset);
    }

    /**
     * Moves the caret to a document-wide offset: the buffer gives its block and its offset inside
     * that block, the block is shown and the caret set to that offset plus blockStartOffset.
     * flinging is cleared first so bringPointIntoView can scroll to the caret.
     */
    public void selectOffset(int offset) {
        flinging = false;
        int targetBlock = buffer.findEntryIndex(offset);
        int inBlockOffset = buffer.findOffsetInEntry(offset);
        showBlock(targetBlock, false);
        setSelection(inBlockOffset + blockStartOffset);
    }

    /**
     * Handles the selection popup buttons: the TTS entry sets the page indicator to 1 for the
     * whole text or 2 for the selection, matched by the button's title, then starts speaking;
     * share sends the selection after hiding the keyboard; search opens a dialog whose list feeds
     * searchClickListener.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.tvmoreTTS) {
            String title = ((TextView) view).getText().toString();
            if (title.equals(getResources().getString(StringRes.te_tts_title_whole))) {
                getEditorContainer().setPageIndicator(1);
            } else if (title.equals(getResources().getString(StringRes.te_tts_title_selected))) {
                getEditorContainer().setPageIndicator(2);
            }
            ((EditorScreen) container).getEditorToolbar().startSpeaking();
            rightPopup.scheduleDismiss();
        } else if (id == IdRes.tvShare) {
            rightPopup.scheduleDismiss();
            Activity activity = this.activity;
            KeyboardUtil.hideKeyboard(activity, activity.getCurrentFocus().getWindowToken());
            if (container instanceof EditorScreen) {
                String selected = getText().toString().substring(getSelectBegin(), getSelectEnd());
                ExternalActions.getInstance().shareText(this.activity, selected);
            }
        } else if (id == IdRes.tvSearch) {
            rightPopup.scheduleDismiss();
            // The items are added after the adapter is created; the adapter holds the same list
            // object.
            ArrayList<String> items = new ArrayList<>();
            SearchAdapter adapter = new SearchAdapter(this.activity, LayoutIds.popup_search_list_item, items);
            items.add(this.activity.getResources().getString(StringRes.dm_google));
            items.add(this.activity.getResources().getString(StringRes.dm_wikipedia));
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this.activity, CustomAlertDialog.getStyleId());
            builder.setTitle(StringRes.string_filemanager_search_hint);
            builder.setAdapter(adapter, searchClickListener);
            ListView listView = (searchDialog = builder.show()).getListView();
            listView.setDivider(new ColorDrawable(getResources().getColor(ColorRes.dlg_divideline_color)));
            listView.setDividerHeight(DisplayUtil.dpToPx(this.activity, 0.5F));
            searchDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * super runs only so info is filled in; the control's own EditInputConnection is returned
     * instead, with the caps mode for the current input type.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo info) {
        super.onCreateInputConnection(info);
        BaseInputConnection connection = new EditInputConnection(this);
        info.initialCapsMode = connection.getCursorCapsMode(getInputType());
        return connection;
    }

    /**
     * Draws the text, then the selection, handles, caret and TTS underline on top. Outside types 2
     * and 3 it takes focus back when it has lost it. It also continues flings across block
     * switches and reports fling progress to onScrollChanged.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!hasFocus() && ((EditorScreen) container).getType() != 2 && ((EditorScreen) container).getType() != 3) {
            requestFocus();
        }
        // markedRects is refilled during this draw by drawSelection.
        markedRects.clear();
        super.onDraw(canvas);
        boolean isEditorScreen = container instanceof EditorScreen;
        boolean flipCursor = true;
        if (isEditorScreen) {
            if (!autoScrollEnabled) {
                stopScroll();
                autoScrollEnabled = true;
            } else if (!scroller.isFinished()) {
                // keep flinging with the remaining velocity after a block switch
                if ((blockSwitched || blockJumped) && flinging) {
                    // Velocity left after a block switch, scaled by remaining time: 500 ms into a
                    // 2000 ms fling at 4000 gives 3000. The scroller is first reset to scrollY
                    // with zero distance so the new fling starts there.
                    int remaining = (scroller.getDuration() - scroller.timePassed()) * flingVelocity / scroller.getDuration();
                    scroller.startScroll(0, scrollY, 0, 0);
                    fling(remaining);
                }
                // Positions moving in the fling's direction are passed to onScrollChanged so block
                // switching keeps up with the fling.
                if (flingVelocity < 0 && scroller.getCurrY() - scrollY < 0 || flingVelocity > 0 && scroller.getCurrY() - scrollY > 0) {
                    onScrollChanged(0, scroller.getCurrY(), 0, scrollY);
                }
            }
        } else {
            flinging = false;
        }
        // Modes 1 and 2 suppress the custom cursor and the keyboard flag.
        if (((EditorScreen) container).getMode() == 1 || ((EditorScreen) container).getMode() == 2) {
            showCursor = false;
            showSoftKeyboard = false;
        }
        drawSelection(canvas);
        int showMode = ((EditorScreen) container).getType();
        // Outside types 2 and 3 the handles are drawn from four bitmaps decoded every frame and
        // recycled afterwards; the pressed pair is used while either handle is dragged.
        if (showMode != 2 && showMode != 3) {
            int selBegin = getSelectBegin();
            if (getSelectEnd() - selBegin > 0) {
                canvas.save();
                Rect startRect = getHandleRect(true);
                Rect endRect = getHandleRect(false);
                Bitmap startNormal = BitmapFactory.decodeResource(getResources(), DrawableIds.txtselection_start_top_n);
                Bitmap startPressed = BitmapFactory.decodeResource(getResources(), DrawableIds.txtselection_start_top_p);
                Bitmap endNormal = BitmapFactory.decodeResource(getResources(), DrawableIds.txtselection_end_bottom_n);
                Bitmap endPressed = BitmapFactory.decodeResource(getResources(), DrawableIds.txtselection_end_bottom_p);
                if (!draggingStart && !draggingEnd) {
                    if (getLayout().getLineForOffset(getSelectBegin()) == 0) {
                        canvas.drawBitmap(flipBitmapVertically(startNormal), startRect.left - startNormal.getWidth() + 2, startRect.bottom - 15, null);
                    } else {
                        canvas.drawBitmap(startNormal, startRect.left - startNormal.getWidth() + 2, startRect.top - startNormal.getHeight() + 15, null);
                    }
                    Rect drawingRect = new Rect();
                    getDrawingRect(drawingRect);
                    // The end handle normally hangs below; on the last of several lines with the
                    // view scrolled it is flipped and drawn above, the same test as in
                    // getHandleRect and isTouchOnEndHandle.
                    if (getLayout().getLineForOffset(getSelectEnd()) == getLineCount() - 1 && getLineCount() != 1 && drawingRect.top != 0) {
                        canvas.drawBitmap(flipBitmapVertically(endNormal), endRect.left - 2, endRect.top - endNormal.getHeight() + 15, null);
                    } else {
                        canvas.drawBitmap(endNormal, endRect.left - 2, endRect.bottom - 15, null);
                    }
                } else {
                    if (getLayout().getLineForOffset(getSelectBegin()) == 0) {
                        canvas.drawBitmap(flipBitmapVertically(startPressed), startRect.left - startPressed.getWidth() + 2, startRect.bottom - 15, null);
                    } else {
                        canvas.drawBitmap(startPressed, startRect.left - startPressed.getWidth() + 2, startRect.top - startPressed.getHeight() + 15, null);
                    }
                    Rect drawingRect = new Rect();
                    getDrawingRect(drawingRect);
                    if (getLayout().getLineForOffset(getSelectEnd()) == getLineCount() - 1 && getLineCount() != 1 && drawingRect.top != 0) {
                        canvas.drawBitmap(flipBitmapVertically(endPressed), endRect.left - 2, endRect.top - endPressed.getHeight() + 15, null);
                    } else {
                        canvas.drawBitmap(endPressed, endRect.left - 2, endRect.bottom - 15, null);
                    }
                }
                startNormal.recycle();
                startPressed.recycle();
                endNormal.recycle();
                endPressed.recycle();
                canvas.restore();
            }
        }
        if (showMode == 1) {
            int selBegin = getSelectBegin();
            int selEnd = getSelectEnd();
            Rect drawingRect = new Rect();
            getDrawingRect(drawingRect);
            // flipCursor holds only for an empty selection on the last of several lines with the
            // view scrolled.
            if (selEnd != selBegin || getLayout().getLineForOffset(getSelectBegin()) != getLineCount() - 1 || getLineCount() == 1 || drawingRect.top == 0) {
                flipCursor = false;
            }
            // In type 1 with no selection, the keyboard flag and the cursor flag set, the caret is
            // a 3 by 46 solid bitmap stretched into the caret rect widened by 2 px each side, with
            // a centre handle below it or, when flipped, above.
            if (selEnd - selBegin == 0 && showSoftKeyboard && showCursor) {
                canvas.save();
                Rect cursorRect = getHandleRect(false);
                Bitmap caret = Bitmap.createBitmap(3, 46, Bitmap.Config.RGB_565);
                new Canvas(caret).drawARGB(255, 89, 152, 207);
                Bitmap handleNormal = BitmapFactory.decodeResource(getResources(), DrawableIds.txtselection_center_bottom_n);
                Bitmap handlePressed = BitmapFactory.decodeResource(getResources(), DrawableIds.txtselection_center_bottom_p);
                Rect caretSource = new Rect(0, 0, caret.getWidth(), caret.getHeight());
                cursorRect.right += 2;
                cursorRect.left -= 2;
                canvas.drawBitmap(caret, caretSource, cursorRect, null);
                caret.recycle();
                if (!draggingEnd) {
                    if (flipCursor) {
                        canvas.drawBitmap(flipBitmapVertically(handleNormal), cursorRect.left - handleNormal.getWidth() / 2 + 2, cursorRect.top - handleNormal.getHeight() + 15, null);
                    } else {
                        canvas.drawBitmap(handleNormal, cursorRect.left - handleNormal.getWidth() / 2 + 2, cursorRect.bottom - 15, null);
                    }
                } else if (flipCursor) {
                    canvas.drawBitmap(flipBitmapVertically(handlePressed), cursorRect.left - handlePressed.getWidth() / 2 + 2, cursorRect.top - handlePressed.getHeight() + 15, null);
                } else {
                    canvas.drawBitmap(handlePressed, cursorRect.left - handlePressed.getWidth() / 2 + 2, cursorRect.bottom - 15, null);
                }
                handleNormal.recycle();
                handlePressed.recycle();
                canvas.restore();
            }
        }
        // In TTS mode (type 4) the keyboard is hidden and the spoken range underlined, scrolling
        // so the underline stays between the view top and 48 dp above its bottom.
        if (showMode == 4) {
            if (showSoftKeyboard) {
                hideCursor();
            }
            int ttsStart = getTTSSelectStart();
            int ttsEnd = getTTSSelectEnd();
            if (ttsEnd - ttsStart > 0) {
                canvas.save();
                int startLine = getLayout().getLineForOffset(ttsStart);
                int endLine = getLayout().getLineForOffset(ttsEnd);
                int leftPadding = getTotalPaddingLeft();
                int topPadding = getTotalPaddingTop();
                Rect rect = new Rect();
                Paint paint = new Paint();
                paint.setColor(this.activity.getResources().getColor(ColorRes.officeview_draw_tts_selection_color));
                paint.setStrokeWidth(2.0F);
                // underline the spoken text and keep it in view
                if (startLine == endLine) {
                    int startX = (int) getLayout().getPrimaryHorizontal(ttsStart) + leftPadding;
                    int endX = (int) getLayout().getPrimaryHorizontal(ttsEnd) + leftPadding;
                    int lineY = getLayout().getLineBottom(startLine) + topPadding;
                    getDrawingRect(rect);
                    rect.bottom -= DisplayUtil.dpToPx(getContext(), 48.0F);
                    // Scrolls up to put the line at the top when it is above the view, or down by
                    // the overflow plus twice the stroke width when it is below, then draws the
                    // underline at the new bottom.
                    if (rect.top > lineY - getLineHeight()) {
                        scrollTo(0, lineY - getLineHeight());
                    } else if (lineY > rect.bottom) {
                        int overflow = lineY - rect.height();
                        scrollTo(0, (int) paint.getStrokeWidth() * 2 + overflow);
                        lineY = rect.bottom - (int) paint.getStrokeWidth() * 2;
                    }
                    float y = lineY;
                    canvas.drawLine(startX, y, endX, y, paint);
                } else {
                    int lineY = 0;
                    int lineCount = 0;
                    for (int line = startLine; line <= endLine; line++) {
                        int startX;
                        int endX;
                        if (line == startLine) {
                            startX = (int) getLayout().getPrimaryHorizontal(ttsStart) + leftPadding;
                            endX = getWidth() - leftPadding;
                        } else {
                            endX = line == endLine
                                    ? (int) getLayout().getPrimaryHorizontal(ttsEnd) + leftPadding
                                    : getWidth() - leftPadding;
                            startX = leftPadding;
                        }
                        lineY = getLayout().getLineBottom(line) + topPadding;
                        float y = lineY;
                        canvas.drawLine(startX, y, endX, y, paint);
                        lineCount++;
                    }
                    getDrawingRect(rect);
                    rect.bottom -= DisplayUtil.dpToPx(getContext(), 48.0F);
                    // For several lines the check uses the last underline and the total height of
                    // the underlined lines.
                    if (rect.top > lineY - getLineHeight() * lineCount) {
                        scrollTo(0, lineY - getLineHeight() * lineCount);
                    } else if (lineY > rect.bottom) {
                        int overflow = lineY - rect.height();
                        scrollTo(0, getLineHeight() * lineCount + overflow);
                    }
                }
                canvas.restore();
            }
        }
    }

    /**
     * Adds editor behaviour for Tab, Delete, key code 221 and the arrow keys, which cross block
     * edges; other keys go straight to TextView.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean longPress = false;
        boolean ctrlPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
        if (AppFeatures.hasPendingEvent()) {
            AppFeatures.clearPendingEvent();
        }
        if (keyCode != KeyEvent.KEYCODE_TAB) {
            if (keyCode != KeyEvent.KEYCODE_DEL) {
                // Key code 221 pastes on a PasteThread and is not passed on.
                if (keyCode == 221) {
                    new PasteThread().start();
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        // Up on the first view line, or with Ctrl or a long press from device 0,
                        // goes to the editor's arrow handling and is consumed; otherwise it joins
                        // the Left case.
                        if (event.getDeviceId() == 0 && event.isLongPress()) {
                            longPress = true;
                        }
                        getSelectBegin();
                        if (getCurrentCursorLine() == 0) {
                            getEditorContainer().onArrowKey(true);
                            return true;
                        }
                        if (!ctrlPressed && !longPress) {
                            break;
                        }
                        getEditorContainer().onArrowKey(true);
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Down and Right tell the editor first; in TTS mode they unfocus the view
                        // and move the spoken position. A caret at the very end of the view,
                        // outside the last block, shifts the window forward before TextView moves
                        // it.
                        getEditorContainer().onArrowKey(false);
                        hideHandles();
                        if (getEditorContainer().getType() == 4) {
                            setFocusable(false);
                            getEditorContainer().onTtsNavigate();
                            return super.onKeyDown(keyCode, event);
                        }
                        if (getSelectBegin() == length() && getCurBlock() != getBlockCount() - 1) {
                            showNextBlock(true, true);
                        }
                        return super.onKeyDown(keyCode, event);
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        break;
                    default:
                        return super.onKeyDown(keyCode, event);
                }
                // Up and Left at view offset 0 outside block 0 shift the window back before
                // TextView moves the caret.
                hideHandles();
                if (getSelectBegin() == 0 && getCurBlock() > 0) {
                    showPrevBlock(true, true);
                }
            } else {
                // Delete ends any composition and hides showing popups.
                if (composing) {
                    composing = false;
                }
                if (composingEnd) {
                    composingEnd = false;
                }
                if (isLeftPopupShowing() || isRightPopupShowing()) {
                    hideHandles();
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        // tab key: replace the selection with a tab character
        int selBegin = getSelectBegin();
        int selEnd = getSelectEnd();
        // Deleting the selection and inserting the tab form one undo action; returning false
        // reports the key as not handled.
        setUndoOneAction(true);
        getText().delete(selBegin, selEnd);
        getText().insert(selBegin, String.format("%c", Character.valueOf('\t')));
        setUndoOneAction(false);
        return false;
    }

    /**
     * Ctrl shortcuts before the input method sees them: Ctrl+Z undo, Ctrl+Y redo, Ctrl+H
     * changeMode(3), Ctrl+F changeMode(2). Undo and redo act only on key up and only with history,
     * but the key is consumed on down and up alike.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean ctrlPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
        if (keyCode != KeyEvent.KEYCODE_F) {
            if (keyCode != KeyEvent.KEYCODE_H) {
                if (keyCode != KeyEvent.KEYCODE_Y) {
                    if (keyCode == KeyEvent.KEYCODE_Z && ctrlPressed) {
                        if (canUndo() && event.getAction() == KeyEvent.ACTION_UP) {
                            int selEnd = getSelectEnd();
                            final int offset = undo();
                            // Applying the offset is posted so it runs after this key event;
                            // selectOffset takes the result as a document offset, then the undo
                            // buttons are refreshed.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (offset != -1) {
                                        selectOffset(offset);
                                    }
                                    ((EditorScreen) container).updateUndoState();
                                }
                            });
                        }
                        return true;
                    }
                } else if (ctrlPressed) {
                    if (canRedo() && event.getAction() == KeyEvent.ACTION_UP) {
                        int selEnd = getSelectEnd();
                        final int offset = redo();
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (offset != -1) {
                                    selectOffset(offset);
                                }
                                ((EditorScreen) container).updateUndoState();
                            }
                        });
                    }
                    return true;
                }
            } else if (ctrlPressed) {
                ((EditorScreen) container).changeMode(3);
                return true;
            }
        } else if (ctrlPressed) {
            ((EditorScreen) container).changeMode(2);
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * In TTS mode the headset button toggles speech; other keys and modes go to TextView.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK || ((EditorScreen) container).getType() != 4) {
            return super.onKeyUp(keyCode, event);
        }
        ((EditorScreen) container).toggleTts();
        return true;
    }

    /**
     * Skips the TextView pre-draw step, which can scroll toward the cursor, when the selected
     * lines are at least as tall as the view: three 40 px lines give 120, so a 100 px view returns
     * true. Without a layout it defers to TextView.
     */
    @Override
    public boolean onPreDraw() {
        int selBegin = getSelectBegin();
        int selEnd = getSelectEnd();
        int startLine;
        int endLine;
        try {
            startLine = getLayout().getLineForOffset(selBegin);
            endLine = getLayout().getLineForOffset(selEnd);
        } catch (NullPointerException e) {
            return super.onPreDraw();
        }
        int selectionHeight = getLineHeight() * (endLine - startLine + 1);
        Rect rect = new Rect();
        getDrawingRect(rect);
        if (rect.height() <= selectionHeight) {
            return true;
        }
        return super.onPreDraw();
    }

    /**
     * Shifts the block window as the view scrolls. A downward move of more than 5 px that shows
     * past the bottom of the current block's last line shifts forward, and an upward one above its
     * first line shifts back. If the buffer has unsaved changes a ReloadThread runs instead, and
     * none starts while a worker is active.
     */
    @Override
    public void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        if (!ignoreScroll) {
            ignoreScroll = true;
            return;
        }
        this.scrollY = vert;
        int delta = vert - oldVert;
        Rect rect = new Rect();
        getDrawingRect(rect);
        int blockTop = getLineTopOffset(blockStartOffset, true);
        int blockBottom = getLineBottomOffset(blockEndOffset, true);
        if (delta > 5 && rect.bottom > blockBottom && curBlockIndex < buffer.getEntryCount() - 1 && !blockSwitched) {
            if (getBufferChanged()) {
                if (!getLoadingProgress()) {
                    new ReloadThread().start();
                }
            } else {
                showNextBlock(true, true);
            }
        } else if (delta < -5 && rect.top < blockTop && curBlockIndex >= 0 && !blockJumped) {
            if (getBufferChanged()) {
                if (!getLoadingProgress()) {
                    new ReloadThread().start();
                }
            } else {
                showPrevBlock(true, true);
            }
        } else {
            // A scroll event that switches nothing clears both guards, including one whose switch
            // the guards held back, so the next qualifying scroll can shift.
            blockJumped = false;
            blockSwitched = false;
        }
        // Outside loading, the editor's undo state, scroll position and page are refreshed; the
        // toolbar is hidden in landscape and the page is not refreshed in TTS mode.
        if (container instanceof EditorScreen && !getLoadingProgress()) {
            ((EditorScreen) container).updateUndoState();
            ((EditorScreen) container).onScrollPositionChanged(this.scrollY);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((EditorScreen) container).setToolbarVisible(false);
            }
            if (((EditorScreen) container).getType() != 4) {
                ((EditorScreen) container).refreshPage();
            }
        }
        notifySizeChanged();
    }

    /**
     * Invalidates so the custom selection and handles are redrawn, and flags the change for the
     * touch-up logic in onTouchEvent.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        invalidate();
        setSelectionChanged(true);
        AppFeatures.isEditing();
    }

    /**
     * Routes touches; TTS mode (type 4) consumes every touch with no action. Two-finger moves
     * track pinch direction and a lifted pointer applies it through changeFontSize. Down starts
     * handle drags and remembers an interrupted fling, up ends drags and may show the selection
     * menu, and move restarts the scroller and hides the popups. The gesture detector then gets
     * the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int actionMasked = event.getActionMasked();
        // A queued selection menu is cancelled by any touch that is not part of a long tap.
        if (!longTapEvent) {
            cancelPendingDraw();
        }
        if (container instanceof EditorScreen && ((EditorScreen) container).getType() == 4) {
            return true;
        }
        setFocusableInTouchMode(true);
        // two-finger move: remember whether the fingers are spreading apart
        if (pointerCount == 2 && actionMasked == MotionEvent.ACTION_MOVE) {
            float dx = event.getX(1) - event.getX(0);
            float dy = event.getY(1) - event.getY(0);
            float distance = (float) Math.sqrt(dy * dy + dx * dx);
            float previous = pinchDistance;
            float delta;
            if (previous == Float.MIN_VALUE) {
                pinchDistance = distance;
                delta = 0.0F;
            } else {
                delta = distance - previous;
                pinchDistance = distance;
            }
            // Example: fingers 300 px apart and then 320 px apart give a delta of 20, so zoomingIn
            // becomes true.
            zoomingIn = delta > 0.0F;
            return false;
        }
        if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
            changeFontSize(zoomingIn);
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Start-handle drags need a selection; the end-handle test also matches the caret
            // handle when nothing is selected.
            if (getSelectEnd() - getSelectBegin() > 0 && isTouchOnStartHandle((int) event.getX(), (int) event.getY())) {
                draggingStart = true;
            }
            if (isTouchOnEndHandle((int) event.getX(), (int) event.getY())) {
                draggingEnd = true;
            }
            if (!scroller.isFinished()) {
                pendingScroll = true;
                pendingScrollY = scroller.getCurrY();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The up that ends a long tap only clears the flag and is consumed.
            if (longTapEvent) {
                setIsLongTapEvent(false);
                return true;
            }
            // After a scroll during which the selection changed, a non-empty selection in type 1
            // has its menu posted again through postDrawRunnable.
            if (scrolling && getSelectEnd() - getSelectBegin() != 0 && selectionChanged) {
                scrolling = false;
                Rect rect = new Rect();
                getDrawingRect(rect);
                if (selectionTop >= rect.top && selectionBottom <= rect.bottom) {
                    if (((EditorScreen) container).getType() == 1) {
                        event.getX();
                        event.getY();
                        postDrawRunnable();
                    }
                } else if (((EditorScreen) container).getType() == 1) {
                    int[] location = getEditorContainer().getPopupLocation();
                    int x = location[0];
                    int y = location[1];
                    postDrawRunnable();
                }
            }
            draggingStart = false;
            draggingEnd = false;
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (scroller.isFinished() && pendingScroll) {
                scroller.startScroll(0, pendingScrollY, 0, 0);
                pendingScroll = false;
            }
            hideHandles();
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // Anything but a plain up ignored by the detector counts as handled, and so does an up
        // during a handle drag, so the view keeps receiving the gesture.
        if (!handled && (draggingStart || draggingEnd || event.getAction() != MotionEvent.ACTION_UP)) {
            handled = true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The selection-change flag lasts only until the gesture ends.
            setSelectionChanged(false);
        }
        return handled;
    }

    public int getBlockLocalOffset(int blockIndex) {
        return buffer.findOffsetInEntry(blockIndex);
    }

    public int getBlockCharOffset(int blockIndex) {
        return buffer.getCumulativeLength(blockIndex);
    }

    /**
     * Returns the cumulative length stored before the block, 0 for block 0 or without data. With
     * [3000, 6000, 8000], block 2 gives 6000 and an index past the end gives the second-last
     * value, also 6000; block 1 with a single stored value gives 0.
     */
    public int getPreviousBlockSize(int blockIndex) {
        if (buffer.cumulativeLengths == null) {
            return 0;
        }

        if (buffer.cumulativeLengths.size() == 0) {
            return 0;
        }

        if (blockIndex > 0) {
            int blockSize = 0;
            if (blockIndex >= buffer.cumulativeLengths.size() && blockIndex >= 2) {
                blockSize = buffer.cumulativeLengths.get(buffer.cumulativeLengths.size() - 2).intValue();
            } else if (blockIndex == 1 && blockIndex == buffer.cumulativeLengths.size()) {
                blockSize = 0;
            } else {
                blockSize = buffer.cumulativeLengths.get(blockIndex - 1).intValue();
            }
            return blockSize;
        } else {
            return 0;
        }
    }

    /**
     * Bottom y of the line holding offset, plus top padding when asked; 0 without a layout.
     */
    public final int getLineBottomOffset(int offset, boolean accountPadding) {
        if (getLayout() != null) {
            int line = getLayout().getLineForOffset(offset);
            int yValue = getLayout().getLineBottom(line);
            if (accountPadding) {
                yValue += getTotalPaddingTop();
            }
            return yValue;
        }
        return 0;
    }

    /**
     * Only theme 0 sets colours and backgroundTheme; every call sets 25 px left and right padding
     * and no vertical padding.
     */
    public void setBackgroundTheme(int theme) {
        if (theme == 0) {
            backgroundTheme = 0;
            setBackgroundColor(getResources().getColor(ColorRes.te_text_background));
            setFontColor(getResources().getColor(ColorRes.te_textcolor_yellow));
        }
        setPadding(25, 0, 25, 0);
    }

    /**
     * Marks the document changed or not and, outside types 2 to 5, switches the editor to mode 1
     * on the UI thread. An empty, unchanged document with no undo history is left alone, so
     * neither the flag nor the mode changes.
     */
    public void setChanged(boolean changed) {
        if (!this.changed && getText().length() == 0 && !hasHistory()) {
            return;
        }

        this.changed = changed;
        if (container instanceof EditorScreen) {
            int type = ((EditorScreen) container).getType();
            if (type != 2 && type != 3 && type != 4 && type != 5) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((EditorScreen) container).changeMode(1);
                    }
                });
            }
        }
    }

    public void setClipboardText(String text) {
        ClipData clipData = ClipData.newPlainText("", text);
        clipboard.setClipData(clipData);
    }

    /**
     * Ending a composition also clears composingEnd so the next one starts fresh.
     */
    public void setComposingFlag(boolean composing) {
        this.composing = composing;
        if (!composing) {
            composingEnd = false;
        }
    }

    /**
     * Always recomputes the offsets, so passing the same block refreshes them after edits, as
     * handleTextChange does.
     */
    public void setCurBlock(int curBlock) {
        curBlockIndex = curBlock;
        updateBlockOffsets();
    }

    public void setDetectingMarkedArea(boolean detect) {
        if (detectingMarkedArea == detect) {
            return;
        }
        markedRects.clear();
        this.detectingMarkedArea = detect;
    }

    public void setFlingFlag(boolean fling) {
        flinging = fling;
    }

    public void setFontColor(int color) {
        setTextColor(color);
    }

    /**
     * Points fontSizeIndex at the entry equal to size; a size not in the list leaves it unchanged.
     */
    public void setFontPoolSync(int size) {
        for (int i = 0; i < fontSizes.length; i++) {
            if (size == fontSizes[i]) {
                fontSizeIndex = i;
                break;
            }
        }
    }

    /**
     * Applies twice the given size in dip, so 12 gives 24, and keeps fontSizeChanging set until
     * the posted runnable runs on handler.
     */
    public void setFontSize(int size) {
        fontSizeChanging = true;
        AppFeatures.isFavorite();
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size * 2);
        handler.post(new Runnable() {
            @Override
            public void run() {
                fontSizeChanging = false;
            }
        });
    }

    public void setIsLongTapEvent(boolean event) {
        longTapEvent = event;
    }

    /**
     * Marks the buffer as a new file, forces UTF-16LE and sets the container's page count to 0;
     * PasteThread uses newFile to locate blocks in fixed 3000-character steps.
     */
    public void setIsNewFile(boolean newFile) {
        TextBufferManager manager = this.buffer;
        manager.newFile = newFile;
        manager.encoding = "UTF-16LE";
        container.setMaxPages(0);
    }

    public void setIsScrolling(boolean scroll) {
        scrolling = scroll;
    }

    public void setLoadingProgress(boolean loading) {
        isLoading = loading;
    }

    /**
     * Updates the loading dialog only while it is shown, titling it with the part of the path
     * after the last slash.
     */
    public void setOpenDialog(String dialogPath) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            int index = dialogPath.lastIndexOf("/");
            String openstr = dialogPath.substring(index + 1);
            loadingDialog.setTitle(openstr);
            String loading = getContext().getResources().getString(StringRes.dm_progress_loading);
            loadingDialog.setMessage(loading);
        }
    }

    public void setSelectionChanged(boolean change) {
        selectionChanged = change;
    }

    public void setShowCursor(boolean show) {
        showCursor = show;
    }

    public void setShowSoftKeyBoard(boolean show) {
        showSoftKeyboard = show;
    }

    /**
     * Removes NUL characters before handing the text to TextView, so "a\0b" is shown as "ab".
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        CharArrayWriter charArrayWriter = new CharArrayWriter();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // drop NUL characters
            if (c != '\0')
                charArrayWriter.append(c);
        }
        String correctContent = new String(charArrayWriter.toCharArray());
        charArrayWriter.close();
        if (TextUtils.isEmpty(correctContent)) {
            correctContent = "";
        }
        super.setText(correctContent, type);
    }

    public void setToastPopupState(int toastState) {
        popupState = toastState;
    }

    /**
     * true opens an undo group so later records share one action, with pendingGroup starting
     * false. false closes it and reads the last group id, so it expects a matching true call
     * before it.
     */
    public void setUndoOneAction(boolean oneAction) {
        UndoStack stack = this.undoManager;
        stack.keepGroup = oneAction;
        if (oneAction) {
            stack.advanceGroup();
            stack.pendingGroup = false;
        } else if (!stack.pendingGroup) {
            // nothing was recorded: drop the empty action group
            List<Integer> groups = stack.groupIds;
            groups.remove(groups.size() - 1);
            stack.groupCounter--;
        }
    }

    /**
     * Top y of the line holding offset, plus top padding when asked; 0 without a layout.
     */
    public final int getLineTopOffset(int offset, boolean applyPadding) {
        if (getLayout() != null) {
            int line = getLayout().getLineForOffset(offset);
            int yValue = getLayout().getLineTop(line);
            if (applyPadding)
                yValue += getTotalPaddingTop();
            return yValue;
        }
        return 0;
    }

    public final Rect getHandleRect(boolean left) {
        int position;
        int fix = 15;

        Rect rect = new Rect();
        if (getLayout() == null) {
            return rect;
        }

        if (left)
            position = getSelectBegin();
        else
            position = getSelectEnd();

        rect.top = getLineTopOffset(position, true);
        rect.bottom = getLineBottomOffset(position, true);
        rect.left = ((int) getLayout().getPrimaryHorizontal(position));
        rect.right = rect.left;

        if (left)
            rect.top -= fix;
        else
            rect.bottom += fix;
        rect.offset(getTotalPaddingLeft(), 0);

        // handles on the first or last line are drawn on the other side of the line
        if (left) {
            if (getLayout().getLineForOffset(getSelectBegin()) == 0) {
                rect.top += fix;
                rect.bottom += fix;
            }
        } else {
            Rect drawingRect = new Rect();
            getDrawingRect(drawingRect);
            if (getLayout().getLineForOffset(getSelectEnd()) == getLineCount() - 1 && getLineCount() != 1 && drawingRect.top != 0) {
                rect.top -= fix;
                rect.bottom -= fix;
            }
        }

        return rect;
    }

    /**
     * Reads a view range from the buffer after mapping it to a block like recordInsertion; equal
     * ends give "" without touching the buffer.
     */
    public String getTextRange(int blockIndex, int indexStart, int indexEnd) {
        if (indexStart == indexEnd)
            return "";
        int relStart = indexStart;
        int relEnd = indexEnd;
        int targetBlock = blockIndex;

        if (relStart < blockStartOffset) {
            targetBlock--;
        } else if (relStart > blockEndOffset) {
            targetBlock++;
            relStart -= blockEndOffset;
            relEnd -= blockEndOffset;
        } else {
            relStart -= blockStartOffset;
            relEnd -= blockStartOffset;
        }
        return this.buffer.getTextRange(targetBlock, relStart, relEnd);
    }

    /**
     * Turns view-local touch coordinates into a text offset by adding the scroll from the drawing
     * rect and removing the padding.
     */
    public int getOffsetAtPoint(int x, int y) {
        int paddingTop = getTotalPaddingTop();
        int paddingLeft = getTotalPaddingLeft();
        Rect rect = new Rect();
        getDrawingRect(rect);
        int line = getLayout().getLineForVertical(rect.top + y - paddingTop);
        return getLayout().getOffsetForHorizontal(line, rect.left + x - paddingLeft);
    }

    public boolean hasHistory() {
        boolean hasRedo = undoManager.redoEntries.toArray().length > 0;
        boolean hasUndo = undoManager.entries.toArray().length > 0;
        return hasRedo || hasUndo;
    }

    public boolean canRedo() {
        return undoManager.redoEntries.toArray().length > 0;
    }

    public boolean canUndo() {
        return undoManager.entries.toArray().length > 0;
    }

    // applies a large edit after reloading the buffer window behind a progress dialog
    public class EditThread extends Thread {
        public ProgressDialog progressDialog = null;
        public CharSequence text = null;
        public int startOffset;
        public int endOffset;
        public int length;
        public boolean insertMode = true;

        /**
         * Runs on the caller's thread: stores the change, shows a non-cancelable progress dialog
         * and sets isLoading, which makes handleTextChange ignore changes until the stored edit is
         * applied.
         */
        public EditThread(boolean insert, CharSequence text, int startOffset, int endOffset, int length) {
            insertMode = insert;
            this.text = text;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
            this.length = length;

            progressDialog = DialogFactory.getInstance().createProgressDialog(activity, 0, StringRes.dm_progress_loading);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            setLoadingProgress(true);
        }

        /**
         * The reload runs on the worker; closing the dialog, clearing isLoading and applying the
         * stored change happen on handler, whose looper is that of the thread that ran attach.
         */
        @Override
        public void run() {
            flushCurrentBlock();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    progressDialog.dismiss();
                    setLoadingProgress(false);
                    if (insertMode)
                        replaceTextRange(text, startOffset, endOffset, length);
                    else
                        deleteRange(startOffset, endOffset, length);
                }
            });
        }
    }

    /**
     * Reloads the buffer window around the current block behind a progress dialog; onScrollChanged
     * starts it instead of shifting when the buffer has unsaved changes. isLoading stays set until
     * the reload is done, so no second one starts.
     */
    public class ReloadThread extends Thread {
        public ProgressDialog progressDialog = null;

        public ReloadThread() {
            progressDialog = DialogFactory.getInstance().createProgressDialog(activity, 0, StringRes.dm_progress_loading);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            setLoadingProgress(true);
        }

        @Override
        public void run() {
            flushCurrentBlock();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    progressDialog.dismiss();
                    setLoadingProgress(false);
                }
            });
        }
    }

    /**
     * Pastes on a worker thread behind a progress dialog, then on handler shows the block holding
     * the returned offset and puts the caret there.
     */
    public class PasteThread extends Thread {
        public int resultOffset;
        public ProgressDialog progressDialog = null;

        public PasteThread() {
            progressDialog = DialogFactory.getInstance().createProgressDialog(activity, 0, StringRes.string_contextmenu_object_paste);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            setLoadingProgress(true);
        }

        @Override
        public void run() {
            AppFeatures.isEditing();
            resultOffset = pasteClipboard();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    int offset = resultOffset;
                    if (offset != -1) {
                        int blockIndex;
                        int relOffset;
                        // For a new file the offset is split into fixed 3000-character blocks, so
                        // 7500 gives block 2 at 1500; otherwise the buffer looks it up. A caret
                        // past the view falls back to its end.
                        if (buffer.newFile) {
                            blockIndex = offset / 3000;
                            relOffset = offset % 3000;
                        } else {
                            blockIndex = buffer.findEntryIndex(offset);
                            relOffset = buffer.findOffsetInEntry(offset);
                        }
                        showBlock(blockIndex, false);
                        try {
                            setSelection(relOffset + blockStartOffset);
                        } catch (IndexOutOfBoundsException e) {
                            setSelection(getText().toString().length());
                        }
                        setChanged(true);
                    }
                    progressDialog.dismiss();
                    setLoadingProgress(false);
                }
            });
        }
    }

    /**
     * Loads a file into the buffer on a worker thread, then on handler shows the saved block and
     * caret.
     */
    public class FileLoadThread extends Thread {
        public int selectionOffset = 0;
        public String filePath = "";
        public Uri fileUri;

        /**
         * Shows a cancelable loading dialog titled with the file name. Cancelling sets
         * loadCancelled and the buffer's cancelled flag, which the read loop polls; dismissal
         * without a cancel tells the editor its page changed.
         */
        public FileLoadThread(int selection, String path, Uri uri) {
            selectionOffset = selection;
            filePath = path;
            fileUri = uri;
            String openstr = path.substring(path.lastIndexOf("/") + 1);
            loadingDialog = ProgressDialog.show(getContext(), openstr, getContext().getResources().getString(StringRes.dm_progress_loading));
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!loadCancelled) {
                        ((EditorScreen) container).onPageChanged();
                    }
                }
            });
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    loadCancelled = true;
                    buffer.cancelled.set(true);
                }
            });
            setLoadingProgress(true);
        }

        @Override
        public void run() {
            TextBufferManager manager = EditCtrl.this.buffer;
            String path = this.filePath;
            Uri uri = this.fileUri;
            boolean loaded;
            // The memory-file branch rebuilds the block list from the file. Old chunk files and the
            // window text are discarded, then the file is copied into basePath in blocks of at
            // most 3000 characters. Cancelling leaves through `break load` with loaded still
            // false.
            load: {
                if (AppState.getInstance().useMemoryFiles()) {
                    UiUtils.logDebug("", "initBufferFromFile_memory start");
                    // Chunk files from an earlier load are removed only when fileCounter is above
                    // 0; basePath itself is overwritten below.
                    int tempCount = manager.fileCounter;
                    loaded = false;
                    if (tempCount > 0) {
                        for (int i = 0; i <= manager.fileCounter; i++) {
                            String tempName = i == 0 ? manager.basePath : manager.basePath + i;
                            manager.evInterface.IRemoveMFile(tempName);
                        }
                        manager.fileCounter = 0;
                    }
                    if (manager.textBuffer.length() > 0) {
                        StringBuffer textBuffer = manager.textBuffer;
                        textBuffer.delete(0, textBuffer.length());
                    }
                    manager.entries.clear();
                    manager.modified = false;
                    long inFile = 0L;
                    long outFile = 0L;
                    try {
                        inFile = manager.evInterface.IOpenMFile(path, "r");
                        outFile = manager.evInterface.IOpenMFile(manager.basePath, "w");
                        manager.totalChars = 0;
                        byte[] chunk = new byte[12000];
                        byte[] bom = new byte[2];
                        // The first two bytes are read as a possible byte order mark; markLength
                        // is the input position after that check, 2 with a mark and 0 without.
                        int read = manager.evInterface.IReadMFile(inFile, bom);
                        // without a UTF-16 byte order mark the file is read from the start
                        if (!(bom[0] == -1 && bom[1] == -2 || bom[0] == -2 && bom[1] == -1)) {
                            manager.evInterface.ISeekMFile(inFile, 0, 0);
                        }
                        int markLength = manager.evInterface.ITellMFile(inFile);
                        while (read >= 0) {
                            if (manager.cancelled.get()) {
                                manager.evInterface.ICloseMFile(inFile);
                                manager.evInterface.ICloseMFile(outFile);
                                manager.evInterface.IRemoveMFile(manager.basePath);
                                break load;
                            }
                            // Reads up to 12000 bytes and decodes them with the buffer encoding.
                            read = manager.evInterface.IReadMFile(inFile, chunk);
                            if (read > 0) {
                                String text = new String(chunk, 0, read, manager.encoding);
                                // split the text into blocks of at most 3000 characters
                                if (text.length() > 3000) {
                                    // Text over 3000 characters is written as one block of its
                                    // first 3000 characters, and the input is repositioned to
                                    // markLength plus the output bytes written so far, where the
                                    // next read starts. Example: UTF-16LE with a mark reads 12000
                                    // bytes as 6000 characters, writes 6000 bytes and seeks to
                                    // 6002.
                                    byte[] bytes = text.substring(0, 3000).getBytes(manager.encoding);
                                    int start = manager.evInterface.ITellMFile(outFile);
                                    manager.evInterface.IWriteMFile(outFile, bytes, bytes.length);
                                    Span entry = new Span();
                                    entry.startX = manager.fileCounter;
                                    entry.startY = start;
                                    entry.endX = manager.evInterface.ITellMFile(outFile);
                                    entry.endY = 3000;
                                    manager.entries.add(entry);
                                    manager.evInterface.ISeekMFile(inFile, markLength + entry.endX, 0);
                                    manager.totalChars += 3000;
                                    continue;
                                }
                                // A shorter text becomes one block, recording its byte range in
                                // the current chunk file and its character count in endY.
                                int start = manager.evInterface.ITellMFile(outFile);
                                // lastCharCount holds the character count of the newest block
                                // shorter than 3000.
                                manager.lastCharCount = text.length();
                                byte[] bytes = text.getBytes(manager.encoding);
                                manager.evInterface.IWriteMFile(outFile, bytes, bytes.length);
                                manager.totalChars += manager.lastCharCount;
                                Span entry = new Span();
                                entry.startX = manager.fileCounter;
                                entry.startY = start;
                                entry.endX = manager.evInterface.ITellMFile(outFile);
                                entry.endY = manager.lastCharCount;
                                manager.entries.add(entry);
                                continue;
                            }
                            // At end of input an empty file still gets one empty block, so block 0
                            // exists.
                            if (manager.entries.size() == 0) {
                                Span entry = new Span();
                                manager.entries.add(entry);
                            }
                            break;
                        }
                        if (manager.entries.size() == 0) {
                            Span entry = new Span();
                            manager.entries.add(entry);
                        }
                        manager.evInterface.ICloseMFile(inFile);
                        manager.evInterface.ICloseMFile(outFile);
                    } catch (IOException e) {
                        // On a read or write error the open handles are closed and the activity
                        // finished.
                        e.printStackTrace();
                        UiUtils.logDebug("", "initBufferFromFile_memory error");
                        if (inFile != 0L) {
                            manager.evInterface.ICloseMFile(inFile);
                        }
                        if (outFile != 0L) {
                            manager.evInterface.ICloseMFile(outFile);
                        }
                        getActParent().finish();
                        return;
                    }
                    UiUtils.logDebug("", "initBufferFromFile_memory return");
                    // Cumulative block lengths are rebuilt from the new entries for offset
                    // lookups.
                    manager.buildCumulativeLengths();
                    loaded = true;
                } else {
                    loaded = manager.readFromFile(path, uri);
                }
            }
            // A failed or cancelled load finishes the activity.
            if (!loaded) {
                getActParent().finish();
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A saved block beyond the new file falls back to block 0 with the caret at 0.
                    if (curBlockIndex >= buffer.getEntryCount()) {
                        curBlockIndex = 0;
                        selectionOffset = 0;
                    }
                    buffer.loadWindow(curBlockIndex);
                    String text = buffer.getText(curBlockIndex);
                    // enableInsert is true only when the view gets the empty text of the last
                    // block with the caret at 0; otherwise it is false so handleTextChange skips
                    // the change from setText.
                    enableInsert = selectionOffset == 0 && curBlockIndex == buffer.getEntryCount() - 1 && text.equals("");
                    setText(text);
                    loadNeighborBlocks(curBlockIndex);

                    // The saved caret is a view offset, so it is applied after the neighbours are
                    // inserted; an out-of-range value falls back to 0.
                    try {
                        setSelection(selectionOffset);
                    } catch (IndexOutOfBoundsException e) {
                        setSelection(0);
                    }
                    updateBlockOffsets();
                    stopScroll();
                    ((EditorScreen) container).updateUndoState();
                    setChanged(false);
                    ((EditorScreen) container).updateContentVisible();
                    loadingDialog.dismiss();

                    // The check for unsaved state is posted again so it runs after this message
                    // finishes.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DocumentViewState view = (EditorScreen) container;
                            if (view.isModified()) {
                                view.onShowDialog();
                            }
                        }
                    });

                    setLoadingProgress(false);
                    notifySizeChanged();
                    ((EditorScreen) container).hideKeyboard();
                }
            });
        }
    }

    public class ItemViewHolder {
        public TextView textView;
    }

    /**
     * List adapter for the search dialog: rows are inflated once, their text view is cached in an
     * ItemViewHolder tag, and text and colour are bound again on every reuse.
     */
    public class SearchAdapter extends ArrayAdapter<String> {

        public Context context;
        public List<String> items;
        public final int layoutResourceId;

        public SearchAdapter(Context context, int layoutResourceId, List<String> item) {
            super(context, layoutResourceId, item);
            this.context = context;
            this.items = item;
            this.layoutResourceId = layoutResourceId;
        }

        @NonNull
        @Override
        public View getView(int position, View row, @NonNull ViewGroup parent) {
            ItemViewHolder holder;

            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
                row = inflater.inflate(layoutResourceId, null);

                holder = new ItemViewHolder();
                holder.textView = (TextView) row.findViewById(IdRes.popup_search_list_item_tv);
                row.setTag(holder);
            } else {
                holder = (ItemViewHolder) row.getTag();
            }

            String item = items.get(position);

            // A null item keeps the reused row's previous text.
            if (item != null) {
                holder.textView.setText(item);
            }

            holder.textView.setTextColor(EditCtrl.this.getResources().getColor(ColorRes.custom_dialog_text_color_default));

            return row;
        }
    }
}
