/*
 * Sheet cell alignment panel: two three-button image rows choose horizontal and vertical
 * alignment, and a checkbox sets text wrap. inflateScrollView finds and styles the widgets, then
 * calls onLoaded, which reads the current cell's style settings to select buttons and tick the
 * checkbox. setupViews gives each button row its own Handler, which turns a message's arg1 into a
 * TextEditor alignment value and applies it. setupViews uses the buttons that inflateScrollView
 * assigns, so it must run after it.
 */
package app.editor.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

import app.editor.core.DocumentFragmentBase;
import app.chart2.SheetNumberFormat;
import office.text.style.TextEditor;
import office.text.style.TextStyleEditor;
import app.editor.DrawableIds;
import app.editor.DrawableRes;
import app.editor.ArrayRes;
import app.editor.IdRes;
import app.editor.LayoutIds;
import app.editor.StringRes;

/******************************************************************
* Sheet Align Panel Manager
******************************************************************/
public class CellAlignPanel extends EditPanelBase {
	/**
	 * These are only defaults; onLoaded overwrites both from the current style settings before
	 * selecting any button.
	 */
	public int horizontalAlign = 268;
	public int verticalAlign = 271;
	public PanelButtonImage horizontalButton;
	public PanelButtonImage verticalButton;
	public CheckBox wrapCheck;
	public Handler horizontalHandler;
	public Handler verticalHandler;
	
	public CellAlignPanel(DocumentFragmentBase host) {
		super(host, LayoutIds.panel_edit_cell_align);
	}
	
	@Override
	public void onLoaded() {
		if (initialized == false) {
			return;
		}	
		
		SheetNumberFormat sf = SheetNumberFormat.getInstance();
		SheetNumberFormat.StyleSettings set = sf.getSettings();
		// The settings' hidden and shrinkToFit fields are read as the horizontal and vertical
		// alignment codes.
		horizontalAlign = set.hidden;
		verticalAlign = set.shrinkToFit;
		
		int hPos = 0;
		// Codes 1, 2 and 3 select buttons 0, 1 and 2, so code 3 selects the third button; any
		// other code leaves hPos at 0 and selects the first.
		switch (horizontalAlign) {
		case 1:
			hPos = 0;
			break;
		case 2:
			hPos = 1;
			break;
		case 3:
			hPos = 2;
			break;
		}
		if (hPos == -1) {
			this.horizontalButton.clearSelection();
		} else {
			this.horizontalButton.setSelection(hPos);
		}
	
		int vPos = 0;
		// Vertical codes start at zero, so 0, 1 and 2 map straight to buttons 0, 1 and 2; any
		// other code falls back to button 0.
		switch (verticalAlign) {
		case 0:
			vPos = 0;
			break;
		case 1:
			vPos = 1;
			break;
		case 2:
			vPos = 2;
			break;
		}
		
		this.verticalButton.setSelection(vPos);

		// Sheet_Wrap
		this.getWrapText();
	}

	@Override
	public void inflateScrollView() {
		super.inflateScrollView();

		findLabels(IdRes.anchor_sheet_text_alignment, IdRes.anchor_sheet_text_control, 0 , 0 , 0);
		setLabelIds(StringRes.dm_align, StringRes.dm_arrange_wrap, 0 , 0 , 0);

		horizontalButton = (PanelButtonImage) rootView.findViewById(IdRes.btn_horizontal_align);
		horizontalButton.setStyleType(styleType);
		horizontalButton.initButtons(3, true, ArrayRes.sheet_align_01);
		
		verticalButton = (PanelButtonImage) rootView.findViewById(IdRes.btn_vertical_align);
		verticalButton.setStyleType(styleType);
		verticalButton.initButtons(3, true, ArrayRes.fontpara_align_02);
		
		wrapCheck = (CheckBox) rootView.findViewById(IdRes.slide_btn_wrap_text);
		wrapCheck.setOnClickListener(wrapClickListener);
		int ordinal = styleType.ordinal();
		// Style ordinals 1, 2 and 3 pick the sheet, slide or pdf checkbox drawable; any other
		// ordinal keeps the layout's default.
		switch (ordinal) {
		case 1:
			wrapCheck.setButtonDrawable(DrawableIds.checkbox_selector_sheet);
			break;
		case 2:
			wrapCheck.setButtonDrawable(DrawableIds.checkbox_selector_slide);
			break;
		case 3:
			wrapCheck.setButtonDrawable(DrawableIds.checkbox_selector_pdf);
			break;
		}
		// Called last so that the buttons and checkbox already exist when onLoaded selects them.
		onLoaded();	
	}
	
