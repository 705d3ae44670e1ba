/*
 * Builds a delete popup on top of DeleteMenuPopup with current, all and current-page rows. The
 * constructor inflates the layout, stores the label ids, binds the inherited rows and wires the
 * page row. It then sizes all rows to the widest label, creates the window and finally sets
 * popover backgrounds. Row clicks run a memo panel action and then dismiss the window;
 * refreshLabels reapplies the texts and repeats the sizing and positioning.
 */
package b.c.h.j.deletepopup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.memo2.MemoManager;
import app.docformat.OfficeFormat;
import app.office.res.IdRes;
import app.office.res.LayoutIds;
import app.review.popup.DeleteMenuPopup;
import app.ui.style.UiUtils;

/**
 * Three delete rows share memoDeleteClickListener: current, all, and the current-page row.
 */
public class DeletePopup extends DeleteMenuPopup {

	public interface DeleteCallback extends ChangeCallback {

	}

	public LinearLayout deleteCurrentPageAllLayout;
	public TextView deleteCurrentPageAllText;
	public DeleteCallback deleteCallback = null;
	/**
	 * String resource id for the current-page row, reapplied by refreshLabels.
	 */
	public int messageId;

	public DeletePopup(Context context, int deleteCurrentLabel, int messageId, int deleteAllLabel, DeleteCallback callback) {
		super(context);
		
		// Inflated without a parent before any lookups, since every row below is found inside
		// contentView.
		contentView = LayoutInflater.from(this.context).inflate(LayoutIds.btn_popupwindow_delete_layout, null);
		
		this.deleteCurrentLabel = deleteCurrentLabel;
        this.messageId = messageId;
		this.deleteAllLabel = deleteAllLabel;

		bindViews();
		
        deleteCurrentPageAllLayout = (LinearLayout) contentView.findViewById( IdRes.delete_current_page_all );
        // Made visible explicitly, so this row shows whatever the layout's default visibility is.
        deleteCurrentPageAllLayout.setVisibility(View.VISIBLE);
        deleteCurrentPageAllLayout.setOnClickListener(memoDeleteClickListener);
        
        deleteCurrentLayout.setOnClickListener(memoDeleteClickListener);
        deleteAllLayout.setOnClickListener(memoDeleteClickListener);

        deleteCurrentPageAllText = (TextView) deleteCurrentPageAllLayout.findViewById( IdRes.delete_current_page_textview );
        deleteCurrentPageAllText.setText( messageId );
        
		// Widths are computed after deleteCurrentPageAllText is found and before the popup window is
		// created.
		updateWidths();

		createPopupWindow();
        
		int bgId = UiUtils.getPopoverBackground(OfficeFormat.eSlide);
        deleteCurrentLayout.setBackgroundResource(bgId);
        deleteCurrentPageAllLayout.setBackgroundResource(bgId);
        deleteAllLayout.setBackgroundResource(bgId);
	}

	public View.OnClickListener memoDeleteClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clicks are ignored while deleteCallback is null.
			if( deleteCallback != null) {
				boolean needHide = false;
				
				int id = v.getId();

				// deleteCallback must be a MemoSlidePanel.DeleteHandler whose parent.owner is a
				// MemoSlidePanel, or the casts throw.
				if (id == IdRes.delete_current) {
					// delete current
					((MemoSlidePanel) ((MemoSlidePanel.DeleteHandler) deleteCallback).parent.owner).deleteCurrent();
					needHide = true;
				} else if(id ==  IdRes.delete_all) {
					// delete all
					((MemoSlidePanel.DeleteHandler) deleteCallback).applyAll();
					needHide = true;
				} else if(id == IdRes.delete_current_page_all) {
					// delete all comment For Page
					MemoSlidePanel panel = (MemoSlidePanel) ((MemoSlidePanel.DeleteHandler) deleteCallback).parent.owner;
					if (panel == null) {
						throw null;
					}
					// Removes only the current page's memos, then clears the content panel's
					// textChanged flag before hiding the panel.
					MemoManager.getInstance().removeCurrentPageMemos();
					panel.contentPanel.textChanged = false;
					panel.hidePanel();
					needHide = true;
				}
				
				if( needHide )
					popupWindow.dismiss();
			}
		}
	};

	private void updateWidths() {

		// measure label widths
		deleteCurrentText.measure(0, 0);
		int current = deleteCurrentText.getMeasuredWidth();

		deleteCurrentPageAllText.measure(0, 0);
		int currentPage = deleteCurrentPageAllText.getMeasuredWidth();
		
		deleteAllText.measure(0, 0);
		int all = deleteAllText.getMeasuredWidth();

		// The widest label wins: widths 120, 180 and 150 give 180 for all three rows, so they line
		// up.
		int width = Math.max(current, Math.max(currentPage, all));

		// set popup item's width
		deleteCurrentLayout.getLayoutParams().width = width;
		deleteCurrentPageAllLayout.getLayoutParams().width = width;
		deleteAllLayout.getLayoutParams().width = width;
		// requestLayout makes the new widths take effect on the next layout pass.
		contentView.requestLayout();
	}

	@Override
	public void refreshLabels() {
		deleteCurrentText.setText(deleteCurrentLabel);
		deleteAllText.setText(deleteAllLabel);
		deleteCurrentPageAllText.setText(messageId);
		updateWidths();
		// The position is recomputed after the widths change, since the popup's size may differ.
		updatePosition();
	}
}
