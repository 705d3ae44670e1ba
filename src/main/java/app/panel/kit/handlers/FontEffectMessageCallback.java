/*
 * Pushes the colorPanel's current color into the engine's font attributes. It reads FONT_INFO,
 * sets bit 0x100 of nFontAtt, stores the color in stUColor under mask 4194304 with bUndo set, and
 * writes the result back. Returning true marks the message as handled, so the Handler's own
 * handleMessage is not called.
 */
package app.panel.kit.handlers;

import android.os.Handler;
import android.os.Message;

import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.panel.kit.FontEffectButton;

import app.docs.DocTypeHelper;
import office.text.style.TextEditor;
import office.text.style.TextStyleEditor;

public class FontEffectMessageCallback implements Handler.Callback {

	public final FontEffectButton button;
	
	public FontEffectMessageCallback(FontEffectButton button) {
		this.button = button;
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		final int color = button.colorPanel.getColor();
		
		// 선택한 색을 밑줄 색으로 적용
		DocTypeHelper charEditor = ((TextStyleEditor) TextEditor.getInstance()).charEditor;
		EV.FONT_INFO stFontInfo = charEditor.evInterface.IGetFontAttInfo_Editor();
		stFontInfo.fontAtt.nMaskFontAttEx = 0;
		stFontInfo.fontAtt.nMaskFontAtt = 4194304; 
		stFontInfo.fontAtt.nFontAtt |= 0x100;
		stFontInfo.fontAtt.stUColor.nColor = color;
		stFontInfo.bUndo = true;
		charEditor.evInterface.ISetFontAttribute(stFontInfo);
		
		return true;
	}

}
