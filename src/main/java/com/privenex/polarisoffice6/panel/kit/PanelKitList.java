/*
 * Bullet and numbering section of the paragraph panel. It inflates its layout and holds the
 * bullet, numbering (split across two button rows), multi-level and none controls, plus a
 * start-number wheel. The apply methods send the chosen list style through
 * TextEditor.setSelection, or to the engine directly, and enable or disable the start-number
 * wheel. updateBulletState reads the engine's bullet info for the first item and mirrors it in the
 * button selections. bulletTypes and numberingTypes map 1-based button indices to engine type
 * codes; they start as zeros and must be filled by the owner. The none button refreshes the linked
 * indent panel, so setPanelKitIndent must be called first.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.docformat.OfficeFormat;
import app.editor.core.DocumentFragmentBase;
import office.text.style.ParagraphFormatter;
import office.text.style.TextEditor;
import office.text.style.TextStyleEditor;
import office.core.app.ColorRes;
import office.core.app.IdRes;
import office.core.app.LayoutIds;
import app.ui.style.UiUtils;

import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class PanelKitList extends LinearLayout implements E.EV_BULLET_NUMBERING, E.EV_WORD_BULLET_TYPE, E.EV_DOCTYPE {

	public Handler handler;
	
	public int panelType;
	public EV.BULLET_TYPE bulletType;
	
	public PanelButtonImage bulletButton;
	public PanelButtonImage numberingButton;
	public PanelButtonImage numbering2Button;
	public PanelButtonImage multiLevelButton;
	public ImageButton noneButton;
	
	public PanelKitIndent indentPanel;
	
	/**
	 * Apply methods index these arrays with index-1, so valid indices are 1 through 8. Index 0 or
	 * 9 throws ArrayIndexOutOfBoundsException.
	 */
	public int[] bulletTypes = new int[8];
	public int[] numberingTypes = new int[8];
	
	public WheelButton startNumberWheel;
	
	public DocumentFragmentBase styleHelper = null;
	public OfficeFormat styleType = OfficeFormat.eCOMMON;

	public PanelKitList(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The layout is inflated with attachToRoot true, so the findViewById calls below can
		// resolve the child views straight away.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.edit_panel_kit_list, this, true);
		
		noneButton			= (ImageButton)findViewById(IdRes.ibtnNone);
		bulletButton		= (PanelButtonImage)findViewById(IdRes.fontParaListBullet);
		numberingButton		= (PanelButtonImage)findViewById(IdRes.fontParaListNumbering);
		numbering2Button	= (PanelButtonImage)findViewById(IdRes.fontParaListNumbering2);
		multiLevelButton	= (PanelButtonImage)findViewById(IdRes.fontParaListMultiLevel);
		startNumberWheel	= (WheelButton)findViewById(IdRes.fontParaList_start_number);
	}
	
	public void setStyleType(OfficeFormat type) {
		this.styleType = type;
	}
	
	/**
	 * On a first press, this disables the start number, clears every style row, sends selection
	 * code 3 and marks none as selected, then refreshes the indent panel. Pressing it again while
	 * selected only deselects it and sends nothing to the editor.
	 */
	public OnClickListener noneClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == IdRes.ibtnNone) {
				if( !v.isSelected() ) {
					enableStartNumberFor(PanelKitList.this, false);
					bulletButton.clearSelection();
					numberingButton.clearSelection();
					numbering2Button.clearSelection();
					multiLevelButton.clearSelection();
					TextEditor.getInstance().setSelection(3, 0, false);
					v.setSelected(true);
					
					indentPanel.refresh();
				} else {
					v.setSelected(false);
				}
			}
		}
	};
	
	/**
	 * panelType changes only through direct assignment to the public field; this method leaves it
	 * as it is.
	 */
	public void setPanelType(int panelType) {}
	
	public void setPanelKitIndent(PanelKitIndent kitIndent) {
		indentPanel = kitIndent;		
	}
	
	/**
	 * These static forwarders give outside callers access to the private start-number methods.
	 */
	public static void enableStartNumberFor(PanelKitList list, boolean enable) {
		list.setListStartNumberEnable(enable);
	}
	
	public static void applyStartNumber(PanelKitList list, int number) {
		list.setListStartNumber(number);
	}
	
	/**
	 * The start number is disabled before the bullet is sent with selection code 0. For example,
	 * index 3 sends bulletTypes[2].
	 */
	public void applyListBullet(int index, boolean isBullet) {
		UiUtils.logDebug("#####", "setListBullet:"+index+","+isBullet);
		setListStartNumberEnable(false);
		TextEditor.getInstance().setSelection(0, bulletTypes[index-1], isBullet);
	}
	
	public static void applyListNumber(PanelKitList list, int index, boolean isNumbering) {
		UiUtils.logDebug("#####", "setListNumber:" + index + "," + isNumbering);
		// Panel type 3 applies the numbering through the engine directly
		if (list.panelType == 3) {
			// isNumbering chooses level and depth 1, and otherwise 0. For example, index 2 with
			// isNumbering true sends numberingTypes[1] with level 1 and depth 1.
			int applyType = list.numberingTypes[index - 1];
			int applyLevel;
			int applyDepth;
			if (isNumbering) {
				applyLevel = 1;
				applyDepth = 1;
			} else {
				applyLevel = 0;
				applyDepth = 0;
			}
			EvInterface.getInterface().IBulletNumbering(1, applyType, applyLevel, 1, applyDepth, ColorRes.color_black, 100);
		} else {
			TextEditor.getInstance().setSelection(1, list.numberingTypes[index-1], isNumbering);
		}
		// Enabling re-reads the engine, so the wheel shows the current number of the list just
		// applied.
		list.setListStartNumberEnable(true);
	}
	
	public void applyMultiLevel(int index, boolean isMulti) {
		UiUtils.logDebug("#####", "setMultiLevel:" + index + "," + isMulti);
		setListStartNumberEnable(true);
		TextEditor.getInstance().setSelection(2, index, isMulti);
	}
	
	/**
	 * This reuses the first bullet item's mode and type. Doc type 1 sets the number through
	 * INumberingSetValue; other types re-apply IBulletNumbering with the same mode and type and
	 * the new start number.
	 */
	private void setListStartNumber(int number) {
		bulletType = EvInterface.getInterface().IGetBulletType_Editor();
		TextEditor textEditor = TextEditor.getInstance();
		int bulletMode = bulletType.BulletItemInfo[0].nBulletMode;
		int bulletTypeValue = bulletType.BulletItemInfo[0].nBulletType;
		ParagraphFormatter editorCore = ((TextStyleEditor) textEditor).paraEditor;
		if (editorCore.getDocType() == 1) {
			editorCore.evInterface.INumberingSetValue(true, false, true, number);
		} else {
			editorCore.evInterface.IBulletNumbering(bulletMode, bulletTypeValue, 0, number, 2, -16777216L, 10000);
		}
	}
	
	/**
	 * Enabling loads the engine's current outline number into the wheel. Disabling greys the wheel
	 * out and resets it to 1.
	 */
	private void setListStartNumberEnable(boolean enable) {
		if( enable ) {
			bulletType = EvInterface.getInterface().IGetBulletType_Editor();
			startNumberWheel.setEnabled(true);
			startNumberWheel.selectIntValue(bulletType.nCurOutlineNumer, false);
		} else {
			startNumberWheel.setEnabled(false);
			startNumberWheel.selectIntValue(0x0001, false);
		}
	}
	
	/**
	 * Every row is cleared and the wheel disabled first, so only the branch matching the engine's
	 * mode selects anything.
	 */
	public void updateBulletState() {
		bulletType = EvInterface.getInterface().IGetBulletType_Editor();
		bulletButton.clearSelection();
		numberingButton.clearSelection();
		numbering2Button.clearSelection();
		multiLevelButton.clearSelection();
		startNumberWheel.setEnabled(false);
		
		// Bullet mode 0: bullet, 1: numbering, 2: multi-level
		if( bulletType.BulletItemInfo[0].nBulletMode == 0 ) {
			// Bullet types 1 to 7 map to button index type-1; for example, type 4 selects index 3.
			// Any other type leaves all rows unselected.
			switch( bulletType.BulletItemInfo[0].nBulletType ) {
			case 1:
				bulletButton.setSelection(0);
				break;
			case 2:
				bulletButton.setSelection(1);
				break;
			case 3:
				bulletButton.setSelection(2);
				break;
			case 4:
				bulletButton.setSelection(3);
				break;
			case 5:
				bulletButton.setSelection(4);
				break;
			case 6:
				bulletButton.setSelection(5);
				break;
			case 7:
				bulletButton.setSelection(6);
				break;
			default:
				bulletButton.setSelection(-1);
				numberingButton.setSelection(-1);
				numbering2Button.setSelection(-1);
				multiLevelButton.setSelection(-1);
			}
			setListStartNumberEnable(false);
			noneButton.setSelected(false);
		} else if( bulletType.BulletItemInfo[0].nBulletMode == 1 ) {
			int index = -1;
			if( bulletType.BulletItemInfo[0].nBulletType != 0 ) {
				// This is a linear search for the engine type in numberingTypes. If nothing
				// matches, index stays -1.
				for( int i=0;i<numberingTypes.length;i++ ) {
					if( numberingTypes[i] == bulletType.BulletItemInfo[0].nBulletType ) {
						index = i;
						break;
					}
				}
				// Indices below the first row's button count select in that row, and the rest
				// spill into the second row. For example, with a count of 4 a match at 5 selects
				// index 1 of numbering2Button. An index of -1 also takes the first branch.
				if( index < numberingButton.getButtonCount() ) {
					numberingButton.setSelection(index);
				} else {
					numbering2Button.setSelection(index - numberingButton.getButtonCount());
				}
			} else {
				numberingButton.setSelection(-1);
				numbering2Button.setSelection(-1);
				bulletButton.setSelection(-1);
				multiLevelButton.setSelection(-1);
			}
			setListStartNumberEnable(true);
			noneButton.setSelected(false);
		} else if( bulletType.BulletItemInfo[0].nBulletMode == 2 ) {
			// Multi-level types 1 to 3 select index 0 to 2, and any other type clears every row.
			switch( bulletType.BulletItemInfo[0].nBulletType ) {
			case 1:
				multiLevelButton.setSelection(0);
				break;
			case 2:
				multiLevelButton.setSelection(1);
				break;
			case 3:
				multiLevelButton.setSelection(2);
				break;
			default:
				numberingButton.setSelection(-1);
				numbering2Button.setSelection(-1);
				bulletButton.setSelection(-1);
				multiLevelButton.setSelection(-1);
			}
			setListStartNumberEnable(true);
			noneButton.setSelected(false);
		} else {
			setListStartNumberEnable(false);
			noneButton.setSelected(true);
		}
	}
}
