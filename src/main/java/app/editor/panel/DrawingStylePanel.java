/*
 * Shows a panel whose PanelList holds 16 font-style entries and keeps its selection in step with
 * the engine's current style. inflateScrollView builds the list from a layout, gathers its 16 row
 * layouts and 16 center buttons, and applies the panel settings. setupViews then wires a Handler
 * into the list, so that a message with what 1 calls setStyle with msg.arg1. getStyle maps the
 * engine's style type index to a position in textState.codes for the list selection, and setStyle
 * writes a code back through EvInterface. setupViews dereferences styleList, so inflateScrollView
 * must have assigned it first.
 */
package app.editor.panel;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.panel.kit.PanelList;

import java.util.ArrayList;

import office.text.style.PropertyCodes;
import office.text.style.TextEditor;
import office.text.style.TextStyleEditor;
import app.editor.core.DocumentFragmentBase;
import app.editor.ui.DrawableRes;
import app.editor.ui.IdRes;
import app.editor.ui.LayoutIds;

/**
 * <pre>
 * 글자 스타일 세부설정 항목 탭 
 * </pre>
 */
public class DrawingStylePanel extends EditPanelBase {

	/**
	 * Created in setupViews and also stored in styleList.m_oHandler, so list messages reach
	 * setStyle.
	 */
	public Handler handler;
	/**
	 * Null until inflateScrollView looks it up in rootView.
	 */
	public PanelList styleList = null;
	
	public DrawingStylePanel(DocumentFragmentBase hostActivity, BasePopup popup) {
		super(hostActivity, popup, LayoutIds.panel_edit_style);
	}

	@Override
	public void onLoaded() {
		// Returns early until the base class marks the panel initialized; after that the selection
		// is the position found by getStyle.
		if( initialized == false )
			return;
		
		styleList.setSelection( getStyle() );
	}
	@Override
	public void inflateScrollView() {
		super.inflateScrollView();
		
		styleList = (PanelList)rootView.findViewById(IdRes.fontStyleList);
		
		styleList.setStyleType(styleType);
		 
		// Inflates the 16-entry style layout straight into styleList (attachToRoot true), so the
		// findViewById calls below search inside the list.
		LayoutInflater inflater = (LayoutInflater)styleList.m_oContext.getSystemService("layout_inflater");
		inflater.inflate(LayoutIds.panel_list_font_style, styleList, true);
		// These list fields are assigned before applyPanelSettings runs at the end of this method;
		// m_nButtonCount also sizes both lists built below.
		styleList.m_nPanelId = 3;
		styleList.m_nButtonCount = 16;
		styleList.ButtonList_Font = DrawableRes.font_style;
		
		// 16개 항목 레이아웃을 모아 클릭 리스너 연결
		styleList.m_oLinearBtns = new ArrayList<>(styleList.m_nButtonCount);
		// The 16 lookups are tied to this count, and the row list is only filled when the count is
		// 16.
		if( styleList.m_nButtonCount == 16 ) {
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_01));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_02));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_03));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_04));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_05));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_06));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_07));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_08));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_09));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_10));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_11));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_12));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_13));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_14));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_15));
			styleList.m_oLinearBtns.add((LinearLayout)styleList.findViewById(IdRes.button_16));
		}
		// styleList itself is the click listener for every row layout.
		for( int i = 0; i < styleList.m_nButtonCount; i++ )
			styleList.m_oLinearBtns.get(i).setOnClickListener(styleList);
		
		// 항목 가운데 버튼 목록
		styleList.m_oButtons = new ArrayList<>(styleList.m_nButtonCount);
		// The center buttons are added in the same order as the rows, so index i in both lists
		// refers to the same entry.
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button01center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button02center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button03center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button04center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button05center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button06center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button07center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button08center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button09center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button10center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button11center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button12center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button13center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button14center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button15center));
		styleList.m_oButtons.add((Button)styleList.findViewById(IdRes.button16center));
		// Applies the panel settings only after both lists are complete.
		styleList.applyPanelSettings();
	}
	
	@Override
	public void updateLabels() {
		if( initialized == false )
			return;
		
		// Runs the base label update, then reapplies the list's panel settings.
		super.updateLabels();
		styleList.applyPanelSettings();
	}
	
	
	/**
	 * The anonymous Handler uses the no-argument constructor, so it is bound to the Looper of the
	 * thread that calls setupViews; the lint warning about it is suppressed.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void setupViews() {
		super.setupViews();
		
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Only what 1 is handled, and arg1 goes to setStyle, which treats it as 1-based.
				if( msg.what == 1 )
					setStyle(msg.arg1);
			}
		};	
		
		// Hands the handler to the list and sets its what value to 1, the only value the handler
		// acts on.
		styleList.m_oHandler = handler;
		styleList.m_nMessageWhat = 1;
	}
	
	/**
	 * Returns the position in textState.codes of the first code equal to the engine's style type
	 * index, or 0 when none matches. For example, with codes {5, 9, 12} and a type index of 12,
	 * the result is 2.
	 */
	public int getStyle() {
		
		PropertyCodes propertyCodes = ((TextStyleEditor)TextEditor.getInstance()).textState;

		EvInterface evInterface = EvInterface.getInterface();
		int type = evInterface.IGetStyleTypeIndex();
		
		int selection = 0;

		for( int iter=0; iter < propertyCodes.codes.length; iter++) {
			if( type == propertyCodes.codes[iter] ) {
				selection = iter;
				break;
			}
		}
			
		// The loop never yields a negative value; a match past position 16 falls back to 0, as
		// does no match.
		if( selection < 0 || selection > 16 )
			selection = 0;
			
		return selection;	
	}
	
	/**
	 * selection is 1-based: selection 1 writes codes[0] and selection 3 writes codes[2], so it
	 * must lie from 1 to codes.length.
	 */
	public void setStyle(int selection) {
		PropertyCodes propertyCodes = ((TextStyleEditor)TextEditor.getInstance()).textState;
		
		EvInterface evInterface = EvInterface.getInterface();
		evInterface.ISetFontStyle( propertyCodes.codes[ selection - 1 ] );
	}	
}
