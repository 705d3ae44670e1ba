/*
 * Asks whether to act on all pages or only the current one and reports the choice through
 * PrintRangeListener. configure must run first to supply the document type, listener and activity;
 * createDialog inflates two radio buttons, styles them and routes their clicks to this class, and
 * the positive button passes selectedRange with the stored activity to the listener. onStart
 * restyles the title for one document type.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.res.ColorRes;
import app.core.res.DimenRes;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.core.res.StyleRes;
import app.docformat.OfficeFormat;
import app.ui.style.UiUtils;

public class PrintRangeDialog extends BaseDialogFragment implements RadioButton.OnClickListener {

	public PrintRangeListener listener;

	public RadioButton allRadio;
	public RadioButton currentRadio;
	/**
	 * 1 means all pages and 2 the current page; the default 1 matches allRadio being checked when
	 * the dialog is built.
	 */
	public int selectedRange = 1;
	public int documentType;
	public Activity activity;

	public interface PrintRangeListener {
		public void onRangeSelected(int options, Activity document);
	}

	@Override
	public AlertDialog createDialog() {
		int layoutId;
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutId = LayoutIds.export_popup;
		View layout = inflater.inflate(layoutId, null);

		allRadio = (RadioButton) layout.findViewById(IdRes.print_all);
		currentRadio = (RadioButton) layout.findViewById(IdRes.print_current);

		allRadio.setOnClickListener(this);
		currentRadio.setOnClickListener(this);

		allRadio.setChecked(true);
		currentRadio.setChecked(false);

		allRadio.setText(StringRes.dm_all_pages);
		currentRadio.setText(StringRes.dm_print_current);

		// setTitle also receives titleResId, but the custom title view set below is the title the
		// dialog shows.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle)
				.setTitle(titleResId).setPositiveButton(positiveButtonText, buttonListener8)
				.setNegativeButton(negativeButtonText, buttonListener8).setView(layout);

		// setBackgroundResource is given a colour resource id, which Android resolves to a colour
		// drawable.
		layout.setBackgroundResource(ColorRes.custom_dialog_content_bg_color);
		int txtColor = getResources().getColor(ColorRes.custom_dialog_text_color_default);

		allRadio.setTextColor(txtColor);
		currentRadio.setTextColor(txtColor);

		allRadio.setBackgroundResource(DrawableIds.list_item_pressed_selector_pdf);
		currentRadio.setBackgroundResource(DrawableIds.list_item_pressed_selector_pdf);

		int padding = (int) getResources().getDimension(DimenRes.pl_button_gap);
		allRadio.setPadding(padding, 0, padding, 0);
		currentRadio.setPadding(padding, 0, padding, 0);

		int dividerColor = this.getResources().getColor(ColorRes.custom_dialog_content_bg_color);

		View dividerline = layout.findViewById(IdRes.divideline);

		if (dividerline != null)
			dividerline.setBackgroundColor(dividerColor);
		
		View custom = inflater.inflate(LayoutIds.dialog_custom_title, null);
		titleView = (TextView) custom.findViewById(IdRes.myTitle);
		titleView.setText(titleResId);

		builder.setCustomTitle(custom);

		return builder.create();
	}

	@Override
	public void configure(DialogTarget target, Object... params) {
		// params must hold an Integer, a PrintRangeListener and an Activity in that order; a null
		// first element fails on unboxing, and fewer than three elements throws.
		titleResId = StringRes.dm_export_range;

		documentType = (Integer) params[0];
		listener = (PrintRangeListener) params[1];
		activity = (Activity) params[2];

	}

	@Override
	public void onClick(View v) {
		// Each click unchecks the other button by hand and records the range; for example, tapping
		// current sets selectedRange to 2 and clears allRadio.
		int id = v.getId();
		if (id == IdRes.print_all) {
			currentRadio.setChecked(false);
			selectedRange = 1;

		} else if (id == IdRes.print_current) {
			allRadio.setChecked(false);
			selectedRange = 2;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		positiveButtonText = StringRes.cm_btn_done;
		negativeButtonText = StringRes.cm_btn_cancel;

		return super.onCreateDialog(savedInstanceState);
	}

	public DialogInterface.OnClickListener buttonListener8 = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// OK reports the range but does not dismiss here; any other button dismisses.
			if (which == dialog.BUTTON_POSITIVE) {
				listener.onRangeSelected(selectedRange, activity);
			} else {
				dialog.dismiss();
			}
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
		// Any failure while restyling the title is printed and ignored, so onStart still
		// completes.
		try {
			// document type 15 gets the PDF title style
			if ( (documentType == 15) && titleView != null ) {
				UiUtils.setTitleBackground(titleView, OfficeFormat.ePDF);
				titleView.setTextColor( Color.WHITE );
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}
}
