/*
 * Shows a small floating memo editor over the document view and reports the user's actions back
 * through a Callback. show() inflates fresh content into a Dialog that is created once and reused,
 * wires the buttons and listeners, stacks input filters and decides whether the keyboard appears.
 * It then clamps the requested position inside docViewLayout and offsets it by that layout's
 * screen location. Edits set textChanged through MemoTextWatcher, the delete button sets deleted,
 * and any dismissal reaches Callback.onDismiss through MemoDismissListener. setEditable and
 * getText work on the views from the latest show() call.
 */
package app.memo;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.docview.ui.ViewerFragment;
import app.docs.res.DimenRes;
import app.docs.res.IdRes;
import app.docs.res.LayoutIds;
import app.docs.res.StringRes;

import app.memo2.MemoManager;
import app.ui.style.UiUtils;
import app.ui.widget.CharLimitFilters;
import app.ui.widget.Utf8LimitFilters;
import ui.keyboard.CharFilter;
import ui.keyboard.DisplayUtil;

public class MemoDialog implements View.OnClickListener 
{
	public Dialog dialog;
	/**
	 * Requested anchor point, treated as docViewLayout coordinates; m_nPageX replaces m_nX as the
	 * horizontal anchor only for docType 5.
	 */
	public int m_nX;
	public int m_nY;
	public int m_nPageX;
	public ImageButton deleteButton;
	public ImageButton prevButton;
	public ImageButton nextButton;
	public TextView titleView;
	public TextView timeView;
	public EditText editor;
	public ViewerFragment host = null;
	
	/**
	 * Set by MemoTextWatcher on any edit made after show() attaches it, and cleared by hide().
	 */
	public boolean textChanged = false;
	/**
	 * Set only by the delete button; nothing in this class clears it.
	 */
	public boolean deleted = false;
	/**
	 * Mode 80 makes setEditable show the comment-insert title whatever the enable flag.
	 */
	public int mode = 0;
	
	public Callback panel; 

	public MemoDialog(ViewerFragment host, Callback panel) {
		super();
		
		this.host = host;
		this.panel = panel;
	}
	
