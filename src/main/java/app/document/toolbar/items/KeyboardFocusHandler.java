/*
 * Key callback for a toolbar item that lets left, right, Enter, Escape and Back reach default
 * handling and consumes every other key-down event.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.input.KeyForwarder.KeyCallback;

public class KeyboardFocusHandler extends ToolbarItemBase implements KeyCallback {
	public View view;
	public Button button;
	public Activity activity;
	public LinearLayout layout;
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Key-up and other actions return false, so a released key is never consumed here.
		if (KeyEvent.ACTION_DOWN != event.getAction())
			return false;
		
		// 左右方向键、回车交给默认处理；返回键与 Esc 先清除按钮焦点；其余按键被消费
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_ENTER:
			return false;
		case KeyEvent.KEYCODE_ESCAPE:
		case KeyEvent.KEYCODE_BACK:
			// button must be assigned before Escape or Back arrives, since it is used here without
			// a null check.
			button.clearFocus();
			return false;
		}
		
		return true;
	}
}
