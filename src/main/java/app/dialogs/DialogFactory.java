/*
 * Builds the app's styled dialogs: a message alert, two kinds of progress dialog, a page-layout
 * progress dialog that cancels engine work, and a media-insert progress dialog. The constructors
 * replace the platform title with an inflated custom title view (the progress dialog does so only
 * when given a title). All of them let the back key cancel but ignore touches outside the window.
 * Each show() override calls super.show() first, then finds framework views by resource name and
 * recolors panels and dividers with the shared content color; most also resize the buttons. The
 * inner classes are non-static, so callers get them through the factory methods on the lazily
 * created shared instance.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.docview.ui.ViewerFragment;
import ui.keyboard.DisplayUtil;

import app.office.ui.ColorRes;
import app.office.ui.DimenRes;
import app.office.ui.DrawableIds;
import app.office.ui.IdRes;
import app.office.ui.LayoutIds;
import app.office.ui.StringRes;
import app.office.ui.StyleRes;

import com.privenex.office.evengine.EvInterface;

public class DialogFactory {

	/**
	 * Shared instance, created on the first getInstance() call; because it is public and
	 * non-final, other code can also replace or clear it.
	 */
	public static DialogFactory instance;
	
	/**
	 * Creates the instance only while it is still null and returns that same object on later
	 * calls.
	 */
	public static DialogFactory getInstance() {
		if( instance == null )
			instance = new DialogFactory();
		return instance;
	}
	
	/**
	 * Alert dialog whose title and message come from string resource ids; both ids must resolve,
	 * since getString throws for an unknown id.
	 */
	public class CustomAlertDialog extends AlertDialog {

		public CustomAlertDialog(Activity activity, int themeResId, int titleId, int messageId) {
			
			super(activity, themeResId);
			
			// setCustomTitle below replaces the default title view, so the visible title comes
			// from the inflated layout; setTitle still records the title on the dialog.
			this.setTitle(titleId);
			this.setMessage(getContext().getResources().getString(messageId));
			
			// Inflated with no parent; the dialog attaches it when it builds its title area.
			View customTitle = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_custom_title, null);
			TextView myTitle = (TextView)customTitle.findViewById(IdRes.myTitle);
			myTitle.setText(getContext().getResources().getString(titleId));
			setCustomTitle(customTitle);
			
			// The back key cancels the dialog, but touches outside the window are ignored.
			setCancelable(true);
			setCanceledOnTouchOutside(false);

		}
		
		@SuppressLint("NewApi") @Override
		public void show() {

			// super.show() must run first: until then the dialog has not built its content, so
			// getButton and findViewById would not find the views restyled below.
			super.show();

			// getDimensionPixelSize already returns pixels, so the size is applied with
			// COMPLEX_UNIT_PX to avoid scaling it a second time.
			float dialogBtnTextSize = getContext().getResources().getDimensionPixelSize(DimenRes.dialog_common_button_text_size);
			
			Button bt = getButton(BUTTON_POSITIVE);
			bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogBtnTextSize);
			
			bt = getButton(BUTTON_NEGATIVE);
			bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogBtnTextSize);
			
			bt = getButton(BUTTON_NEUTRAL);
			bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogBtnTextSize);

			// Framework ids are looked up by name at runtime; getIdentifier returns 0 when a name
			// is absent on the device, and the null checks below skip any view that is not found.
			int divider = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View dividerView = findViewById(divider);
			if(dividerView != null)
				dividerView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));

			// contentPanel is only read here, to copy its minimum height onto the scroll view.
			divider = getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
			View contentPanel = findViewById(divider);

			divider = getContext().getResources().getIdentifier("android:id/scrollView", null, null);
			dividerView = findViewById(divider);
			if(dividerView != null)
			{
				dividerView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
				if(contentPanel != null)
					dividerView.setMinimumHeight(contentPanel.getMinimumHeight());
			}

			divider = getContext().getResources().getIdentifier("android:id/customPanel", null, null);
			View customPanel = findViewById(divider);

			divider = getContext().getResources().getIdentifier("android:id/custom", null, null);
			dividerView = findViewById(divider);
			if(dividerView != null)
			{
				dividerView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
				if(customPanel != null)
					dividerView.setMinimumHeight(customPanel.getMinimumHeight());
			}

			// List-style alerts get a zero-height divider in the content color, the app's row
			// selector and the same background, so the rows blend into the panel.
			ListView listView = getListView();
			if(listView != null)
			{
				listView.setDivider(new ColorDrawable(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
				// 0 dp converts to 0 px, so rows are drawn with no gap between them.
				listView.setDividerHeight((int)DisplayUtil.dipToPixel(getContext(), 0.0f));
				listView.setSelector(DrawableIds.cm_dialog_list_bg_selector);
				listView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			}
			
		}
	}

	/**
	 * Progress dialog whose title and message are optional: an id of 0 or less skips setting it.
	 * m_bDimBackground chooses whether the window behind is darkened while the dialog is shown.
	 */
	public class CustomProgressDialog extends ProgressDialog {
		public boolean m_bDimBackground = true;

		public CustomProgressDialog(Context context, int themeResId,	int titleResId, int messageId, boolean a_bDimBackground) {
			super(context, themeResId);

			m_bDimBackground = a_bDimBackground;
			if(titleResId > 0)
				setTitle(titleResId);
			
			if(messageId > 0)
				setMessage(getContext().getResources().getString(messageId));
			
			// The custom title view is inflated only when a title id was given, so untitled
			// progress dialogs are left without it.
			if(titleResId > 0) {
				View customTitle = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_custom_title, null);
				TextView myTitle = (TextView)customTitle.findViewById(IdRes.myTitle);
				myTitle.setText(getContext().getResources().getString(titleResId));
				setCustomTitle(customTitle);
			}
			
			setCancelable(true);
			setCanceledOnTouchOutside(false);
		}

		@Override
		public void show() {

			// Restyling follows super.show() for the same reason as in CustomAlertDialog: the
			// framework views exist only after the dialog is shown.
			super.show();

			float dialogBtnTextSize = getContext().getResources().getDimensionPixelSize(DimenRes.dialog_common_button_text_size);
			
			Button bt = getButton(BUTTON_POSITIVE);
			bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogBtnTextSize);
			
			bt = getButton(BUTTON_NEGATIVE);
			bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogBtnTextSize);
			
			bt = getButton(BUTTON_NEUTRAL);
			bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogBtnTextSize);

			int divider = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View dividerView = findViewById(divider);
			if(dividerView != null)
				dividerView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));

			divider = getContext().getResources().getIdentifier("android:id/scrollView", null, null);
			dividerView = findViewById(divider);
			if(dividerView != null)
			{
				dividerView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			}

			divider = getContext().getResources().getIdentifier("android:id/custom", null, null);
			dividerView = findViewById(divider);
			if(dividerView != null)
			{
				dividerView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			}

			// When dimming is off, FLAG_DIM_BEHIND stays set but a dimAmount of 0.0 makes the dim
			// fully transparent; the attributes must be written back with setAttributes to take
			// effect.
			if(!m_bDimBackground) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				lp.dimAmount = 0.0f;
				getWindow().setAttributes(lp);
			}
    	}
	}

	/**
	 * Progress dialog with fixed title and message text, shown while the page layout changes.
	 */
	public class PageLayoutProgressDialog extends ProgressDialog {
		public PageLayoutProgressDialog(Activity activity, int themeResId) {
			super(activity, themeResId);
			
			this.setTitle(activity.getResources().getString(StringRes.dm_page_layout));
	        this.setMessage(activity.getResources().getString(StringRes.dm_change_page_layout));

	        View customTitle = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_custom_title, null);
	        TextView myTitle = (TextView)customTitle.findViewById(IdRes.myTitle);
	        myTitle.setText(activity.getResources().getString(StringRes.dm_page_layout));
	        setCustomTitle(customTitle);
			
			setCancelable(true);
			setCanceledOnTouchOutside(false);
			// Cancelling the dialog (only the back key, since outside touches are ignored) calls
			// the engine's ICancel; closing it with dismiss() does not fire onCancel and so leaves
			// engine work running.
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog)
				{
					EvInterface.getInterface().ICancel();
				}
			});
		}

		@Override
		public void show() {

	        // Only the title divider and the custom panel are recolored; this dialog's buttons are
	        // not resized.
	        super.show();

	        int divider = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View dividerView = findViewById(divider);
			if(dividerView != null)
				dividerView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));

			divider = getContext().getResources().getIdentifier("android:id/custom", null, null);
			dividerView = findViewById(divider);
			if(dividerView != null)
			{
				dividerView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			}

		}
	}
	
	/**
	 * The style id comes from the CustomAlertDialog class in the app.dialog package, not from the
	 * inner class of the same name.
	 */
	public CustomAlertDialog createCustomAlertDialog(Activity activity, int titleId, int messageId) {
		return new CustomAlertDialog(activity, app.dialog.CustomAlertDialog.getStyleId(), titleId, messageId);
	}

	/**
	 * Always dims the background; createCancelableProgressDialog lets the caller choose.
	 */
	public CustomProgressDialog createProgressDialog(Context context, int titleId, int messageId) {
		return new CustomProgressDialog(context, app.dialog.CustomAlertDialog.getStyleId(), titleId, messageId, true);
	}

	public CustomProgressDialog createCancelableProgressDialog(Context context, int titleId, int messageId, boolean a_bDimBackground) {
		return new CustomProgressDialog(context, app.dialog.CustomAlertDialog.getStyleId(), titleId, messageId, a_bDimBackground);
	}
	
	/**
	 * Uses StyleRes.CustomAlertDialogStyle directly rather than CustomAlertDialog.getStyleId().
	 */
	public ViewSettingDialog createDialogWithStyle(ViewerFragment activity, int messageType){
		return new ViewSettingDialog(activity, StyleRes.CustomAlertDialogStyle, messageType);
	}

	/**
	 * Progress-style alert for inserting media: its body is the inflated print progress layout
	 * showing a download message, and isImage picks either the image or the video title.
	 */
	public class MediaInsertDialog extends AlertDialog {

		public MediaInsertDialog(Activity activity, int themeResId, boolean isImage) {
			
			super(activity, themeResId);
			
			View printProgressLayout = null;
	    	// Inflated without a parent; setView then hands it to the dialog as its custom
	    	// content.
	    	printProgressLayout = ((LayoutInflater)getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.print_progress_popup, null);

	    	TextView tv_printing = (TextView)printProgressLayout.findViewById(IdRes.tv_printing);
	    	
	    	tv_printing.setText(getContext().getResources().getString(StringRes.bc_msg_progress_download));
			setTitle(isImage ? getContext().getResources().getString(StringRes.dm_insert_image) : getContext().getResources().getString(StringRes.dm_insert_video));
			setView(printProgressLayout);
			
			View customTitle = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_custom_title, null);
			TextView myTitle = (TextView)customTitle.findViewById(IdRes.myTitle);
			myTitle.setText(isImage ? getContext().getResources().getString(StringRes.dm_insert_image) : getContext().getResources().getString(StringRes.dm_insert_video));
			setCustomTitle(customTitle);
			
			setCancelable(true);
			setCanceledOnTouchOutside(false);

		}

		@Override
		public void show() {

			// As in the other dialogs, styling runs after super.show() so that the framework views
			// exist.
			super.show();

			float dialogBtnTextSize = getContext().getResources().getDimensionPixelSize(DimenRes.dialog_common_button_text_size);
			
			Button bt = getButton(BUTTON_POSITIVE);
			bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogBtnTextSize);
			
			bt = getButton(BUTTON_NEGATIVE);
			bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogBtnTextSize);
			
			bt = getButton(BUTTON_NEUTRAL);
			bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogBtnTextSize);

			int divider = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View dividerView = findViewById(divider);
			if(dividerView != null)
				dividerView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));

			divider = getContext().getResources().getIdentifier("android:id/scrollView", null, null);
			dividerView = findViewById(divider);
			if(dividerView != null)
			{
				dividerView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			}

			divider = getContext().getResources().getIdentifier("android:id/custom", null, null);
			dividerView = findViewById(divider);
			if(dividerView != null)
			{
				dividerView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			}

		}
		
	}

}
