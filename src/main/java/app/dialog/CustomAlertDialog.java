/*
 * Provides a dialog builder that replaces the default title with an inflated custom title view and
 * restyles the dialog after it is shown. The constructor inflates and installs the title layout,
 * the setTitle overrides write into that view, and show first lets the platform build and display
 * the dialog, then resizes the buttons and recolours framework panels and any list. The outer
 * class only supplies the shared style id and the nested builder.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.core.res.ColorRes;
import app.core.res.DimenRes;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StyleRes;
import ui.keyboard.DisplayUtil;

public class CustomAlertDialog extends AlertDialog {
	
	public static int getStyleId() {
		return StyleRes.CustomAlertDialogStyle;
	}
	
	public static class CustomAlertBuilder extends AlertDialog.Builder {
		public TextView titleView;
		public Activity activity;
		
		public CustomAlertBuilder(Context context, int style) {
			super(context, style);
			// The context is cast to Activity, so any other Context type fails here with a
			// ClassCastException; the stored activity is later used for list colours and dp
			// conversion.
			activity = (Activity) context;
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View custom = inflater.inflate(LayoutIds.dialog_custom_title, null);
			titleView = (TextView) custom.findViewById(IdRes.myTitle);

			this.setCustomTitle(custom);
		}

		/**
		 * Same effect as setMessage but typed as CustomAlertBuilder, so calls to this builder's
		 * own members can follow in a chain.
		 */
		public CustomAlertBuilder setMessageText(CharSequence message) {
			super.setMessage(message);
			return this;
		}

		@Override
		public AlertDialog.Builder setMessage(CharSequence message) {
			super.setMessage(message);
			return this;
		}

		/**
		 * Both setTitle overloads write to the custom title view instead of the platform title, so
		 * the view installed in the constructor stays the only title shown.
		 */
		@Override
		public AlertDialog.Builder setTitle(int titleId) {
			titleView.setText(titleId);
			return this;
		}

		@Override
		public AlertDialog.Builder setTitle(CharSequence title) {
			titleView.setText(title);
			return this;
		}

		@SuppressLint("NewApi")
		@Override
		public AlertDialog show() {
			// Styling runs after super.show because the buttons and framework panels only exist
			// once the dialog has been created and shown.
			AlertDialog dlg = super.show();
			
			final Context context = dlg.getContext();
			// getDimensionPixelSize returns whole pixels, so the sizes below are applied with
			// COMPLEX_UNIT_PX to avoid scaling them a second time.
			final Resources resources = context.getResources();
			
			// Normal button size
			float buttonTextSize = resources.getDimensionPixelSize(DimenRes.dialog_common_button_text_size);
			
			// Button
			dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			dlg.getButton(AlertDialog.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			
			// Only the positive and negative buttons are set to wrap their content; the neutral
			// button keeps its width.
			dlg.getButton(AlertDialog.BUTTON_POSITIVE).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			dlg.getButton(AlertDialog.BUTTON_NEGATIVE).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

			// set background color
			int titleDividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			// getIdentifier resolves framework view ids by name; a given platform layout may lack
			// any of these views, so each one is null-checked before use.
			View titleDivider = dlg.findViewById(titleDividerId);

			if (titleDivider != null)
				titleDivider.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			
			int contentPanelID = getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
			View contentPanel = dlg.findViewById(contentPanelID);

			int scrollViewID = getContext().getResources().getIdentifier("android:id/scrollView", null, null);
			View scrollView = dlg.findViewById(scrollViewID);
			if (scrollView != null ) {
				scrollView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
				
				if (contentPanel != null)
					scrollView.setMinimumHeight(contentPanel.getMinimumHeight());
				
			}
			
			int customPanelID = getContext().getResources().getIdentifier("android:id/customPanel", null, null);
			View customPanel = dlg.findViewById(customPanelID);

			int customID = getContext().getResources().getIdentifier("android:id/custom", null, null);
			View custom = dlg.findViewById(customID);
			
			if (custom != null) {
				custom.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			
				if (customPanel != null)
					custom.setMinimumHeight(customPanel.getMinimumHeight());
			}
			
			ListView listView = dlg.getListView();
			if (listView != null) {
				listView.setDivider(new ColorDrawable(activity.getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
				// A 0 dp height converts to 0 pixels, so the divider colour set above never shows
				// as a line between rows.
				float dp = DisplayUtil.dpToPixelsF(activity, 0.0f);
				listView.setDividerHeight((int)dp);
				listView.setSelector(DrawableIds.cm_dialog_list_bg_selector);
				listView.setBackgroundColor(activity.getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			}
			return dlg;
		}
	}
	
	
	
	
	protected CustomAlertDialog() {
		super(null);
	}

}
