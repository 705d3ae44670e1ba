/*
 * Builds a vertical panel of up to 24 tappable rows, fills their labels and reports taps to a
 * Handler as Messages. initFontPanel, setupPanel or setupPanelWithTexts inflate a layout into this
 * view and set m_nPanelId and m_nButtonCount. applyPanelSettings then wires clicks and loads texts
 * for that panel kind. m_nPanelId decides where selection lives: on the row layouts in
 * m_oLinearBtns for ids 2, 3, 4 and 5, and otherwise on the Button inside each row in m_oButtons.
 * onClick clears selection, maps the clicked id to a 1-based position, toggles the clicked view
 * and sends that position; setSelection and getSelection use 0-based indexes.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart2.SheetDataBridge;
import app.chart2.SheetNumberFormat;
import app.database.AppFeatures;
import app.docformat.OfficeFormat;
import app.resources.R;
import app.text.StringHelper;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.List;

public class PanelList extends LinearLayout implements View.OnClickListener
{
	public Context m_oContext;
	/**
	 * Row ids in display order: index i is the row that onClick reports as position i+1, so a
	 * panel holds at most 24 rows and m_nButtonCount must not exceed 24.
	 */
	public final int[] btnIds = { R.id.button_01, R.id.button_02, R.id.button_03, R.id.button_04, R.id.button_05, R.id.button_06, R.id.button_07, R.id.button_08, R.id.button_09, R.id.button_10,
							R.id.button_11, R.id.button_12, R.id.button_13, R.id.button_14, R.id.button_15, R.id.button_16, R.id.button_17, R.id.button_18, R.id.button_19, R.id.button_20,
							R.id.button_21, R.id.button_22, R.id.button_23, R.id.button_24 };

	/**
	 * Receives one Message per tap; when null, taps still change selection but nothing is sent.
	 */
	public Handler m_oHandler;
	/**
	 * Panel kind: 2, 3, 4 and 5 keep selection on the row layouts and other values on the inner
	 * buttons; 0, 3 and 6 also choose how applyPanelSettings loads texts.
	 */
	public int m_nPanelId;
	/**
	 * Every loop here runs to this count, so each list it touches must hold at least this many
	 * entries.
	 */
	public int m_nButtonCount;
	/**
	 * Inner R.id.button_text of each row, filled by initButtons; initFontPanel does not set it.
	 */
	public ArrayList<Button> m_oButtons;
	public ArrayList<LinearLayout> m_oLinearBtns;
	/**
	 * Copied into Message.what so the handler can tell which panel sent the message.
	 */
	public int m_nMessageWhat;
	public OfficeFormat m_nStyleType = OfficeFormat.eCOMMON;

	/**
	 * String resource that applyPanelSettings puts on R.id.title; -1 skips the title.
	 */
	public int ButtonList_TitleId;
	/**
	 * String-array resource for the labels when positive; in panel 6, -1 loads date formats and -2
	 * loads time formats from the sheet engine.
	 */
	public int ButtonList_Id;

	public PanelList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_oContext = context;
	}

	/**
	 * Finds the first m_nButtonCount rows by btnIds in the views already inflated, shows them and
	 * routes their clicks here, rebuilding both lists. It must run after inflation and after
	 * m_nButtonCount is set, because a missing id yields null and fails on setVisibility.
	 */
	public final void initButtons()
	{
		m_oLinearBtns = new ArrayList<>(m_nButtonCount);
		m_oButtons = new ArrayList<>(m_nButtonCount);

		for (int nIdx = 0; nIdx < m_nButtonCount; ++nIdx)
		{
			LinearLayout oBtn = (LinearLayout) findViewById(btnIds[nIdx]);
			oBtn.setVisibility(View.VISIBLE);
			m_oLinearBtns.add(oBtn);
			// Each row must contain a Button with R.id.button_text; it carries the label and, for
			// panels outside 2 to 5, the selected state.
			m_oButtons.add((Button) oBtn.findViewById(R.id.button_text));
			oBtn.setOnClickListener(this);
		}
	}

	/**
	 * Deselects every entry of the list that holds selection for this panel kind and leaves the
	 * other list untouched.
	 */
	public void clearSelection()
	{
		if (m_nPanelId == 4 || m_nPanelId == 5 || m_nPanelId == 2 || m_nPanelId == 3)
		{
			for (int i = 0; i < m_nButtonCount; i++)
				m_oLinearBtns.get(i).setSelected(false);
		}
		else
		{
			for (int i = 0; i < m_nButtonCount; i++)
				m_oButtons.get(i).setSelected(false);
		}
	}

	public void initFontPanel()
	{
		AppFeatures.isDebugBuild();
		// Country code 1 picks a separate font-face drawable; applyPanelSettings repeats the same
		// rule for panel 2.
		if (DisplayUtil.getCountryCode(m_oContext.getResources()) == 1) {
			ButtonList_Font = R.drawable.fontfacelist_ko;
		} else {
			ButtonList_Font = R.drawable.fontfacelist;
		}

		LayoutInflater oChildView = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The font layout must supply button_01 to button_08 and the matching _check images used
		// below.
		oChildView.inflate(R.layout.panel_list_font, this, true);

		m_nPanelId = 2;
		m_nButtonCount = 8;
		ButtonList_TitleId = -1;

		// Only the row list is built here, which fits panel 2 because its selection and enable
		// state live on the rows.
		m_oLinearBtns = new ArrayList<>(m_nButtonCount);

		// m_nButtonCount was set to 8 just above, so only the case 8 branch runs; each smaller
		// case would add the first n rows.
		switch (m_nButtonCount)
		{
			case 8:
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_01));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_02));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_03));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_04));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_05));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_06));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_07));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_08));
				break;
			case 7:
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_01));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_02));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_03));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_04));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_05));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_06));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_07));
				break;
			case 6:
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_01));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_02));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_03));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_04));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_05));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_06));
				break;
			case 5:
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_01));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_02));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_03));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_04));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_05));
				break;
			case 4:
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_01));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_02));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_03));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_04));
				break;
			case 3:
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_01));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_02));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_03));
				break;

			case 2:
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_01));
				m_oLinearBtns.add((LinearLayout) findViewById(R.id.button_02));
				break;
			default:
				break;
		}

		for (int nIdx = 0; nIdx < m_nButtonCount; ++nIdx)
		{
			LinearLayout oButton = m_oLinearBtns.get(nIdx);
			oButton.setOnClickListener(this);
		}

		// Styles the rows as one group: position 0 gets the title background, position
		// m_nButtonCount-1 the bottom one and the rest the middle one. With 8 rows that gives 1
		// title, 6 middle and 1 bottom.
		int nButtonPosition = 0;
		for (LinearLayout oButton : m_oLinearBtns)
		{
			if (nButtonPosition == 0) {
				UiUtils.setTitleBackground(oButton, m_nStyleType);
			} else {
				if (m_nButtonCount - 1 == nButtonPosition) {
					UiUtils.setMultiBottomBackground(oButton, m_nStyleType);
				} else {
					UiUtils.setMultiMiddleBackground(oButton, m_nStyleType);
				}
			}

			nButtonPosition++;
		}

		if (m_nPanelId == 2)
		{
			// Uses the radio selector for the current m_nStyleType, so setStyleType must come
			// before this call.
			int nDrawableId = UiUtils.getRadioSelector(m_nStyleType);
			((ImageView) findViewById(R.id.button_01_check)).setImageResource(nDrawableId);
			((ImageView) findViewById(R.id.button_02_check)).setImageResource(nDrawableId);
			((ImageView) findViewById(R.id.button_03_check)).setImageResource(nDrawableId);
			((ImageView) findViewById(R.id.button_04_check)).setImageResource(nDrawableId);
			((ImageView) findViewById(R.id.button_05_check)).setImageResource(nDrawableId);
			((ImageView) findViewById(R.id.button_06_check)).setImageResource(nDrawableId);
			((ImageView) findViewById(R.id.button_07_check)).setImageResource(nDrawableId);
			((ImageView) findViewById(R.id.button_08_check)).setImageResource(nDrawableId);
		}
	}

	/**
	 * Each font row reads the name at its position; the rows past the names are hidden, so every
	 * row shown has a name to pick.
	 */
	public void setFontNames(List<String> fontNames)
	{
		// Names beyond m_nButtonCount are ignored: with three names and eight rows, rows 0 to 2
		// show the names and rows 3 to 7 are hidden.
		for (int nIdx = 0; nIdx < m_nButtonCount; ++nIdx)
		{
			LinearLayout oButton = m_oLinearBtns.get(nIdx);
			oButton.setVisibility(nIdx < fontNames.size() ? View.VISIBLE : View.GONE);
			if (nIdx < fontNames.size())
				((TextView) oButton.findViewById(R.id.button_text)).setText(fontNames.get(nIdx));
		}
	}

	/**
	 * Builds a panel-6 list from a layout that already contains the rows, then labels them from
	 * the string array nStringId, which must hold at least nButtonCount entries.
	 */
	public void setupPanel(int nResourceId, int nButtonCount, int nStringId)
	{
		LayoutInflater oChildView = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		oChildView.inflate(nResourceId, this, true);
		m_nPanelId = 6;
		m_nButtonCount = nButtonCount;
		ButtonList_Id = nStringId;

		initButtons();
		setButtonTexts(ButtonList_Id);
	}

	/**
	 * Builds a panel-6 list whose rows are created in code, not found in the layout, and labels
	 * them from strDateIds, which must hold at least nButtonCount entries.
	 */
	public void setupPanelWithTexts(int nResourceId, int nButtonCount, int nStringId, String[] strDateIds)
	{
		LayoutInflater oChildView = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns the root it was given, so oRootLayout is this
		// panel.
		LinearLayout oRootLayout = (LinearLayout) oChildView.inflate(nResourceId, this, true);
		m_nPanelId = 6;
		m_nButtonCount = nButtonCount;
		ButtonList_Id = nStringId;

		LinearLayout oButtonView;
		for (int nIdx = 0; nIdx < m_nButtonCount; nIdx++) {
			// Takes first, last and middle row layouts: 3 rows become top, middle, bottom, and a
			// single row gets only the top layout because the first test wins.
			if (nIdx == 0) {
				oButtonView = (LinearLayout) oChildView.inflate(R.layout.edit_panel_common_list_sheet_common_top, null);
			} else if (nIdx == (m_nButtonCount - 1)) {
				oButtonView = (LinearLayout) oChildView.inflate(R.layout.edit_panel_common_list_sheet_common_bottom, null);
			} else {
				oButtonView = (LinearLayout) oChildView.inflate(R.layout.edit_panel_common_list_sheet_common_middle, null);
			}

			// The btnIds id lets initButtons find the row and lets onClick map it to a position.
			oButtonView.setId(btnIds[nIdx]);
			oButtonView.setOrientation(LinearLayout.VERTICAL);

			// Inserting at nIdx keeps the rows in order ahead of any children the inflated layout
			// added.
			oRootLayout.addView(oButtonView, nIdx, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		oRootLayout.setOrientation(LinearLayout.VERTICAL);

		initButtons();
		StringHelper.appendAndLog(new StringBuilder().append("m_nButtonCount:").append(m_nButtonCount).append(","), strDateIds.length, "#####");
		for (int nPos = 0; nPos < m_nButtonCount; ++nPos) {
			m_oButtons.get(nPos)
					.setText(strDateIds[nPos]);
		}
	}

	/**
	 * Labels the first m_nButtonCount inner buttons in order; m_oButtons must already be filled
	 * and the array must be at least that long.
	 */
	public final void setButtonTexts(int nStringId)
	{
		String[] arrString = m_oContext.getResources().getStringArray(nStringId);
		StringHelper.appendAndLog(StringHelper.newBuilder("m_nButtonCount:").append(m_nButtonCount).append(","), arrString.length, "#####");
		for (int nPos = 0; nPos < m_nButtonCount; ++nPos)
			m_oButtons.get(nPos).setText(arrString[nPos]);
	}

	/**
	 * Sets the button texts, shown in italic where the button's typeface is italic.
	 */
	public final void setItalicButtonTexts(int nStringId) {
		String[] arrString = m_oContext.getResources().getStringArray(nStringId);
		StringHelper.appendAndLog(StringHelper.newBuilder("m_nButtonCount:").append(m_nButtonCount).append(","), arrString.length, "#####");
		// The loop runs to the array length, not m_nButtonCount, so m_oButtons must hold at least
		// as many buttons as the array has strings.
		for (int nPos = 0; nPos < arrString.length; ++nPos) {
			if (m_oButtons.get(nPos).getTypeface() != null && m_oButtons.get(nPos).getTypeface().isItalic()) {
				String strFont = arrString[nPos];
				StyleSpan styleSpanObj = new android.text.style.StyleSpan(Typeface.ITALIC);
				SpannableString spannableStringObj = new android.text.SpannableString(strFont);
				spannableStringObj.setSpan(styleSpanObj, 0, strFont.length(), 0);

				m_oButtons.get(nPos).setText(spannableStringObj);
			} else {
				m_oButtons.get(nPos).setText(arrString[nPos]);
			}
		}
	}

	public ArrayList<LinearLayout> getLinearBtnList()
	{
		return m_oLinearBtns;
	}

	/**
	 * Returns the 0-based index of the first selected entry in the list that holds selection for
	 * this panel kind, or -1 when nothing is selected or that list is empty.
	 */
	public int getSelection()
	{
		int nRet = 0;

		if (m_nPanelId == 4 || m_nPanelId == 5 || m_nPanelId == 2 || m_nPanelId == 3)
		{
			// nRet is 0 here, so this returns -1 exactly when the row list is empty.
			if (nRet == m_oLinearBtns.size())
				return -1;
		}

		int ret = -1;
		if (m_nPanelId == 4 || m_nPanelId == 5 || m_nPanelId == 2 || m_nPanelId == 3)
		{
			for (int i = 0; i < m_nButtonCount; i++)
			{
				if (m_oLinearBtns.get(i).isSelected())
				{
					ret = i;
					break;
				}
			}
		}
		else
		{
			for (int i = 0; i < m_nButtonCount; i++)
			{
				if (m_oButtons.size() == 0)
					return -1;

				if (m_oButtons.get(i).isSelected())
				{
					ret = i;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Font names returned in place of the engine's list when not null.
	 */
	public String[] m_arrFont;
	/**
	 * Drawable id of the font-face image, chosen by country code.
	 */
	public int ButtonList_Font;

	/**
	 * Get font name list.
	 *
	 * @return font name string array.
	 */
	public String[] getSystemFontNames()
	{
		return m_arrFont == null ? EvInterface.getInterface().IGetSystemFontNames() : m_arrFont;
	}

	/**
	 * Routes clicks from both lists for the first m_nButtonCount entries, loads texts or resources
	 * for the current panel kind, then sets the title. Each non-null list must hold at least
	 * m_nButtonCount entries.
	 */
	public void applyPanelSettings()
	{
		for (int nIdx = 0; nIdx < m_nButtonCount; ++nIdx)
		{
			if (m_oButtons != null)
				m_oButtons.get(nIdx).setOnClickListener(this);

			if (m_oLinearBtns != null)
				m_oLinearBtns.get(nIdx).setOnClickListener(this);
		}

		switch (m_nPanelId)
		{
			// Panels 0 and 3 load labels only when a positive array id is set, keeping italic for
			// buttons whose typeface is italic.
			case 0:
				if(ButtonList_Id > 0)
					setItalicButtonTexts(ButtonList_Id); // 이태릭체 지원하는 폰트 타입에 대한 버튼 처리 함.
				break;
			case 2:
				// This picks the drawable by country, as initFontPanel does.
				ButtonList_Font = DisplayUtil.getCountryCode(getResources()) == 1 ? R.drawable.fontfacelist_ko : R.drawable.fontfacelist;

				break;
			case 6:
				int nCountryCode = DisplayUtil.getCountryCode(getResources());
				if (ButtonList_Id == -1) {
					// 국가 코드에 대한  날짜 인덱스 정보 가지고 옴.
					int nLocaleIndex = SheetNumberFormat.getInstance().getLocaleFormatIndex(nCountryCode, 0);

					// 날짜에 대한 리스트 가지고 온다.
					String[] strDateIds = ((SheetDataBridge) SheetNumberFormat.getInstance()).evInterface.IGetSheetDateFormatCodeList(nCountryCode, 0);
					// The returned locale index is used as the row count and the date codes become
					// the labels. setupPanelWithTexts inflates the date layout into this view
					// again.
					setupPanelWithTexts(R.layout.edit_panel_common_list_sheet_date, nLocaleIndex, -1, strDateIds);
				} else if (ButtonList_Id == -2) {
					// 국가 코드에 대한 시간 포멧 정보 가지고 옴.

					int nLocaleIndex = SheetNumberFormat.getInstance().getFormatTypeOf(nCountryCode);
					// 날짜에 대한 시간 리스트 가지고 온다.
					String[] strDateIds = ((SheetDataBridge) SheetNumberFormat.getInstance()).evInterface.IGetSheetTimeFormatCodeList(nCountryCode);
					// As for dates, getFormatTypeOf's result is the row count and the time codes
					// are the labels.
					setupPanelWithTexts(R.layout.edit_panel_common_list_sheet_time, nLocaleIndex, -2, strDateIds);
				}

				// After a date or time setup ButtonList_Id is -1 or -2, so only a positive array
				// id reaches setButtonTexts.
				if (ButtonList_Id > 0)
					setButtonTexts(ButtonList_Id); // 텍스트를 셋팅
				break;
			case 3:

				if (ButtonList_Id > 0)
					setItalicButtonTexts(ButtonList_Id); // 이태릭체 지원하는 폰트 타입에 대한 버튼 처리 함.
				break;
		}

		// Any value other than -1 is used as the title's string resource, but only if the layout
		// has a title view.
		if (-1 != ButtonList_TitleId)
		{
			TextView oTitle = (TextView) findViewById(R.id.title);
			if (oTitle != null)
				oTitle.setText(ButtonList_TitleId);
		}
	}

	/**
	 * Sends what = m_nMessageWhat, arg1 = the 1-based position as given, and arg2 = 1 if that
	 * entry is now selected, else 0; nothing is sent without a handler.
	 */
	public void sendSelectionMessage(int nSelection)
	{
		if (m_oHandler != null)
		{
			Message oMsg = Message.obtain();
			oMsg.what = m_nMessageWhat;
			oMsg.arg1 = nSelection;

			boolean nIsSelected = false;
			// Converts the position to a 0-based index: tapping the third row sends arg1 3 and
			// reads index 2, while position 0 from an unmatched id gives index -1 and arg2 0.
			nSelection--;
			if (nSelection >= 0 && nSelection < m_nButtonCount)
			{
				// Reads the state from the same list that clearSelection and setSelection use for
				// this panel kind.
				if (m_nPanelId == 4 || m_nPanelId == 5 || m_nPanelId == 2 || m_nPanelId == 3)
					nIsSelected = m_oLinearBtns.get(nSelection).isSelected();
				else
					nIsSelected = m_oButtons.get(nSelection).isSelected();
			}

			if (nIsSelected)
				oMsg.arg2 = 1;
			else
				oMsg.arg2 = 0;

			m_oHandler.sendMessage(oMsg);
		}
	}

	@Override
	public void onClick(View oView)
	{
		// Clearing first leaves at most one selected entry in the selection list after the tap.
		clearSelection();

		// Positions are 1-based, and an id with no match below leaves 0. Positions 1 to 16 also
		// accept a centered variant id, and 17 to 22 only the row id.
		int nSelection = 0;
		int nId = oView.getId();
		if (nId == R.id.button_01 || nId == R.id.button01center)
			nSelection = 1;
		else if (nId == R.id.button_02 || nId == R.id.button02center)
			nSelection = 2;
		else if (nId == R.id.button_03 || nId == R.id.button03center)
			nSelection = 3;
		else if (nId == R.id.button_04 || nId == R.id.button04center)
			nSelection = 4;
		else if (nId == R.id.button_05 || nId == R.id.button05center)
			nSelection = 5;
		else if (nId == R.id.button_06 || nId == R.id.button06center)
			nSelection = 6;
		else if (nId == R.id.button_07 || nId == R.id.button07center)
			nSelection = 7;
		else if (nId == R.id.button_08 || nId == R.id.button08center)
			nSelection = 8;
		else if (nId == R.id.button_09 || nId == R.id.button09center)
			nSelection = 9;
		else if (nId == R.id.button_10 || nId == R.id.button10center)
			nSelection = 10;
		else if (nId == R.id.button_11 || nId == R.id.button11center)
			nSelection = 11;
		else if (nId == R.id.button_12 || nId == R.id.button12center)
			nSelection = 12;
		else if (nId == R.id.button_13 || nId == R.id.button13center)
			nSelection = 13;
		else if (nId == R.id.button_14 || nId == R.id.button14center)
			nSelection = 14;
		else if (nId == R.id.button_15 || nId == R.id.button15center)
			nSelection = 15;
		else if (nId == R.id.button_16 || nId == R.id.button16center)
			nSelection = 16;
		else if (nId == R.id.button_17)
			nSelection = 17;
		else if (nId == R.id.button_18)
			nSelection = 18;
		else if (nId == R.id.button_19)
			nSelection = 19;
		else if (nId == R.id.button_20)
			nSelection = 20;
		else if (nId == R.id.button_21)
			nSelection = 21;
		else if (nId == R.id.button_22)
			nSelection = 22;

		// If the clicked view is in the list cleared above it always ends up selected; a view
		// outside that list toggles, so a repeat tap turns it off.
		if (!oView.isSelected()) {
			oView.setSelected(true);
		} else {
			oView.setSelected(false);
		}

		sendSelectionMessage(nSelection);
	}

	/**
	 * Only panels 2, 4 and 5 enable the rows; every other kind, 3 included, enables the inner
	 * buttons, so m_oButtons must be filled for those.
	 */
	public void setAllEnable(boolean nEnable)
	{
		if (m_nPanelId == 4 || m_nPanelId == 5 || m_nPanelId == 2)
		{
			for (int i = 0; i < m_nButtonCount; i++)
				m_oLinearBtns.get(i).setEnabled(nEnable);
		}
		else
		{
			for (int i = 0; i < m_nButtonCount; i++)
				m_oButtons.get(i).setEnabled(nEnable);
		}
	}

	/**
	 * Takes a 0-based index, unlike the 1-based positions onClick sends: setSelection(2) selects
	 * the third entry, and values below 0 or at least m_nButtonCount only clear the selection.
	 */
	public void setSelection(int nSelection)
	{
		clearSelection();

		if (nSelection < 0)
		{
			return;
		}

		if (nSelection >= m_nButtonCount)
		{
			return;
		}

		if (m_nPanelId == 4 || m_nPanelId == 5 || m_nPanelId == 2 || m_nPanelId == 3)
		{
			m_oLinearBtns.get(nSelection).setSelected(true);
		}
		else
		{
			m_oButtons.get(nSelection).setSelected(true);
		}
	}

	/**
	 * initFontPanel reads this for its backgrounds and check images, so it must be called first to
	 * take effect there.
	 */
	public void setStyleType(OfficeFormat nType) {
		m_nStyleType = nType;
	}

}
