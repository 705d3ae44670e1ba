/*
 * Builds and holds one row of the PDF annotation list. createItemView inflates the row layout,
 * picks the icon from the annotation style, formats the date and page, and wires the check box,
 * text and indicator to the row's shared click listener. setData copies the engine item into a
 * ThumbnailState owned by the row. getData writes those saved values back into the engine's item
 * object, which the list activity then uses to jump to the annotation.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pdf.editor.AnnotationClickListener;
import app.pdf.editor.ThumbnailState;
import app.office.ui.DrawableIds;
import app.office.ui.IdRes;
import app.office.ui.LayoutIds;
import app.office.ui.StringRes;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PdfAnnotListItemView extends LinearLayout {
	public View itemView = null;
	/**
	 * The row's own copy of the annotation fields, filled by setData; getData expects it to be set
	 * already.
	 */
	public ThumbnailState itemData = null;
	public Activity activity = null;
	public CheckBox selectBtn = null;
    /**
     * One listener per row, attached to both the check box and the indicator.
     */
    public AnnotationClickListener listener = new AnnotationClickListener();
	
	public PdfAnnotListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	public int getLayoutId() {
		return LayoutIds.annot_list_item_view;
	}

	public static PdfAnnotListItemView createItemView(Context context, int itemViewId, EV.PDF_ANNOT_ITEM data, Activity activity) {		
		// A layout id of 0 yields no row.
		if (0 == itemViewId)
			return null;	
		
		PdfAnnotListItemView view = null;
		view = (PdfAnnotListItemView)inflate(context, itemViewId, null);
		
		TextView itemView = (TextView)view.findViewById(IdRes.annot_item_text);
		ImageView annotIcon = (ImageView)view.findViewById(IdRes.annot_icon); 		
			
		// Pick the icon for the annotation style
		switch( data.style )
		{		
		case 27:
			if(data.nSubType != 0)
				annotIcon.setImageResource(DrawableIds.ico_pdf_arrow);
			else
				annotIcon.setImageResource(DrawableIds.ico_pdf_line);
			break;
			
		case 7:
			if(data.nSubType != 0)
				annotIcon.setImageResource(DrawableIds.ico_pdf_cloud);
			else
				annotIcon.setImageResource(DrawableIds.ico_pdf_polygon);
			break;
			
		case 28:
			annotIcon.setImageResource(DrawableIds.ico_pdf_rectangle);
			break;
			
		case 29:
			annotIcon.setImageResource(DrawableIds.ico_pdf_oval);
			break;
			
		case 8:
			annotIcon.setImageResource(DrawableIds.ico_pdf_connect);
			break;
			
		case 2:
			annotIcon.setImageResource(DrawableIds.ico_pdf_highlight);
			break;
			
		case 12:
			annotIcon.setImageResource(DrawableIds.ico_pdf_strikethrough);
			break;
			
		case 3:
			annotIcon.setImageResource(DrawableIds.ico_pdf_underline);
			break;
			
		case 10:
			annotIcon.setImageResource(DrawableIds.ico_pdf_textbox);
			break;
			
		case 26:
			annotIcon.setImageResource(DrawableIds.ico_pdf_sticky);
			break;
			
		case 15:
			annotIcon.setImageResource(DrawableIds.ico_pdf_draw);
			break;
			
		case 13:
			annotIcon.setImageResource(DrawableIds.ico_pdf_stamp);
			break;

		}

        Calendar cal = Calendar.getInstance();
        // time is in seconds, a long, so the product stays in long: 1,700,000,000 s
        // becomes 1,700,000,000,000 ms, beyond int range.
        cal.setTimeInMillis(data.time * 1000);

        String strFmt = "MM/dd/yyyy";

        // The skeleton is reordered for the default locale, so US keeps month/day/year while a
        // locale that writes day first gets day/month/year.
        SimpleDateFormat sdfNow = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), strFmt));
        String time = sdfNow.format(cal.getTime());

        TextView timeView = (TextView)view.findViewById(IdRes.annot_item_time);
        timeView.setText(time);

		TextView pageView = (TextView)view.findViewById(IdRes.annot_item_page);
		// The page number is followed directly by a localized suffix.
		pageView.setText(data.nPageNum + context.getResources().getString(StringRes.dm_annot_list_info_page));
		
		view.setSelectBtn((CheckBox)view.findViewById(IdRes.annot_check));			
		// The check box, text and indicator are each tagged with the row, so a handler given any
		// of them can reach the row through getTag.
		view.findViewById(IdRes.annot_check).setTag(view);
		
		view.setItemView(itemView);
		view.setData(data);
		itemView.setTag(view);
		view.findViewById(IdRes.annot_item_indicator).setTag(view);
		itemView.setText( data.pText );
		view.findViewById(IdRes.annot_item_indicator).setOnClickListener(view.getListener());
		view.findViewById(IdRes.annot_check).setOnClickListener(view.getListener());
		view.setActivity(activity);
						
		return view;
	}
	
	public View getItemView() {
		return itemView;
	}
	
	public void setItemView(View itemView) {
		this.itemView = itemView;
	}
	
	/**
	 * Copies the values rather than keeping data, because the caller refills one item object for
	 * every row; the rectangle is stored as left, top, right, bottom in a new array.
	 */
	public void setData(EV.PDF_ANNOT_ITEM data)
	{
		if(itemData == null)
			itemData = new ThumbnailState();
		
		itemData.pageNum = data.nPageNum;
		itemData.index = data.nIndex;
		itemData.type = data.nType;
		itemData.text = data.pText;
		itemData.annot = data.pAnnot;
		float[] rect = new float[4];
		itemData.rect = rect;
		rect[0] = data.left;
		rect[1] = data.top;
		rect[2] = data.right;
		rect[3] = data.bottom;
	}
	
	/**
	 * Restores only the fields that setData saved, into the object that getPdfAnnotationListItem
	 * returns; style, sub-type and time are not restored.
	 */
	public EV.PDF_ANNOT_ITEM getData()
	{
		EV.PDF_ANNOT_ITEM data = EvInterface.getInterface().EV().getPdfAnnotationListItem();
		data.nPageNum = itemData.pageNum;
		data.nIndex = itemData.index;
		data.nType = itemData.type;
		data.pText = itemData.text;
		data.pAnnot = itemData.annot;
		float[] rect = itemData.rect;
		data.left = rect[0];
		data.top = rect[1];
		data.right = rect[2];
		data.bottom = rect[3];
		return data;
	}
	
	public AnnotationClickListener getListener() {
		return listener;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	
	public void setSelectBtn(CheckBox button){
		selectBtn = button;
	}

	public CheckBox getSelectBtn(){
		return selectBtn;
	}
	
}
