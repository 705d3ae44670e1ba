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
 * Three delete rows share clickListener2: current, all, and the current-page row.
 */
public class DeletePopup extends DeleteMenuPopup {

	public interface DeleteCallback extends ChangeCallback {

	}

	public LinearLayout deleteAllLayout2;
	public TextView deleteAllText2;
	public DeleteCallback callback2 = null;
	public int messageId;

	public DeletePopup(Context context, int deleteCurrentLabel, int messageId, int deleteAllLabel, DeleteCallback callback) {
		super(context);
		
		// contentView and the labels are set before bindViews() is called.
		contentView = LayoutInflater.from(this.context).inflate(LayoutIds.btn_popupwindow_delete_layout, null);
		
		this.deleteCurrentLabel = deleteCurrentLabel;
        this.messageId = messageId;
		this.deleteAllLabel = deleteAllLabel;

		bindViews();
		
        // The extra current-page row is made visible and shows messageId.
        deleteAllLayout2 = (LinearLayout) contentView.findViewById( IdRes.delete_current_page_all );
        deleteAllLayout2.setVisibility(View.VISIBLE);
        deleteAllLayout2.setOnClickListener(clickListener2);
        
        deleteCurrentLayout.setOnClickListener(clickListener2);
        deleteAllLayout.setOnClickListener(clickListener2);

        deleteAllText2 = (TextView) deleteAllLayout2.findViewById( IdRes.delete_current_page_textview );
        deleteAllText2.setText( messageId );
        
		// Widths are computed after deleteAllText2 is found and before the popup window is
		// created.
		updateWidths();

		createPopupWindow();
        
		int bgId = UiUtils.getPopoverBackground(OfficeFormat.eSlide);
        deleteCurrentLayout.setBackgroundResource(bgId);
        deleteAllLayout2.setBackgroundResource(bgId);
        deleteAllLayout.setBackgroundResource(bgId);
	}

	public View.OnClickListener clickListener2 = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clicks are ignored while callback2 is null.
			if( callback2 != null) {
				boolean needHide = false;
				
				int id = v.getId();

				// callback2 must be a MemoSlidePanel.DeleteHandler whose parent.owner is a
				// MemoSlidePanel, or the casts throw.
				if (id == IdRes.delete_current) {
					// delete current
					((MemoSlidePanel) ((MemoSlidePanel.DeleteHandler) callback2).parent.owner).deleteCurrent();
					needHide = true;
				} else if(id ==  IdRes.delete_all) {
					// delete all
					((MemoSlidePanel.DeleteHandler) callback2).applyAll();
					needHide = true;
				} else if(id == IdRes.delete_current_page_all) {
					// delete all comment For Page
					MemoSlidePanel panel = (MemoSlidePanel) ((MemoSlidePanel.DeleteHandler) callback2).parent.owner;
					if (panel == null) {
						throw null;
					}
					MemoManager.getInstance().removeCurrentPageMemos();
					panel.contentPanel.textChanged = false;
					panel.hidePanel();
					needHide = true;
				}
				
				// The popup closes only after one of the three known rows has been handled.
				if( needHide )
					popupWindow.dismiss();
			}
		}
	};

	/**
	 * measure(0, 0) uses UNSPECIFIED specs, so each label reports its natural width. All rows take
	 * the widest; 120, 180 and 150 give 180 each.
	 */
	private void updateWidths() {

		// measure label widths
		deleteCurrentText.measure(0, 0);
		int current = deleteCurrentText.getMeasuredWidth();

		deleteAllText2.measure(0, 0);
		int currentPage = deleteAllText2.getMeasuredWidth();
		
		deleteAllText.measure(0, 0);
		int all = deleteAllText.getMeasuredWidth();

		int width = Math.max(current, Math.max(currentPage, all));

		// set popup item's width
		deleteCurrentLayout.getLayoutParams().width = width;
		deleteAllLayout2.getLayoutParams().width = width;
		deleteAllLayout.getLayoutParams().width = width;
		contentView.requestLayout();
	}

	@Override
	public void refreshLabels() {
		deleteCurrentText.setText(deleteCurrentLabel);
		deleteAllText.setText(deleteAllLabel);
		deleteAllText2.setText(messageId);
		updateWidths();
		updatePosition();
	}
}
