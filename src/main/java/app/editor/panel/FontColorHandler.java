/*
 * Applies the host panel's background colour button value to the current text when a message
 * arrives. Unless arg2 is 1, it reads the editor's current font attributes, fills the background
 * colour entry, sets the attribute mask with bUndo true and sends the record back with
 * ISetFontAttribute.
 */
package app.editor.panel;

import android.os.Handler;
import android.os.Message;

import com.privenex.office.evengine.EV;

import app.docs.DocTypeHelper;
import office.text.style.TextEditor;
import office.text.style.TextStyleEditor;

public class FontColorHandler implements Handler.Callback {
    public final FontPanel host;

    public FontColorHandler(FontPanel host) {
        this.host = host;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message with arg2 of 1 changes nothing but is still reported as handled.
        if(msg.arg2 == 1) {
            return true;
        } else {
            TextEditor manager = TextEditor.getInstance();
            int color = this.host.bgColorButton.getColor();
            DocTypeHelper controller = ((TextStyleEditor) manager).charEditor;
            EV.FONT_INFO fontInfo = controller.evInterface.IGetFontAttInfo_Editor();
            EV.COLOR_INFO bgColor = fontInfo.fontAtt.stBColor;
            bgColor.nColor = color;
            // -1 means no background color
            bgColor.bNoColor = color == -1;
            bgColor.bAutoColor = 0;
            bgColor.nThemePaletteIndex = 0;
            fontInfo.fontAtt.nMaskFontAtt = 32768;
            fontInfo.fontAtt.nMaskFontAttEx = 0;
            fontInfo.bUndo = true;
            controller.evInterface.ISetFontAttribute(fontInfo);
            return true;
        }
    }
}
