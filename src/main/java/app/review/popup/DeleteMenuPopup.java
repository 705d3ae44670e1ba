/*
 * Anchored popup menu with two fixed entries (current and all) and up to two optional ones (shown,
 * and all-and-stop), each routing its click to a callback. A constructor inflates the layout,
 * binds the entries and labels, sizes them, builds the PopupWindow and attaches a KeyForwarder to
 * the content view. Callers must set anchorView and the callbacks before show(). show() centers
 * the popup above the anchor, makes the anchor swallow touches until dismissal and then notifies
 * callback.onShown. The click listener dismisses the popup only when the invoked callback reports
 * true.
 */
package app.review.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.input.KeyForwarder;

public class DeleteMenuPopup implements KeyForwarder.KeyCallback {
    public View anchorView = null;
    /**
     * Handles the current and all entries. While it is null, no entry reacts to a click, including
     * the optional ones.
     */
    public ChangeCallback callback;
    public View contentView;
    public int deleteAllLabel;
    public LinearLayout deleteAllLayout;
    public TextView deleteAllText;
    public LinearLayout deleteAllStopLayout;
    public TextView deleteAllStopText;
    public int deleteAllStopLabel;
    public int deleteCurrentLabel;
    public LinearLayout deleteCurrentLayout;
    public TextView deleteCurrentText;
    public Context context;
    public PopupWindow popupWindow;
    /**
     * Handles the optional entries. The callback field must also be non-null for these entries to
     * react.
     */
    public ShownChangeCallback shownCallback;
    public View.OnKeyListener keyListener = null;
    public KeyForwarder keyNavigator = null;
    public LinearLayout shownDeleteLayout;
    public TextView shownDeleteText;
    /**
     * A value of zero leaves this entry unbound, with the layout's default visibility. The same
     * rule applies to deleteAllStopLabel.
     */
    public int shownDeleteLabel;

    /**
     * Dispatches by view id. applied stays false for an unknown id or a missing callback, which
     * leaves the popup open.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean applied = false;
            if (callback != null) {
                int id = view.getId();
                if (id == IdRes.delete_current) {
                    applied = callback.applyCurrent();
                } else if (id == IdRes.delete_all) {
                    applied = callback.applyAll();
                } else if (id == IdRes.shown_delete) {
                    if (shownCallback != null) {
                        applied = shownCallback.applyShown();
                    }
                } else if (id == IdRes.delete_all_stop && shownCallback != null) {
                    applied = shownCallback.applyAllAndStop();
                }
                if (applied) {
                    popupWindow.dismiss();
                }
            }
        }
    };

    /**
     * Returns an x that centers the popup horizontally over rect. Before layout the content width
     * is 0, so the content is measured with unspecified specs. Example: a rect spanning 100..300
     * and a popup width of 120 give 300 - (100 + 60) = 140, so the popup spans 140..260 around
     * center 200.
     */
    public final int computeX(Rect rect) {
        int viewWidth = rect.right - rect.left;
        int measuredWidth = 0;
        if (contentView.getWidth() == 0) {
            contentView.measure(0, 0);
            measuredWidth = contentView.getMeasuredWidth();
        } else {
            measuredWidth = contentView.getWidth();
        }
        return rect.right - ((viewWidth / 2) + (measuredWidth / 2));
    }

    /**
     * Returns the y that puts the popup's bottom edge on rect's top: a top of 500 and a height of
     * 80 give 420. Like computeX, it measures the content when the view still reports width 0,
     * that is, before layout.
     */
    public final int computeY(Rect rect) {
        int contentHeight;
        int top = rect.top;
        if (contentView.getWidth() == 0) {
            contentView.measure(0, 0);
            contentHeight = contentView.getMeasuredHeight();
        } else {
            contentHeight = contentView.getHeight();
        }
        return top - contentHeight;
    }

    public interface ChangeCallback {
        void onShown();

        boolean applyCurrent();

        boolean applyAll();
    }

    public interface ShownChangeCallback {
        boolean applyAllAndStop();
        boolean applyShown();
    }

    public DeleteMenuPopup(Context context) {
        this.context = context;
    }

