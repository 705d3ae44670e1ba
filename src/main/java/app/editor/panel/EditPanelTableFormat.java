/*
 * Panel for table and cell formatting: fill color, border line style, color and width, border
 * buttons and arrange controls. Inflation wires the widgets, and onLoaded reads the current border
 * from the engine through getBorderProperty to preselect them. Two rows of border buttons post
 * messages to a Handler. That Handler maps the pressed button to a bit mask with toBorderMask and
 * sends it to the engine with the remembered line settings (setBorderStyleOn and
 * setBorderStyleOff). It then re-reads the border through refreshBorder to re-mark the buttons.
 * docType 2 takes a separate spreadsheet path that uses cell-property calls and casts the host to
 * SheetFragment.
 */
package app.editor.panel;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.PanelLineTableButton;

import app.office.editor.R;
import app.text.StringHelper;
import app.ui.style.UiUtils;
import app.editor.core.DocumentFragmentBase;
import app.docs.DocTypeHelper;
import app.chart2.TableController;
import app.chart2.TableControllerImpl;
import app.chart2.SheetCompatibility;
import app.sheet.cf.SheetFragment;
import app.docview.ui.ViewerFragment;

public class EditPanelTableFormat extends EditPanelBase implements E.EV_BORDER_STYLE
{
	/**
	 * Set to -1 by inflateScrollView and to 0 after the first onLoaded. The first load takes the
	 * line style from the engine; later loads use the remembered lineType.
	 */
	public int initPhase;
	
	public TextView fillLabel = null;
	public TextView lineLabel = null;
	public TextView borderLabel = null;
	public TextView arrangeLabel = null;

	public CommonPanelColor colorPanel;			// Fill Color
	public PanelLineTableButton lineButton;		// Line
	public PanelKitArrange arrangePanel;			// Arrange
	public PanelButtonImage  borderImage01;
	public PanelButtonImage  borderImage02;
	
	public EV.GUI_BORDER_EVENT borderEvent;
	
	public int docType = -1;
	
	/**
	 * Line settings remembered from the line button; a lineType of 0 means no style has been
	 * chosen yet, and setBorderStyleOn substitutes a default when a color is set.
	 */
	public int lineWidth = 1;
	public long lineColor = Color.BLACK;
	public int lineType = 0;
	
	public EditPanelTableFormat(DocumentFragmentBase fragment, BasePopup state)
	{
		super(fragment, state, R.layout.panel_edit_table_format);
		
		docType = fragment.docInfo.docType;
	}

	@Override
	public void updateLabels()
	{
		// Called before the async load has built the views, the label fields below are still null,
		// so it returns early.
		if ( !initialized )
			return;
		
		super.updateLabels();
		
		if ( lineButton != null )
			lineButton.releaseButtons();
		
		if ( this.arrangePanel != null )
			arrangePanel.releaseButtons();
		
		fillLabel.setText(R.string.dm_fill);
		lineLabel.setText(R.string.dm_line);
		borderLabel.setText(R.string.dm_border);
		arrangeLabel.setText(R.string.dm_arrange);
	}
	
