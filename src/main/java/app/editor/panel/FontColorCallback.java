/*
 * Applies the color shown on the font panel's color button to the text editor's current font
 * attributes whenever a message arrives, ignoring what the message contains. It reads the font
 * info from the engine, writes the color into both color fields, sets the masks and writes the
 * info back.
 */
package app.editor.panel;

import android.os.Handler;
import android.os.Message;

import app.docs.DocTypeHelper;
import office.text.style.TextEditor;
import office.text.style.TextStyleEditor;
import com.privenex.office.evengine.EV;

public class FontColorCallback implements Handler.Callback {

	public final FontPanel colorPanel;
	public FontColorCallback(FontPanel font) {
		colorPanel = font;
	}

	@Override
	public boolean handleMessage(Message msg) {
		TextEditor textEditor = TextEditor.getInstance();
		// The color is taken from the button when the message is handled, not when the callback is
		// created.
		int color = colorPanel.fontColorButton.getColor();
		DocTypeHelper engine = ((TextStyleEditor) textEditor).charEditor;
		EV.FONT_INFO info = engine.evInterface.IGetFontAttInfo_Editor();
		EV.FONT_ATT fontAtt = info.fontAtt;
		fontAtt.nFColor = color;
		fontAtt.stFColor.nColor = color;
		fontAtt.nMaskFontAtt = 16384;
		fontAtt.nMaskFontAttEx = 0;
		info.bUndo = true;
		engine.evInterface.ISetFontAttribute(info);
		return true;
	}
}
