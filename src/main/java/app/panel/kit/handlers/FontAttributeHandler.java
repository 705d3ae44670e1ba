/*
 * Applies the font-attribute choices sent by a FontEffectButton's controls, switching on msg.what
 * with a value in arg1 and an on/off flag in arg2 (1 means on). For what 21, 22, 24 and 27, arg1
 * and arg2 go to TextEditor's setIndent or setLineSpacing. What 23, 25 and 28 switch word wrap,
 * and what 26 and 1 clear formatting, refresh or set a paragraph format. Sub-cases 4 to 6 of what
 * 1 and the sub-cases of what 3 read the current FONT_INFO from charEditor's engine interface,
 * change one bit of nFontAtt, name the change in nMaskFontAtt, set bUndo and write the result back
 * with ISetFontAttribute. Unlisted what or arg1 values do nothing.
 */
package app.panel.kit.handlers;

import android.os.Handler;
import android.os.Message;

import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.panel.kit.FontEffectButton;

import app.docs.DocTypeHelper;
import office.text.style.TextEditor;
import office.text.style.TextStyleEditor;

public class FontAttributeHandler extends Handler {
	
	public final FontEffectButton button;
	
	public FontAttributeHandler(FontEffectButton button) {
		this.button = button;
	}

	@Override
	public void handleMessage(Message msg) {
		
		final int arg1 = msg.arg1;
		final int arg2 = msg.arg2;
		
		switch( msg.what ) {
		// arg1 above 2 is ignored. Both italic entries are cleared first; with arg2 1, entry arg1
		// - 1 is selected (arg1 1 selects entry 0) and bold entry 5 is deselected. setIndent gets
		// arg1 and arg2 either way.
		case 21 :
			if (arg1 <= 2) {
				button.italicButton.deselect(0);
				button.italicButton.deselect(1);
				if (1 == arg2) {
					button.boldButton.deselect(5);
					button.italicButton.setSelection(arg1 - 1);
					TextEditor.getInstance().setIndent(arg1, arg2);
				}else {
					TextEditor.getInstance().setIndent(arg1, arg2);
				}
			}
			break;
			
		// Same pattern on underlineButton, with setLineSpacing given arg1 and arg2 in every
		// branch.
		case 22 :
			if (arg1 <= 2) {
				button.underlineButton.deselect(0);
				button.underlineButton.deselect(1);
				if (1 == arg2) {
					button.underlineButton.setSelection(arg1 - 1);
					if (1 == arg1) {
						TextEditor.getInstance().setLineSpacing(arg1, arg2);
					}else {
						TextEditor.getInstance().setLineSpacing(arg1, arg2);
					}
				}else {
					TextEditor.getInstance().setLineSpacing(arg1, arg2);
				}
			}
			break;
			
		// Switches word wrap by arg1: 1 turns it off, disables strike entry 0 and enables entry 1,
		// while 2 turns it on and does the reverse. Either way the entry just chosen (arg1 - 1) is
		// disabled and the other stays available.
		case 23 :
			if (arg1 <= 2) {
				button.strikeButton.deselect(arg1 - 1);
				if (1 == arg1) {
					TextEditor.getInstance().setWordWrap(false);
					button.strikeButton.setButtonEnabled(0, false);
					button.strikeButton.setButtonEnabled(1, true);
				} else {
					TextEditor.getInstance().setWordWrap(true);
					button.strikeButton.setButtonEnabled(0, true);
					button.strikeButton.setButtonEnabled(1, false);
				}
			}
			break;

		// Unlike 21, both the italic and underline selections are cleared before the italic entry
		// is reselected, and the value goes to setLineSpacing.
		case 24 : case 27 :
			button.italicButton.clearSelection();
			button.underlineButton.clearSelection();
			if (arg1 <= 2) {
				button.italicButton.deselect(0);
				button.italicButton.deselect(1);
				if (1 == arg2) {
					button.italicButton.setSelection(arg1 - 1);
					if (arg1 == 1) {
						TextEditor.getInstance().setLineSpacing(arg1, arg2);
					} else {
						TextEditor.getInstance().setLineSpacing(arg1, arg2);
					}
				} else {
					TextEditor.getInstance().setLineSpacing(arg1, arg2);
				}
			}
			break;
		// Word-wrap switch like 23, applied to underlineButton's entries after clearing its
		// selection.
		case 25 : case 28 :
			button.underlineButton.clearSelection();
			if (arg1 <= 2) {
				if (1 == arg1) {
					TextEditor.getInstance().setWordWrap(false);
					button.underlineButton.setButtonEnabled(0, false);
					button.underlineButton.setButtonEnabled(1, true);
				} else {
					TextEditor.getInstance().setWordWrap(true);
					button.underlineButton.setButtonEnabled(0, true);
					button.underlineButton.setButtonEnabled(1, false);
				}
			}
			break;

		// Sub-case 3 passes arg1, which is 3 here, to getUnderlineType, and arg2 1 decides the
		// boolean for setParagraphFormat.
		case 26 :
			switch (arg1) {
			case 1:
				TextEditor.getInstance().clearFormat();
				break;
			case 2:
				TextEditor.getInstance().refresh();
				break;
			case 3:
				if (1 == arg2) {
					TextEditor.getInstance().setParagraphFormat(FontEffectButton.getUnderlineType(button, msg.arg1), true);
				} else {
					TextEditor.getInstance().setParagraphFormat(FontEffectButton.getUnderlineType(button, msg.arg1), false);
				}
				break;

			default: 
				break;
			}
			break;

		case 1 :
			switch (arg1) {
				case 1:
					TextEditor.getInstance().clearFormat();
					break;
						
				case 2:
					TextEditor.getInstance().refresh();
					break;
	
				case 3:
					if (1 == arg2) {
						// With arg2 1 the button gets the panel's font color and type 1 is used;
						// otherwise the button gets color 0 and type 0.
						button.applyState(true, true, true, button.panelContext.getFontColor());
						TextEditor.getInstance().setParagraphFormat(FontEffectButton.getUnderlineType(button, 1), true);
					} else {
						button.applyState(true, false, true, 0L);
						TextEditor.getInstance().setParagraphFormat(FontEffectButton.getUnderlineType(button, 0), false);
					}
					break;
						
				case 4:
					// With arg2 1 bold entry 4 is deselected; case 5 deselects entry 3 instead.
					if (1 == arg2)
						button.boldButton.deselect(4);
					
					DocTypeHelper helper = ((TextStyleEditor)TextEditor.getInstance()).charEditor;
					final EV.FONT_INFO stFontInfo = helper.evInterface.IGetFontAttInfo_Editor();
					int nFontAtt;
					
					// For doc type 2 the current state comes from IGetFormatInfo: bStrikeout 1
					// gives 128 (0x80) and any other value gives 0. Other types use the value in
					// FONT_INFO.
					if(helper.getDocType() == 2)
						nFontAtt = helper.evInterface.IGetFormatInfo().bStrikeout == 1 ? 128 : 0;
					else
						nFontAtt = stFontInfo.fontAtt.nFontAtt;

					stFontInfo.fontAtt.nMaskFontAttEx = 0;
					stFontInfo.fontAtt.nMaskFontAtt = 256;
					// If 0x4000 is set, it is cleared and the mask widens to 2097408 = 256 +
					// 2097152, the masks this handler pairs with 0x80 and 0x4000. Example:
					// nFontAtt 0x4000 gives mask 2097408, 0x4000 is cleared and then 0x80 is set,
					// so the result is 0x80.
					if( (nFontAtt  & 0x4000) != 0) {
						stFontInfo.fontAtt.nMaskFontAtt = 2097408;
						stFontInfo.fontAtt.nFontAtt &= ~0x4000;		//nFontAtt 0x4000 뺀다.
					}
					// The toggle tests the local nFontAtt, which for doc type 2 is the
					// strikeout-derived value, and writes into stFontInfo's own field.
					if( (nFontAtt & 0x80) == 0) {
						stFontInfo.fontAtt.nFontAtt |= 0x80;
					} else {
						stFontInfo.fontAtt.nFontAtt &= ~0x80;
					}
					stFontInfo.bUndo = true;
					helper.evInterface.ISetFontAttribute(stFontInfo);
					break;
						
				case 5: 
					if (1 == arg2)
						button.boldButton.deselect(3);
					
					DocTypeHelper charEditorHelper = ((TextStyleEditor)TextEditor.getInstance()).charEditor;
					final EV.FONT_INFO stFontAttrInfo = charEditorHelper.evInterface.IGetFontAttInfo_Editor();
					stFontAttrInfo.fontAtt.nMaskFontAttEx = 0;
					stFontAttrInfo.fontAtt.nMaskFontAtt = 2097152;
					//현재 폰트가 nFontAtt b[7]에 1이어 있으면 취소코드를 준다. 
					if( (stFontAttrInfo.fontAtt.nFontAtt & 0x80) != 0) {
						stFontAttrInfo.fontAtt.nMaskFontAtt = 2097408;
						stFontAttrInfo.fontAtt.nFontAtt &= ~0x80;
					}
					
					// Mirror of case 4: 0x80 is cleared first if set, then 0x4000 is toggled.
					// Example: nFontAtt 0x80 gives mask 2097408 and result 0x4000, while nFontAtt
					// 0x4000 gives mask 2097152 and result 0.
					if( (stFontAttrInfo.fontAtt.nFontAtt & 0x4000) == 0) {
						stFontAttrInfo.fontAtt.nFontAtt |= 0x4000;
					}
					else {
						stFontAttrInfo.fontAtt.nFontAtt &= ~0x4000;
					}
						
					stFontAttrInfo.bUndo = true;
					charEditorHelper.evInterface.ISetFontAttribute(stFontAttrInfo);

					break;
					
				case 6:
					if (1 == arg2) {
						// With arg2 1 and an extType other than 29, the italic entries are cleared
						// and setIndent gets 0 before bit 0x20 is toggled under mask 512.
						if (button.extType != 29) {
							button.italicButton.deselect(0);
							button.italicButton.deselect(1);
							TextEditor.getInstance().setIndent(0, arg2);
						}
					}
					DocTypeHelper underlineHelper = ((TextStyleEditor)TextEditor.getInstance()).charEditor;
					final EV.FONT_INFO stFontInfoUnder = underlineHelper.evInterface.IGetFontAttInfo_Editor();
					stFontInfoUnder.fontAtt.nMaskFontAtt = 512;
					stFontInfoUnder.fontAtt.nMaskFontAttEx = 0;
					
					if( (stFontInfoUnder.fontAtt.nFontAtt & 0x20) == 0) {
						stFontInfoUnder.fontAtt.nFontAtt |= 0x20;
					}
					else {
						stFontInfoUnder.fontAtt.nFontAtt &= ~0x20;
					}
					
					stFontInfoUnder.bUndo = true;
					underlineHelper.evInterface.ISetFontAttribute(stFontInfoUnder);

					break;
					
				default:
					break;
			}
			break;
			
		// Here arg2 sets or clears a bit rather than toggling it: arg1 1 drives 0x400 with mask
		// 32, arg1 2 drives 0x200 with mask 64, and arg1 3 drives 0x80 with mask 256.
		case 3 :
			switch ( arg1) {
			case 1:
				DocTypeHelper fontEditor = ((TextStyleEditor)TextEditor.getInstance()).charEditor;
				final EV.FONT_INFO stFontInfoEditor = fontEditor.evInterface.IGetFontAttInfo_Editor();
				stFontInfoEditor.fontAtt.nMaskFontAttEx = 0;
				stFontInfoEditor.fontAtt.nMaskFontAtt = 32;
				
				if (1 == arg2) {
					stFontInfoEditor.fontAtt.nFontAtt |= 0x400;
				}
				else {
					stFontInfoEditor.fontAtt.nFontAtt &= ~0x400;
				}
				
				stFontInfoEditor.bUndo = true;
				fontEditor.evInterface.ISetFontAttribute(stFontInfoEditor);
				break;
			case 2:
				DocTypeHelper fontEditorUn = ((TextStyleEditor)TextEditor.getInstance()).charEditor;
				final EV.FONT_INFO stFontInfoUn = fontEditorUn.evInterface.IGetFontAttInfo_Editor();
				stFontInfoUn.fontAtt.nMaskFontAttEx = 0;
				stFontInfoUn.fontAtt.nMaskFontAtt = 64;
				
				if (1 == arg2) {
					stFontInfoUn.fontAtt.nFontAtt |= 0x200;
				}
				else {
					stFontInfoUn.fontAtt.nFontAtt &= ~0x200;
				}
				
				stFontInfoUn.bUndo = true;
				fontEditorUn.evInterface.ISetFontAttribute(stFontInfoUn);
				break;
				
			case 3:
				DocTypeHelper fontEditorOver	= ((TextStyleEditor)TextEditor.getInstance()).charEditor;
				final EV.FONT_INFO stFontInfoOver	= fontEditorOver.evInterface.IGetFontAttInfo_Editor();
		    	stFontInfoOver.fontAtt.nMaskFontAttEx 	= 0;
		    	stFontInfoOver.fontAtt.nMaskFontAtt		= 256;
		    	
		    	if (1 == arg2)
		    		stFontInfoOver.fontAtt.nFontAtt |= 0x80;
		    	else
		    		stFontInfoOver.fontAtt.nFontAtt &= ~0x80;
		    	
		    	stFontInfoOver.bUndo = true;
		    	fontEditorOver.evInterface.ISetFontAttribute(stFontInfoOver);
				break;
			default: 
				break;
			}
			break;
		
		default:
			break;
		}
	}
}