	@Override
	public void onLoaded()
	{
		if ( !initialized )
			return;
		
		if ( -1 == this.initPhase )
		{
			this.borderEvent = getBorderProperty();
			this.applyBorderSelection(false, this.borderEvent.nBorderMask);			
			
			// Spreadsheet path: the line style comes from nBorderStyle in the engine. A style that
			// toLineStyleIndex does not know (-1) clears all three line-type buttons and resets
			// the line color to 0.
			if ( 2 == docType )
			{
				colorPanel.selectColor(this.borderEvent.nCellColor.nColor, false);
				if ( null != lineButton )
				{
					lineButton.setColor(this.borderEvent.nBorderLeftColor.nColor);
					int lineIndex = toLineStyleIndex(this.borderEvent.nBorderStyle);
					if ( -1 == lineIndex )
					{
						PanelLineButton button = lineButton;
						if ( button.lineTypeButton1 != null )
							button.lineTypeButton1.clearSelection();
						if ( button.lineTypeButton2 != null )
							button.lineTypeButton2.clearSelection();
						if ( button.lineTypeButton3 != null )
							button.lineTypeButton3.clearSelection();
						lineButton.setColor(0);
					}
					else
						lineButton.setLineTypeSelection(lineIndex);
					// Engine widths are scaled by 1/20 for the width control; for example 40
					// becomes 2.0.
					lineButton.setWidthValue(this.borderEvent.nBorderWidth / 20.f);
				}
				
				arrangeLabel.setVisibility(View.GONE);
				arrangePanel.setVisibility(View.GONE);
				
				updateBorderButtons();
			}
			else
				this.updateFromBorder();
			
			this.initPhase = 0;
		}
		else
		{
			// Later loads keep the engine's colors but reselect the line style from the remembered
			// lineType, so a style the user chose is not replaced by the engine's.
			this.borderEvent = getBorderProperty();
			this.applyBorderSelection(false, this.borderEvent.nBorderMask);			
			
			if ( 2 == docType )
			{
				colorPanel.selectColor(borderEvent.nCellColor.nColor, false);
				if ( null != lineButton )
				{
					lineButton.setColor(borderEvent.nBorderLeftColor.nColor);
					lineButton.setLineTypeSelection(toLineStyleIndex(lineType));
				}
				updateBorderButtons();
			}
			else
				this.updateFromBorder();
		}
	}
	
	@Override
	public void inflateScrollView()
	{
		super.inflateScrollView();
		
		// Marks the next onLoaded as the first one, which reads the line style from the engine.
		this.initPhase = -1;
		
		this.colorPanel = (CommonPanelColor) rootView.findViewById(R.id.fontColorSelection);
		colorPanel.setStyleType(styleType);
		if (2 == docType)
			colorPanel.setType(14);
		else
			colorPanel.setType(12);
		colorPanel.setOnChangeColorHandler(new Handler.Callback()
		{

			@Override
			public boolean handleMessage(Message msg)
			{
				long color = colorPanel.getColor();
				DocTypeHelper docHelper = ((TableControllerImpl) TableController.getInstance()).compatibility;

				if (docHelper.getDocType() == 2)
					docHelper.evInterface.ISheetSetColor(color, true);
				else
				{
					if (color == 0)
					{
						// 65792 is 256 with the 65536 bit also set; updateFromBorder shows color 0
						// when nColorMask carries that same bit, so a zero fill is sent with it.
						docHelper.evInterface.ISetTableProperty(65792, 0, 0, 0, 0, color, 0, true);
					}
					else
						docHelper.evInterface.ISetTableProperty(256, 0, 0, 0, 0, color, 0, true);
				}
				return true;
			}
		});
		
		lineButton = (PanelLineTableButton) rootView.findViewById(R.id.tableLine);
		lineButton.setStyleType(styleType);
		if ( 2 == docType )
			lineButton.initialize(host, 7, 26, 15, false, false, false);
		else
			lineButton.initialize(host, 7, 27, 13, true, false, false);
		lineButton.setPanelLineButtonListener(lineListener);
		
		borderImage01 = (PanelButtonImage) rootView.findViewById(R.id.table_border01);
		borderImage01.setStyleType(styleType);
		borderImage01.initButtons(6, false, R.array.table_border_01);
		
		borderImage02 = (PanelButtonImage) rootView.findViewById(R.id.table_border02);
		borderImage02.setStyleType(styleType);
		
		// The spreadsheet's second border row has four buttons instead of six, offset by
		// setButtonLeft(6).
		if ( 2 == host.docInfo.docType )
		{
			borderImage02.initButtons(4, false, R.array.table_border_02_sheet);
			borderImage02.setButtonLeft(6);
		}
		else
			borderImage02.initButtons(6, false, R.array.table_border_02);
		
		this.borderImage01.clearSelection();
		this.borderImage02.clearSelection();
		
		rootView.findViewById(R.id.anchor_arrange).setVisibility(View.VISIBLE);
		arrangePanel = (PanelKitArrange) rootView.findViewById(R.id.imageFormatArrange);
		arrangePanel.setStyleType(styleType);
		arrangePanel.setupButtons(host, 7);
		
		fillLabel = (TextView) rootView.findViewById(R.id.anchor_fill);
		lineLabel = (TextView) rootView.findViewById(R.id.anchor_line);
		borderLabel = (TextView) rootView.findViewById(R.id.anchor_border);
		arrangeLabel = (TextView)rootView.findViewById(R.id.anchor_arrange);
		
		// The four section labels become scroll anchors in the order they appear in the panel.
		scrollView.addAnchor(fillLabel);
		scrollView.addAnchor(lineLabel);
		scrollView.addAnchor(borderLabel);
		scrollView.addAnchor(arrangeLabel);
	}
	
