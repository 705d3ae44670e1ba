/*
 * Timer tick that flushes the owning manager's queued guides to its handler, then after its tenth
 * tick cancels the task and the manager's timer and interrupts the popup's thread.
 */
package app.dialogs;

import android.os.Message;

import java.util.TimerTask;

public class GuideTimerTask extends TimerTask  {

	public GuideTimerTask(TableGuideManager mgr) {
		super();
		this.owner = mgr;
	}
	
	public final TableGuideManager owner;
	public int cnt = 0;

	@Override
	public void run() {
		cnt++;
		// With the 100 ms period set by addGuide, the sixth tick (about 500 ms in) is the first to
		// flush, unless over 999 guides are already queued.
		if (owner.guides.size() > 0 && 
			(cnt > 5 || owner.guides.size() > 999)) {
			Message msg = new Message();
			msg.what = 0;
			owner.handler.sendMessage(msg);
		}
		if (cnt > 10) {
			if (owner.timerTask != null) {
				owner.timerTask.cancel();
				owner.timerTask = null;
			}
			owner.timer.cancel();
			owner.timer = null;
			if (owner.popup != null && owner.popup.thread != null) {
				owner.popup.thread.interrupt();
			}
		}
	}

}
