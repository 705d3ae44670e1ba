/*
 * Builds the main selection toolbar (select all, cut, copy, paste, more) inside
 * editCtrl.leftPopup. Each button's visibility and enabled state follows from the selection, the
 * text, the editor mode, the show mode, the clipboard and feature flags. It then shows, moves or
 * dismisses the popup. popupState is set to 0 with a selection and 1 without one, and the later
 * steps read it. Later steps override earlier visibility choices, so their order decides the
 * result.
 */
package app.editor.findreplace;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.database.AppFeatures;
import office.document.editor.EditorScreen;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import com.privenex.document.text.control.EditCtrl;

public class SelectionMenuRunnable
        implements Runnable
{
    public final EditCtrl editCtrl;

    public SelectionMenuRunnable(EditCtrl editCtrl) {
        this.editCtrl = editCtrl;
    }

    @Override
    public void run() {
        LayoutInflater inflater = (LayoutInflater)this.editCtrl.activity.getSystemService("layout_inflater");
        this.editCtrl.startHandleView = inflater.inflate(LayoutIds.te_toastpopup, null);

        this.editCtrl.leftPopup.contentView = this.editCtrl.startHandleView;
        this.editCtrl.leftPopup.popupWindow.setContentView(this.editCtrl.startHandleView);

        // The left popup reports its placement through the EditCtrl's positioned listener.
        this.editCtrl.leftPopup.listener = this.editCtrl.positionedListener;

        View contentView = this.editCtrl.startHandleView;

        LinearLayout tvSelectAll = (LinearLayout)contentView.findViewById(IdRes.tvSelectAll);
        ImageView ivSelectAll = (ImageView)contentView.findViewById(IdRes.ivSelectAll);
        LinearLayout tvCut = (LinearLayout)contentView.findViewById(IdRes.tvCut);
        LinearLayout tvCopy = (LinearLayout)contentView.findViewById(IdRes.tvCopy);
        LinearLayout tvPaste = (LinearLayout)contentView.findViewById(IdRes.tvPaste);
        LinearLayout tvMore = (LinearLayout)contentView.findViewById(IdRes.tvMore);

        if (this.editCtrl.hasSelection())
            this.editCtrl.popupState = 0;
        else {
            this.editCtrl.popupState = 1;
        }

        // Select All is disabled unless the buffer is small.
        if (!this.editCtrl.isBufferSmall()) {
            tvSelectAll.setEnabled(false);
            ivSelectAll.setEnabled(false);
        }

        // Empty text disables Select All, and also hides More when there is no selection and the
        // range is empty.
        if (this.editCtrl.getText().toString().equals("")) {
            tvSelectAll.setEnabled(false);
            ivSelectAll.setEnabled(false);
            if ((this.editCtrl.popupState == 1) && (this.editCtrl.getSelectEnd() - this.editCtrl.getSelectBegin() == 0)) {
                tvMore.setVisibility(View.GONE);
            }
        }

        // A non-empty range shows all four action buttons, before the mode checks below trim them.
        if (this.editCtrl.getSelectEnd() - this.editCtrl.getSelectBegin() == 0) {
            tvCut.setVisibility(View.GONE);
            tvCopy.setVisibility(View.GONE);
        } else {
            tvCut.setVisibility(View.VISIBLE);
            tvCopy.setVisibility(View.VISIBLE);
            tvPaste.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.VISIBLE);
        }

        // In editor mode 0, no clipboard text hides Paste, and a NullPointerException counts as no
        // text. If there is no selection and Select All is already gone, the popup is scheduled to
        // close.
        if (((EditorScreen)this.editCtrl.container).getMode() == 0) {
            try {
                if (!this.editCtrl.hasClipboardText()) {
                    tvPaste.setVisibility(View.GONE);
                    if ((this.editCtrl.popupState == 1) && (tvSelectAll.getVisibility() == View.GONE))
                        this.editCtrl.leftPopup.scheduleDismiss();
                }
            }
            catch (NullPointerException e){
                tvPaste.setVisibility(View.GONE);
                if ((this.editCtrl.popupState == 1) && (tvSelectAll.getVisibility() == View.GONE))
                    this.editCtrl.leftPopup.scheduleDismiss();
            }
        }

        if (this.editCtrl.popupState == 0) {
            // Editor modes 1 and 2 keep only copy and select-all here; other modes show cut and
            // copy, and show paste when the clipboard has text.
            if ((((EditorScreen)this.editCtrl.container).getMode() != 1) && (((EditorScreen)this.editCtrl.container).getMode() != 2))
            {
                if ((this.editCtrl.getShowMode() == 2) || (this.editCtrl.getShowMode() == 3)) {
                    tvCut.setVisibility(View.VISIBLE);
                    // Show modes 2 and 3 hide Select All even when there is a selection.
                    tvSelectAll.setVisibility(View.GONE);
                    if (clipboardHasText())
                        tvPaste.setVisibility(View.VISIBLE);
                }
                else {
                    tvCut.setVisibility(View.VISIBLE);
                    tvSelectAll.setVisibility(View.VISIBLE);
                    if (clipboardHasText()) {
                        tvPaste.setVisibility(View.VISIBLE);
                    }
                }

                tvCopy.setVisibility(View.VISIBLE);
            }
            else {
                tvCut.setVisibility(View.GONE);
                tvPaste.setVisibility(View.GONE);
            }
        }
        else if ( this.editCtrl.popupState == 1) {
            // Without a selection Cut is always hidden; show modes 2 and 3 also hide Select All
            // and Paste, while other show modes hide Copy.
            tvCut.setVisibility(View.GONE);
            if ((this.editCtrl.getShowMode() == 2) || (this.editCtrl.getShowMode() == 3)) {
                tvSelectAll.setVisibility(View.GONE);
                tvPaste.setVisibility(View.GONE);
            } else {
                tvCopy.setVisibility(View.GONE);
            }

            if (tvMore.getVisibility() == View.VISIBLE);
        }

        // Any editor mode other than 0 hides cut, copy and paste, overriding the choices above.
        if (((EditorScreen)this.editCtrl.container).getMode() != 0) {
            AppFeatures.isExperimental();
            tvCopy.setVisibility(View.GONE);
            tvPaste.setVisibility(View.GONE);
            tvCut.setVisibility(View.GONE);
        }

        // Each button gets its own touch listener; paste, more and select-all also receive the
        // left popup.
        tvCut.setOnTouchListener(new ActionButtonTouchListener(this.editCtrl, tvCut));
        tvCopy.setOnTouchListener(new ActionButtonTouchListenerAlt(this.editCtrl, tvCopy));
        tvPaste.setOnTouchListener(new RepeatTouchListener(this.editCtrl, tvPaste, this.editCtrl.leftPopup));
        tvMore.setOnTouchListener(new ReplaceTouchListener(this.editCtrl, tvMore, this.editCtrl.leftPopup));
        tvSelectAll.setOnTouchListener(new FindTouchListener(this.editCtrl, tvSelectAll, this.editCtrl.leftPopup));

        // Auto-rotate leaves only the More button.
        if (AppFeatures.isAutoRotate()) {
            tvSelectAll.setVisibility(View.GONE);
            tvCopy.setVisibility(View.GONE);
            tvPaste.setVisibility(View.GONE);
            tvCut.setVisibility(View.GONE);
        }

        // More is hidden when all three flags are off, the same flags that hide buttons in
        // MorePopupRunnable's popup.
        if ((!AppFeatures.isSearchPanelEnabled()) && (!AppFeatures.isJumpEnabled()) && (!AppFeatures.isSearchEnabled())) {
            tvMore.setVisibility(View.GONE);
        }

        boolean isVisible = false;

        // When every button is hidden, nothing below runs and a showing popup is dismissed.
        if ((tvSelectAll.getVisibility() == View.VISIBLE) || (tvCut.getVisibility() == View.VISIBLE) || (tvCopy.getVisibility() == View.VISIBLE) || (tvPaste.getVisibility() == View.VISIBLE) || (tvMore.getVisibility() == View.VISIBLE))
        {
            isVisible = true;
        }
        if (isVisible) {
            // measure(0, 0) gives the toolbar's natural size, which the positioning step needs.
            this.editCtrl.startHandleView.measure(0, 0);

            int[] xy = new int[2];
            // Writes the popup's coordinates into xy and reports whether a position was found.
            boolean positioned = EditCtrl.computePopupPosition(this.editCtrl, xy, this.editCtrl.startHandleView.getMeasuredWidth(), this.editCtrl.startHandleView.getMeasuredHeight());
            if (positioned)
            {
                // Once the left popup has a position, a showing right popup is scheduled to close.
                if ((this.editCtrl.rightPopup != null) && (this.editCtrl.rightPopup.isPopupShowing())) {
                    this.editCtrl.rightPopup.scheduleDismiss();
                }
            }

            // A showing popup is moved in place and keeps its size; a new one is shown at the
            // point, and with no position found the popup is scheduled to close.
            if ((this.editCtrl.leftPopup.isPopupShowing()) && positioned) {
                this.editCtrl.leftPopup.popupWindow.update(xy[0], xy[1], this.editCtrl.leftPopup.popupWindow.getWidth(), this.editCtrl.leftPopup.popupWindow.getHeight());
            }
            else if (positioned) {
                this.editCtrl.leftPopup.showAt(0, xy[0], xy[1]);
            } else
                this.editCtrl.leftPopup.scheduleDismiss();
        } else if (this.editCtrl.leftPopup.isPopupShowing()) {
            this.editCtrl.leftPopup.scheduleDismiss();
        }
    }

    /**
     * Treats a NullPointerException from the clipboard check as no text.
     */
    private boolean clipboardHasText() {
        try {
            return this.editCtrl.hasClipboardText();
        } catch (NullPointerException e) {
            return false;
        }
    }
}
