/*
 * Makes the read-aloud mode icon a toggle for where reading starts. A press shows the pressed
 * background; a release restores the transparent one and flips scrollPosition through
 * setPageIndicator, from 2 to 1 with the read-aloud icon or from 1 to 2 with the start-point icon
 * and a mode-change toast. Every event is consumed.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import android.view.MotionEvent;
import android.view.View;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.StringRes;
import app.toast.ToastManager;

public class TtsModeTouchListener implements View.OnTouchListener
{
	public final TextEditFragment activity;
	
	public TtsModeTouchListener(TextEditFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev)
	{
		int action = ev.getAction();
		switch(action)
		{
			case MotionEvent.ACTION_DOWN:
			  // Signalize the touch
			  this.activity.viewHolder.formatIcon.setBackgroundResource(DrawableIds.bg_pressed);
			  break;
			case MotionEvent.ACTION_UP:
			  this.activity.viewHolder.formatIcon.setBackgroundColor(this.activity.getResources().getColor(ColorRes.officeview_transparent));
			  // Any scrollPosition other than 1 or 2 leaves the setting and the icon unchanged on
			  // release.
			  if(activity.scrollPosition == 2)
			  {
			    this.activity.viewHolder.formatIcon.setImageResource(DrawableIds.title_ico_tts);
			    activity.setPageIndicator(1);
			  }
			  else if(activity.scrollPosition == 1)
			  {
			    this.activity.viewHolder.formatIcon.setImageResource(DrawableIds.title_ico_startpoint);
			    ToastManager.instance.showResourceFromFragment(activity, StringRes.dm_msg_tts_modechange);
			    activity.setPageIndicator(2);
			  }
			  break;
		}
		return true;
	}
}