	public boolean show(String time, String content, int nAX, int nAY, int nPageX, int nMode) {
		LinearLayout v = (LinearLayout) View.inflate(host.getActivity(), LayoutIds.frame_dialog_memo, null);
		mode = nMode;

		// The Dialog is built once and reused; later calls only replace its content view.
		if (dialog == null) {
			dialog = new Dialog(this.host.getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		
		// Transparent window background with no dimming; a touch outside cancels, which also
		// dismisses and so fires MemoDismissListener.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new MemoDismissListener(this));
		dialog.setContentView(v);
		
		deleteButton = (ImageButton) v.findViewById(IdRes.memo_delete_btn);
		prevButton = (ImageButton) v.findViewById(IdRes.memo_prev_btn);
		nextButton = (ImageButton) v.findViewById(IdRes.memo_next_btn);
		
		deleteButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		ScrollView scrollMemo = (ScrollView) v.findViewById(IdRes.dialog_memo_frame);
		
		scrollMemo.setOnTouchListener(new MemoTouchListener(this));

		titleView = (TextView) v.findViewById(IdRes.memo_title);
		
		timeView = (TextView) v.findViewById(IdRes.dialog_memo_time);
		timeView.setText(time);
		
		if (host.docInfo.docType == 2) {
			timeView.setVisibility(View.GONE);
		}
		
		if (host.docInfo.docType == 5) {
			titleView.setText(StringRes.dm_pdf_note_title);
			timeView.setVisibility(View.GONE);
			deleteButton.setVisibility(View.INVISIBLE);
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		}
		
		editor = (EditText) v.findViewById(IdRes.dialog_memo_text);
		// CharFilter is the base filter; the limit filters below are appended to it rather than
		// replacing it.
		editor.setFilters(new InputFilter[]{new CharFilter()});
		if (DisplayUtil.isRtlLocale(host.getResources().getConfiguration().locale)) {
			editor.setGravity(Gravity.END | Gravity.TOP);
		}
		
		// Content is set before the text watcher is attached further down, so loading it does not
		// mark textChanged; with null content the editor stays empty and no focus or keyboard
		// change happens here.
		if (content != null) {
			editor.setText(content);
			editor.setFocusable(true);
			int index = content.length();
			if (index < 0)
				index = 0;
			editor.setSelection(index);
			editor.requestFocus();
			// For docType 5 the keyboard opens only when the memo is empty; otherwise it opens
			// unless the host is read-only, in which case it is closed.
			if (host.docInfo.docType == 5) {
				// docType 5 gets a UTF-8 limit of 1024 here on top of the 1024 character limit
				// added below, so its editor ends up with three filter groups.
				Utf8LimitFilters lf = new Utf8LimitFilters(this.host.getActivity());
				lf.maxLength = 1024;
				editor.setFilters(concatFilters(editor.getFilters(), lf.filters));
				if (content.length() == 0) {
					UiUtils.showKeyboard(editor);
				}
			} else {
				if (!host.isReadOnlyMode()) {
					UiUtils.showKeyboard(editor);
				} else {
					UiUtils.hideKeyboard(this.host.getActivity());
				}
			}
			
		}

		editor.addTextChangedListener(new MemoTextWatcher(this));
		
		CharLimitFilters lf = new CharLimitFilters(this.host.getActivity());
		lf.maxLength = 1024;
		// setFilters replaces the whole array, so the earlier filters are carried into the new
		// one.
		editor.setFilters(concatFilters(editor.getFilters(), lf.filters));
		
		m_nX = nAX;
		m_nY = nAY;
		m_nPageX = nPageX;
		
		// Screen position of docViewLayout, added to the layout-relative point at the end to get
		// window coordinates.
		int ai[] = new int[2];
        RelativeLayout layout = (RelativeLayout) host.getActivity().findViewById(IdRes.docViewLayout);
        layout.getLocationOnScreen(ai);        
        
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        
        params.width = (int) host.getActivity().getResources().getDimension(DimenRes.dialog_memo_width);
        params.height = (int) host.getActivity().getResources().getDimension(DimenRes.dialog_memo_height);
        // LEFT|TOP gravity makes params.x and params.y absolute offsets from the screen's top-left
        // corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;

        Point pt = new Point();
        
        int margin = 10;
        RelativeLayout docViewLayout = (RelativeLayout) host.getActivity().findViewById(IdRes.docViewLayout);
        int xSize = (int) host.getActivity().getResources().getDimension(DimenRes.dialog_memo_width);
        int ySize = (int) host.getActivity().getResources().getDimension(DimenRes.dialog_memo_height);
        
        if(this.host.docInfo.docType == 5) // PDF
        {
	        pt.x = m_nPageX;  
	         
	        // Only this branch clamps the right edge; e.g. right 1000, xSize 400, page x 700 gives
	        // 600.
	        if(pt.x + xSize > docViewLayout.getRight())	pt.x = docViewLayout.getRight() - xSize;
        }
        else
        {
            pt.x = m_nX;
        }
        pt.y = m_nY;               
        
        // Bottom clamp runs before the margin floor, so the margin wins when there is too little
        // room: bottom 300, ySize 400, y 500 gives -100, then 10.
        if(pt.y + ySize > docViewLayout.getBottom()) pt.y = docViewLayout.getBottom() - ySize; 
        if(pt.x < margin) pt.x = margin;
        if(pt.y < margin) pt.y = margin;
        
        // Only an exact flush fit is nudged: x 600 from the clamp above becomes 590, while x 599
        // stays.
        if(pt.x + xSize == docViewLayout.getRight()) pt.x -= margin;
        
        params.x = pt.x + ai[0];        
        params.y = pt.y + ai[1];
        dialog.getWindow().setAttributes(params);
        dialog.show();
        
        // Focus is requested again now that the window has been shown.
        editor.requestFocus();
		return true;
	}

	/**
	 * Returns a new array holding first's filters followed by second's, because setFilters
	 * replaces the whole set.
	 */
	private static InputFilter[] concatFilters(InputFilter[] first, InputFilter[] second) {
		InputFilter[] all = new InputFilter[first.length + second.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}

	/**
	 * Null until show() has run.
	 */
	public String getText() {
		if (editor != null) {
			return editor.getText().toString();
		} else {
			return null;
		}
	}

	/**
	 * Dismissing fires MemoDismissListener, so panel.onDismiss runs; textChanged is reset after
	 * that.
	 */
	public void hide() {
		if (dialog != null)
			dialog.dismiss();
		textChanged = false;
	}

	/**
	 * For docType 5 only the editor's enabled state changes; the title and delete button keep what
	 * show() gave them.
	 */
	public void setEditable(boolean enable) {
		if (editor != null) {
			editor.setFocusable(enable);
			editor.setEnabled(enable);
		}
		
		if (host.docInfo.docType != 5) {
			if (titleView != null) {
				if (mode == 80) {
					titleView.setText(StringRes.dm_comment_insert);
				} else {
					titleView.setText(enable ? StringRes.dm_comment_edit : StringRes.dm_memo_on);
				}
			}
			if (deleteButton != null) {
				deleteButton.setVisibility(enable ? View.VISIBLE : View.GONE);
			}
		}

	}

	public void showKeyboard() {
		if (editor != null) {
			UiUtils.showKeyboard(editor);
		}

	}

	/**
	 * Delete marks deleted, removes the memo through MemoManager only for docType 2, then hides,
	 * which reaches panel.onDismiss; prev and next are forwarded unchanged.
	 */
	@Override
	public void onClick(View v) 
	{
		if (v.getId() == IdRes.memo_delete_btn) {
			deleted = true;
			if (host.docInfo.docType == 2) 
				MemoManager.getInstance().deleteMemo();
			hide();
		} else if (v.getId() == IdRes.memo_prev_btn) {
			panel.onPrevious();
		} else if (v.getId() == IdRes.memo_next_btn) {
			panel.onNext();
		}
	}

	public interface Callback 
	{
		void onNext();
		void onPrevious();
		void onDismiss();
	}
}
