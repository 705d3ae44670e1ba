/*
 * Gives formatIcon press feedback and switches modes when the touch is released. A down event sets
 * the pressed background. An up event clears it to transparent and then acts on scrollPosition.
 * For 1, it shows the start-point icon, shows the mode-change toast and sets the page indicator to
 * 2. For 2, it shows the TTS icon and sets the page indicator to 1. The listener always returns
 * true, so the view's own click handling never sees these touches.
 */
package app.text.editor;

import android.view.MotionEvent;
import android.view.View;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.StringRes;
import app.toast.ToastManager;

public class TtsTouchListener implements View.OnTouchListener
{
	public final TextEditFragment editor;
	
	public TtsTouchListener(TextEditFragment editor)
	{
		this.editor = editor;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		int result = motionEvent.getAction();
		switch (result)
		{
			case MotionEvent.ACTION_DOWN:
				editor.viewHolder.formatIcon.setBackgroundResource(DrawableIds.bg_pressed);
				break;
			case MotionEvent.ACTION_UP:
				editor.viewHolder.formatIcon.setBackgroundColor(editor.getResources().getColor(ColorRes.officeview_transparent));
				// Values other than 1 and 2 only reset the background, and scrollPosition itself
				// is never changed here.
				switch (editor.scrollPosition)
				{
					case 1:
						editor.viewHolder.formatIcon.setImageResource(DrawableIds.title_ico_startpoint);
						ToastManager.instance.showResourceFromFragment(editor, StringRes.dm_msg_tts_modechange);
						editor.setPageIndicator(2);
						break;
					case 2:
						editor.viewHolder.formatIcon.setImageResource(DrawableIds.title_ico_tts);
						editor.setPageIndicator(1);
						break;
				}
				break;
		}
		return true;
	}
}