	@Override
	public void updateLabels() {
		if (initialized == false)
			return;
		super.updateLabels();

		// The buttons stay null until inflateScrollView runs, so each is checked before its title
		// is refreshed.
		if (this.horizontalButton != null) {
			this.horizontalButton.updateTitle();
		}
		
		if (this.verticalButton != null) {
			this.verticalButton.updateTitle();
		}

		TextView t = (TextView) rootView.findViewById(IdRes.form_title_wrap_text);
		if (t != null) {
			t.setText(StringRes.dm_arrange_wrap);
		}
	}
	
	@Override
	public void setupViews() {
		super.setupViews();

		horizontalHandler = new Handler () {
            @Override
            public void handleMessage(Message msg) {
            	TextEditor.HorizontalAlign ali = TextEditor.HorizontalAlign.NONE;
            	// arg1 values 1, 2 and 3 map to LEFT, CENTER and RIGHT; any other value sends NONE
            	// to the editor.
            	switch (msg.arg1) {
				case 1:
					ali = TextEditor.HorizontalAlign.LEFT;
					break;
				case 2:
					ali = TextEditor.HorizontalAlign.CENTER;
					break;
				case 3:
					ali = TextEditor.HorizontalAlign.RIGHT;
					break;
            	}            	
        		TextEditor.getInstance().setHorizontalAlign(ali, true);
            }
         };
         
         
         verticalHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
             	TextEditor.HorizontalAlign ali = TextEditor.HorizontalAlign.NONE;
             	// Adding 4 moves arg1 onto 5 to 7, so arg1 2 becomes 6 and applies MIDDLE; values
             	// outside 1 to 3 send NONE through the same setHorizontalAlign call.
             	switch (msg.arg1 + 4) {
     			case 5:
     				ali = TextEditor.HorizontalAlign.TOP;
     				break;
     			case 6:
     				ali = TextEditor.HorizontalAlign.MIDDLE;
     				break;
     			case 7:
     				ali = TextEditor.HorizontalAlign.BOTTOM;
     				break;
             	}
         		TextEditor.getInstance().setHorizontalAlign(ali, true);
            }
         };
         
         // The two rows get distinct messageWhat values, 0 and 1, along with their own handlers.
         this.horizontalButton.listenerHandler = horizontalHandler;
         this.horizontalButton.messageWhat = 0;
         this.verticalButton.listenerHandler = verticalHandler;
         this.verticalButton.messageWhat = 1;
	}

	public View.OnClickListener wrapClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The checkbox's checked state is not read; the engine call always passes true.
			TextStyleEditor style = (TextStyleEditor)TextEditor.getInstance();
			style.paraEditor.evInterface.ISheetWrap(true);
		}
	};
	
	/**
	 * Syncs the checkbox with the current cell's wrap setting; wrapCheck must already have been
	 * found by inflateScrollView.
	 */
	public void getWrapText(){
		SheetNumberFormat sf = SheetNumberFormat.getInstance();
		SheetNumberFormat.StyleSettings set = sf.getSettings();
		// fontCharset holds the cell's wrap (the engine's bWrap; wrapText holds its date format).
		wrapCheck.setChecked(set.fontCharset); 
	}
}