    /**
     * Two-entry form. shownDeleteLabel and deleteAllStopLabel stay 0, so bindViews leaves the
     * optional entries alone and shownCallback has no entry to serve.
     */
    public DeleteMenuPopup(Context context, int deleteCurrentLabel, int deleteAllLabel) {
        this.context = context;
        callback = null;
        contentView = LayoutInflater.from(context).inflate(LayoutIds.btn_popupwindow_delete_layout, null);
        this.deleteCurrentLabel = deleteCurrentLabel;
        this.deleteAllLabel = deleteAllLabel;
        bindViews();
        updateWidth();
        createPopupWindow();
        keyNavigator = new KeyForwarder(this);
        keyListener = keyNavigator.keyListener;
        // Key events on the focusable content view reach the KeyForwarder's listener, and this
        // class supplies onKey as its KeyCallback.
        contentView.setOnKeyListener(keyListener);
        contentView.setFocusable(true);
    }

    public DeleteMenuPopup(Context context, int deleteCurrentLabel, int deleteAllLabel, int shownDeleteLabel, int deleteAllStopLabel) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(LayoutIds.btn_popupwindow_delete_layout, null);
        this.deleteCurrentLabel = deleteCurrentLabel;
        this.deleteAllLabel = deleteAllLabel;
        this.shownDeleteLabel = shownDeleteLabel;
        this.deleteAllStopLabel = deleteAllStopLabel;
        bindViews();
        updateWidth();
        createPopupWindow();
        keyNavigator = new KeyForwarder(this);
        keyListener = keyNavigator.keyListener;
        contentView.setOnKeyListener(keyListener);
        contentView.setFocusable(true);
    }

    /**
     * The label fields must be assigned before this runs, since each label id is written into its
     * TextView here. The optional entries are looked up and made visible only when their label is
     * positive.
     */
    public void bindViews() {
        deleteCurrentLayout = (LinearLayout) contentView.findViewById(IdRes.delete_current);
        deleteCurrentLayout.setOnClickListener(clickListener);
        deleteCurrentText = (TextView) deleteCurrentLayout.findViewById(IdRes.delete_current_textview);
        deleteCurrentText.setText(deleteCurrentLabel);
        deleteAllLayout = (LinearLayout) contentView.findViewById(IdRes.delete_all);
        deleteAllLayout.setOnClickListener(clickListener);
        deleteAllText = (TextView) deleteAllLayout.findViewById(IdRes.delete_all_textview);
        deleteAllText.setText(deleteAllLabel);
        if (shownDeleteLabel > 0) {
            shownDeleteLayout = (LinearLayout) contentView.findViewById(IdRes.shown_delete);
            shownDeleteLayout.setOnClickListener(clickListener);
            shownDeleteLayout.setVisibility(View.VISIBLE);
            shownDeleteText = (TextView) shownDeleteLayout.findViewById(IdRes.shown_delete_textview);
            shownDeleteText.setText(shownDeleteLabel);
        }
        if (deleteAllStopLabel > 0) {
            deleteAllStopLayout = (LinearLayout) contentView.findViewById(IdRes.delete_all_stop);
            deleteAllStopLayout.setOnClickListener(clickListener);
            deleteAllStopLayout.setVisibility(View.VISIBLE);
            deleteAllStopText = (TextView) deleteAllStopLayout.findViewById(IdRes.delete_all_stop_textview);
            deleteAllStopText.setText(deleteAllStopLabel);
        }
    }

    public void createPopupWindow() {
        // -2 is WRAP_CONTENT for both dimensions. The popup is focusable so it can receive keys,
        // and touches outside it dismiss it.
        popupWindow = new PopupWindow(contentView, -2, -2);
        popupWindow.setWindowLayoutMode(-2, -2);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Re-applies only the two main labels, then resizes the entries and, if an anchor is set,
     * repositions the popup.
     */
    public void refreshLabels() {
        deleteCurrentText.setText(deleteCurrentLabel);
        deleteAllText.setText(deleteAllLabel);
        updateWidth();
        updatePosition();
    }

    public final void setDeleteAllSelected(boolean selected) {
        if (deleteAllLayout != null) {
            deleteAllLayout.setSelected(selected);
        }
    }

    public final void setDeleteCurrentSelected(boolean selected) {
        if (deleteCurrentLayout != null) {
            deleteCurrentLayout.setSelected(selected);
        }
    }

    public void show() {
        // anchorView must be non-null here. It stays marked as selected while the popup is open.
        anchorView.setSelected(true);
        View anchor = anchorView;
        Rect localRect = new Rect();
        anchor.getGlobalVisibleRect(localRect);
        // Gravity 0 with the x and y derived from the rect places the popup at absolute
        // coordinates.
        popupWindow.showAtLocation(anchor, 0, computeX(localRect), computeY(localRect));
        contentView.requestFocusFromTouch();
        contentView.requestFocus();
        // The anchor swallows touches while the popup is shown.
        anchorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the touch blocker is posted rather than done at once, so it runs after
                // the current event dispatch finishes.
                anchorView.post(new Runnable() {
                    @Override
                    public void run() {
                        anchorView.setOnTouchListener(null);
                    }
                });
                anchorView.setSelected(false);
                if (deleteCurrentLayout != null) {
                    deleteCurrentLayout.setSelected(false);
                }
                if (deleteAllLayout != null) {
                    deleteAllLayout.setSelected(false);
                }
            }
        });
        // onShown runs only after the popup is on screen and its listeners are attached.
        if (callback != null) {
            callback.onShown();
        }
    }

    public void updatePosition() {
        View anchor = anchorView;
        if (anchor != null) {
            // Posted so that the position is computed after pending layout work, such as the
            // layout requested by updateWidth, has run.
            anchor.post(new PopupPositionUpdater(this, anchor));
        }
    }

    /**
     * Gives both main entries the width of the wider label text so they line up. For example,
     * labels measuring 90 and 140 pixels both get 140. The optional entries keep their own width.
     */
    public final void updateWidth() {
        deleteCurrentText.measure(0, 0);
        int width = deleteCurrentText.getMeasuredWidth();
        deleteAllText.measure(0, 0);
        int width2 = deleteAllText.getMeasuredWidth();
        int maxWidth = Math.max(width, width2);
        deleteCurrentLayout.getLayoutParams().width = maxWidth;
        deleteAllLayout.getLayoutParams().width = maxWidth;
        contentView.requestLayout();
    }

    // Up/down move the selection between the two entries, enter clicks the selected one,
    // delete and escape close the popup.
    @Override
    public boolean onKey(View v, int code, KeyEvent event) {
        // Only key-down events are handled. Any other action returns false, so the event is not
        // consumed here.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (code != KeyEvent.KEYCODE_DPAD_UP) {
            if (code != KeyEvent.KEYCODE_DPAD_DOWN) {
                if (code != KeyEvent.KEYCODE_ENTER) {
                    if (code != KeyEvent.KEYCODE_DEL && code != KeyEvent.KEYCODE_ESCAPE) {
                        return false;
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
                // Enter clicks whichever main entry is selected and is consumed even when neither
                // is. The optional entries cannot be reached by keys.
                if (deleteCurrentLayout != null && deleteCurrentLayout.isSelected()) {
                    deleteCurrentLayout.performClick();
                } else if (deleteAllLayout != null && deleteAllLayout.isSelected()) {
                    deleteAllLayout.performClick();
                }
                return true;
            }
            // Down moves the selection from current to all and selects current when nothing is
            // selected. If all is already selected, it stays selected.
            if (deleteCurrentLayout != null && deleteCurrentLayout.isSelected()) {
                setDeleteCurrentSelected(false);
                setDeleteAllSelected(true);
            } else if (deleteAllLayout == null || !deleteAllLayout.isSelected()) {
                setDeleteCurrentSelected(true);
                setDeleteAllSelected(false);
            }
            return true;
        }
        // Up selects current from either all or no selection. If current is already selected,
        // nothing changes.
        if (deleteCurrentLayout == null || !deleteCurrentLayout.isSelected()) {
            if (deleteAllLayout != null && deleteAllLayout.isSelected()) {
                setDeleteCurrentSelected(true);
                setDeleteAllSelected(false);
            } else {
                setDeleteCurrentSelected(true);
                setDeleteAllSelected(false);
            }
        }
        return true;
    }
}
