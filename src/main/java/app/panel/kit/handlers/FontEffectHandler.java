/*
 * Applies underline-style choices from a FontEffectButton: what 31 uses mainButton, 32 uses
 * subButton and 33 uses shadowButton. Each passes a type from getUnderlineType to TextEditor's
 * setParagraphFormat, and any other what is ignored.
 */
package app.panel.kit.handlers;

import android.os.Handler;
import android.os.Message;

import com.privenex.polarisoffice6.panel.kit.FontEffectButton;

import office.text.style.TextEditor;

/**
 * arg2 1 selects the item in arg1, which is 1-based (setSelection gets arg1 - 1). Any other arg2
 * resets the effect through getUnderlineType(button, 0).
 */
public class FontEffectHandler extends Handler {

	public final FontEffectButton button;
	
	public FontEffectHandler(FontEffectButton button) {
		this.button = button;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		final int arg1 = msg.arg1;
		
		switch( msg.what ) {
		case 31 : 
			// mainButton is cleared before either branch, so a reset leaves it with nothing
			// selected. The reset also deselects bold entry 2 and applies the button state with
			// color 0.
			button.mainButton.clearSelection();
			if (1 == msg.arg2) {
				if (button.subButton != null) {
					button.subButton.clearSelection();
				}
				button.mainButton.setSelection(msg.arg1 - 1);
				TextEditor.getInstance().setParagraphFormat(FontEffectButton.getUnderlineType(button, msg.arg1), true);
			}else {
				button.boldButton.deselect(2);
				button.applyState(true, false, true, 0L);
				TextEditor.getInstance().setParagraphFormat(FontEffectButton.getUnderlineType(button, 0), false);
			}
			break;
			
		case 32 : 
			button.subButton.clearSelection();
			if (1 == msg.arg2) {
				button.mainButton.clearSelection();
				button.subButton.setSelection(msg.arg1 - 1);
				// Sub-button types follow the main ones by 5: arg1 1 asks getUnderlineType for 6,
				// and arg1 3 asks for 8.
				TextEditor.getInstance().setParagraphFormat(FontEffectButton.getUnderlineType(button, msg.arg1 + 5), true);
			}else {
				button.boldButton.deselect(2);
				button.applyState(true, false, true, 0L);
				TextEditor.getInstance().setParagraphFormat(FontEffectButton.getUnderlineType(button, 0), false);
			}
			break;
			
		case 33 : 
			// Unlike 31 and 32, the reset branch leaves shadowButton's selection and the button
			// state untouched.
			if (1 == msg.arg2) {
				button.shadowButton.clearSelection();
				button.shadowButton.setSelection(arg1 - 1);
				TextEditor.getInstance().setParagraphFormat(FontEffectButton.getUnderlineType(button, msg.arg1), true);
			}else {
				TextEditor.getInstance().setParagraphFormat(FontEffectButton.getUnderlineType(button, 0), false);
			}
			break;
		}
	}

}
