/*
 * Offers each touch to gestureDetector first and consumes the touches it handles. For other
 * touches, when editCtrl has history, its changed flag is cleared and a one-shot Timer restores it
 * after 2000 ms. The restore is posted through uiHandler so setChanged runs on that handler's
 * thread. The touch is returned unconsumed so the view still processes it.
 */
package app.text.editor;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class TouchTimerListener implements View.OnTouchListener
{
	public final TextEditFragment editor;
	
	public TouchTimerListener(TextEditFragment editor) 
	{
		this.editor = editor;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		if (editor.gestureDetector.onTouchEvent(motionEvent))
		{
			return true;
		}
	
		if (editor.editCtrl.hasHistory())
    	{
    		editor.editCtrl.setChanged(false);
    		// Each qualifying touch creates its own Timer; cancelling it inside run ends that
    		// timer's thread once it has fired.
    		final Timer timer = new Timer();
    		timer.schedule(new TimerTask(){
				@Override
				public void run() {
					timer.cancel();
					editor.uiHandler.post(new Runnable(){
						@Override
						public void run() {
							editor.editCtrl.setChanged(true);
						}});
				}}, 2000);
    	}
		return false;
	}
}
