/*
 * Passes each touch to the gesture detector first and stops there when the detector consumes it.
 * Otherwise, if the editor has undo history, it clears editCtrl's changed flag and sets it again
 * 2000 ms later on the UI thread through uiHandler. It returns false, so the view still handles
 * the touch.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class TouchTimerListener implements View.OnTouchListener
{
	public final TextEditFragment activity;
	
	public TouchTimerListener(TextEditFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		
		if( activity.gestureDetector.onTouchEvent( event ))
			return true;
		
		if( activity.editCtrl.hasHistory() ) {
			activity.editCtrl.setChanged( false );
			// Each touch gets its own Timer, so quick touches queue several restores; the task
			// cancels its timer after it runs, which ends that timer's thread.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					// setChanged touches the editor, so it is posted to uiHandler rather than run
					// on the timer thread.
					activity.uiHandler.post(new Runnable() {
						@Override
						public void run() {
							activity.editCtrl.setChanged(true);
						}
					});
				}
			}, 2000);
		}
			
		return false;
	}
}