	public Handler handler;
	
	@Override
	public void setupViews()
	{
		super.setupViews();
			
		// arg1 is the pressed button's position counted from 1 and arg2 is 1 when it became
		// selected. what 0 comes from the first border row and what 1 from the second. Second-row
		// positions are shifted by 6 so toBorderMask sees 7..12.
		this.handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				int id = msg.arg1 - 1;
				boolean enabled = msg.arg2 == 1 ? true : false;
				
				switch (msg.what)
				{
					case 0:
						// The fourth first-row button (arg1 4 maps to mask 255) clears every
						// selection and turns all borders off instead of toggling.
						if ( id == 3 )
						{
							borderImage01.clearSelection();
							borderImage02.clearSelection();
							setBorderStyleOff(msg.arg1);
						}
						else
						{
							if ( enabled )
								setBorderStyleOn(msg.arg1);
							else
								setBorderStyleOff(msg.arg1);
						}
						
						// Re-reads the border mask from the engine so the buttons show what was
						// applied, not what was pressed.
						refreshBorder(EditPanelTableFormat.this, true, 0);
						break;
					case 1:
					{
						if ( enabled )
							setBorderStyleOn(msg.arg1 + 6);
						else
							setBorderStyleOff(msg.arg1 + 6);
						
						refreshBorder(EditPanelTableFormat.this, true, 0);
						
						break;
					}
				}
			}	
		};
		
		borderImage01.listenerHandler = handler;
		borderImage01.messageWhat = 0;
		borderImage02.listenerHandler = handler;
		borderImage02.messageWhat = 1;
				
		lineButton.setupHandlers();
		arrangePanel.initMessageHandler();
		
	}
	
	/**
	 * With reset true, applyBorderSelection replaces opt with the engine's current mask, so opt
	 * has no effect here.
	 */
	public static void refreshBorder(EditPanelTableFormat form, boolean reset, int opt)
	{
		form.applyBorderSelection(reset, opt);
	}
	
	public EV.GUI_BORDER_EVENT getBorderProperty()
	{
		EvInterface evInterface = EvInterface.getInterface();
		
		return evInterface.IGetBorderProperty();
	}

	/**
	 *	<pre>
	 *		- 기능 : 스프레드 시트를 위한 Border 버튼 상태 업데이트.
	 *		- 인자 : N/A
	 *		- 리턴 : N/A
	 *	</pre>
	 */
	public final void updateBorderButtons()
	{
		this.borderImage01.setButtonEnabled(0, true);
		this.borderImage01.setButtonEnabled(2, true);
		this.borderImage02.setButtonEnabled(2, true);
		this.borderImage02.setButtonEnabled(3, true);
		
		// Whole-row or whole-column selections disable first-row buttons 0 and 2 and second-row
		// buttons 2 and 3. The lines above re-enable them first, so a previous selection does not
		// leave them off.
		boolean bL = ((SheetFragment)this.host).isRowSelection()
				|| ((SheetFragment)this.host).isColumnSelection();
		
		if ( bL )
		{
			this.borderImage01.setButtonEnabled(0, false);
			this.borderImage01.setButtonEnabled(2, false);
			this.borderImage02.setButtonEnabled(2, false);
			this.borderImage02.setButtonEnabled(3, false);
		}
	}
	
	public final void applyBorderSelection(boolean reset, int opt)
	{
		if ( reset )
		{
			this.borderEvent = getBorderProperty();
			opt = this.borderEvent.nBorderMask;
		}
		
		// For extType 16 the border buttons follow the engine's bBorderOutlineEnabled flag,
		// fetched again rather than taken from borderEvent.
		if ( this.host.docInfo.extType == 16 )
		{
			boolean bEnabled = this.getBorderProperty().bBorderOutlineEnabled == 1;
			this.borderImage01.setButtonEnabled(0, bEnabled);
			this.borderImage01.setButtonEnabled(1, bEnabled);
			this.borderImage01.setButtonEnabled(2, bEnabled);
			this.borderImage01.setButtonEnabled(4, bEnabled);
			this.borderImage01.setButtonEnabled(5, bEnabled);
			this.borderImage02.setButtonEnabled(0, bEnabled);
			this.borderImage02.setButtonEnabled(1, bEnabled);
		}
		
		this.borderImage01.clearSelection();
		this.borderImage02.clearSelection();
		
		// A zero mask leaves every button cleared.
		if ( opt == 0 )
			return;

		// Map the border mask bits to the selected buttons
		if ( hasFlag(opt, 2) )
			this.borderImage01.setSelection(4);
		if ( hasFlag(opt, 8) )
			this.borderImage01.setSelection(5);
		if ( hasFlag(opt, 1) )
			this.borderImage02.setSelection(0);
		if ( hasFlag(opt, 4) )
			this.borderImage02.setSelection(1);
		if ( hasFlag(opt, 32) )
			this.borderImage02.setSelection(2);
		if ( hasFlag(opt, 16) )
			this.borderImage02.setSelection(3);
		if ( hasFlag(opt, 64) )
			this.borderImage02.setSelection(4);
		if ( hasFlag(opt, 128) )
			this.borderImage02.setSelection(5);
		// Composite buttons need all their bits: mask 63 selects first-row buttons 0, 1 and 2 plus
		// each single-edge button, while mask 15 selects button 1 and the edges for bits 1, 2, 4
		// and 8 but not button 0.
		if ( hasFlag(opt, 63) )
			this.borderImage01.setSelection(0);
		if ( hasFlag(opt, 15) )
			this.borderImage01.setSelection(1);
		if ( hasFlag(opt, 48) )
			this.borderImage01.setSelection(2);
	}

	/**
	 * <pre>
	 *	- 기능 : Line Button 선택 변경시 처리 함수.
	 *	- 인자 : 선택타입(Fill Color, Line Color), 선택된 색
	 *	- 리턴 : N/A
	 * </pre>
	 */
	public void updateLineState(boolean isTransparency, int colorType, int color)
	{
		// Transparency clears the color panel's checks, and the color is selected there only when
		// colorType matches the panel's own type; the line button always gets the update.
		if ( isTransparency )
			colorPanel.clearChecks();
		
		if ( colorType == colorPanel.getType() )
			colorPanel.selectColor(color, true);
		
		if ( lineButton != null )
			lineButton.updateColorPanel(isTransparency, colorType, color);
	}
	
	public final void updateFromBorder()
	{
		// Bit 65536 in nColorMask shows the fill as color 0 regardless of nCellColor.
		if ( hasFlag(borderEvent.nColorMask, 65536) )
			colorPanel.selectColor(0L, false);
		else
			colorPanel.selectColor(borderEvent.nCellColor.nColor, false);
		
		if ( lineButton != null )
		{
			lineButton.setColor(borderEvent.nBorderLeftColor.nColor);
			// When the left border has no color, the remembered line type is shown and then reset
			// to 0, so the next style choice is reflected on the button again.
			if ( borderEvent.nBorderLeftColor.nColor == 0L )
			{
				lineButton.setLineTypeSelection(toLineStyleIndex(lineType));
				lineType = 0;
			}
			lineButton.setWidthValue(borderEvent.nBorderWidth / 20.f);
		}
		
		// For docType 3 the arrange section is shown only in editor mode 4. Otherwise extType 29
		// disables the mask-64 and mask-128 buttons and hides arrange.
		if ( 3 == docType )
		{
			if ( 4 == EvInterface.getInterface().IGetEditorMode() )
			{
				if ( arrangePanel != null )
				{
					arrangeLabel.setVisibility(View.VISIBLE);
					arrangePanel.setVisibility(View.VISIBLE);
				}
			}
			else if ( arrangePanel != null )
			{
				arrangeLabel.setVisibility(View.GONE);
				arrangePanel.setVisibility(View.GONE);
			}
		}
		else if ( host.docInfo.extType == 29 )
		{
			borderImage02.setButtonEnabled(4, false);
			borderImage02.setButtonEnabled(5, false);
			arrangeLabel.setVisibility(View.GONE);
			arrangePanel.setVisibility(View.GONE);
		}
		
		if ( arrangePanel != null && arrangePanel.getVisibility() == View.VISIBLE )
			arrangePanel.updateButtonStates();
	}
	
	public PanelLineButton.LineButtonListener lineListener = new PanelLineButton.LineButtonListener()
	{
		@Override	
		public void onStyleChanged( int nSelect )
		{
			// The spreadsheet path converts the button index to an engine style through the table
			// below. For example nSelect 5 gives case 4, which is style 9. nSelect 1 or any
			// unlisted value keeps style 1.
			StringHelper.logInfoWithInt("onClickLineType : ", nSelect, "EditPanelTableFormat");
			
			int type = 1;				
			if(2 == docType)
			{
				switch(nSelect-1)
				{
				case 1: type = 7;		break;
				case 2: type = 4;		break;
				case 3: type = 3;		break;
				case 4: type = 9;		break;
				case 5: type = 11;		break;
				case 6: type = 12;		break;
				case 7: type = 10;		break;
				case 8: type = 8;		break;
				case 9: type = 2;		break;
				case 10: type = 5;		break;
				case 11: type = 6;		break;
				case 12: type = 13;		break;
				}
			}
			else if(1 == docType || 3 == docType)
			{
				// Other types pass nSelect through, offset by 30 for docType 3 (nSelect 2 becomes
				// 32). Type 2 can therefore only occur for docType 1, where compatible documents
				// disable the mask-64 and mask-128 buttons.
				type = nSelect;
				if(3 == docType)
					type = nSelect + 30;
				
				SheetCompatibility compatibility = ((TableControllerImpl) TableController.getInstance()).compatibility;
				if(compatibility.isCompatibleDocument() && type == 2)
				{
					borderImage02.setButtonEnabled(4, false);
					borderImage02.setButtonEnabled(5, false);
				}
				else
				{
					borderImage02.setButtonEnabled(4, true);
					borderImage02.setButtonEnabled(5, true);
				}
			}
			
			// Only while no style is remembered does the button's selection get set. The 30 offset
			// is removed first, so toLineStyleIndex receives the raw selection.
			if ( lineType == 0 )
				lineButton.setLineTypeSelection(toLineStyleIndex(3 == docType ? type - 30 : type));
			
			if(lineColor == 0)
				lineButton.setColor(Color.BLACK);
			
			lineType = type;
		}
		
		@Override
		public void onColorChanged(long color)
		{
			UiUtils.logDebug("EditPanelTableFormat", "onClickLineColor : " + color);
			
			// A zero color clears the chosen style and falls back to black.
			if( 0 == color )
			{
				lineType = 0;
				lineColor = Color.BLACK;
			}
			else
			{
				lineColor = color;
			}
		}
		
		@Override
		public void onWidthChanged(int nWidth)
		{
			StringHelper.logInfoWithInt("onClickLineWidth : ", nWidth, "EditPanelTableFormat");
			lineWidth = nWidth;
		}
		
		@Override
		public void onLineTypeChanged(int nOpacity)
		{
			StringHelper.logInfoWithInt("onClickAllOpactiy : ", nOpacity, "EditPanelTableFormat");
		}
		
		@Override
		public void onOpacityChanged(int nOpacity)
		{
			StringHelper.logInfoWithInt("onClickLineOpacity : ", nOpacity, "EditPanelTableFormat");
		}

		@Override
		public void onArrowEndChanged(int nEnd)
		{
			StringHelper.logInfoWithInt("onClickLineEnd : ", nEnd, "EditPanelTableFormat");
		}

		@Override
		public void onArrowStartChanged(int nStart)
		{
			StringHelper.logInfoWithInt("onClickLineStart : ", nStart, "EditPanelTableFormat");
		}
	};
	
	/**
	 * Applies the border bits for one button using the color and width read from the line button
	 * at call time. Spreadsheets skip style 4 together with mask 64 or 128. Compatible documents
	 * skip style 2 or 4 when the mask includes bit 2 or 4.
	 */
	public void setBorderStyleOn(int nOpt)
	{
		int opt = this.toBorderMask(nOpt);
		
		lineColor = lineButton.getLineColor();
		lineWidth = lineButton.getLineWidth();
		
		TableController controller = TableController.getInstance();
		int type = lineType;
		long color = lineColor;
		int width = lineWidth;
		
		SheetCompatibility compatibility = ((TableControllerImpl) controller).compatibility;
		
		boolean diagonalLine = type == 4 ? true : false;
		boolean diagonalOption = opt == 64 || opt == 128 ? true : false;
		if(compatibility.getDocType() != 2 || (!diagonalLine || !diagonalOption))
		{
			if(compatibility.isCompatibleDocument()
					&& (type == 4 || type == 2)
					&& (4 == (opt & 4) || 2 == (opt & 2)))
				return;
			
			// A color with no chosen style gets a default: style 1 for document types 1, 2 and 6,
			// and 31 for type 3.
			if ( type == 0 && color != 0)
				if ( compatibility.getDocType() == 1 || compatibility.getDocType() == 2 || compatibility.getDocType() == 6 )
					type = 1;
				else if ( compatibility.getDocType() == 3 )
					type = 31;
			
			// Spreadsheets OR 0xe00 (0x200, 0x400 and 0x800) onto the mask. Other documents scale
			// the width by 1/5 and truncate, so 10 becomes 2 and 7 becomes 1.
			if(compatibility.getDocType() == 2)
				compatibility.evInterface.ISetCellProperty(opt | 0xe00, type, width, color, 0, true);
			else
				compatibility.setTableProperty(5632, 
						opt, type, (int)(width * (1/5.0f)), color, 0, type);
		}
	}
	
	/**
	 * Clears the border bits for one button by sending zero style, width and color, with the same
	 * 0xe00 bits on spreadsheets and 1024 elsewhere.
	 */
	public void setBorderStyleOff(int nOpt)
	{
		TableController controller = TableController.getInstance();
		int opt = toBorderMask(nOpt);
		

		SheetCompatibility compatibility = ((TableControllerImpl) controller).compatibility;

		if(compatibility.getDocType() == 2)
		{
			compatibility.evInterface.ISetCellProperty(opt | 0x200 | 0x800 | 0x400, 0, 0, 0L, 0, true);
		}
		else
		{
			compatibility.setTableProperty(1024, opt, 0, 0, 0L, 0, 0);
		}
	}
	
	/**
	 * Inverse of the docType 2 table in onStyleChanged: the returned index equals nSelect - 1,
	 * for example style 7 → 1. Any style outside 1..13 returns -1.
	 */
	public final int toLineStyleIndex(int nStyle)
	{
		int nIndex = -1;
		
		switch (nStyle)
		{
			case 1:
				nIndex = 0;
				break;
			case 2:
				nIndex = 9;
				break;
			case 3:
				nIndex = 3;
				break;
			case 4:
				nIndex = 2;
				break;
			case 5:
				nIndex = 10;
				break;
			case 6:
				nIndex = 11;
				break;
			case 7:
				nIndex = 1;
				break;
			case 8:
				nIndex = 8;
				break;
			case 9:
				nIndex = 4;
				break;
			case 10:
				nIndex = 7;
				break;
			case 11:
				nIndex = 5;
				break;
			case 12:
				nIndex = 6;
				break;
			case 13:
				nIndex = 12;
				break;
		}
		
		return nIndex;
	}
	
	/**
	 * Positions 1 to 6 are the first border row and 7 to 12 the second, matching the bit checks in
	 * applyBorderSelection. Position 4 maps to 255, all eight edge bits. Anything else returns 0.
	 */
	public final int toBorderMask(int nOpt)
	{
		int opt = 0x00;
		
		switch (nOpt) {
        case 1: opt = 63; 
                break;
        case 2: opt = 15; 
                break;
        case 3: opt = 48; 
                break;
        case 4: opt = 255;
                break;
        case 5: opt = 2;
                break;
        case 6: opt = 8;
                break;
        case 7:  opt = 1;
                break;
        case 8: opt = 4;
                break;
        case 9: opt = 32;
                break;
        case 10:  opt = 16;
                break;
        case 11: opt = 64;
                break;
        case 12:  opt = 128;
                break;
		}
		
		return opt;
	}
	
	/**
	 * True only when every bit of flag is set, so hasFlag(15, 63) is false while hasFlag(63, 15)
	 * is true.
	 */
	public final boolean hasFlag(int value, int flag)
	{
		return (value & flag) == flag;
	}
}
