/*
 * Lazily created singleton that queues guide entries and hands them in batches to a
 * SpellCheckController. addGuide with flag 0 appends an entry and restarts a GuideTimerTask every
 * 100 ms, which later posts message 0 to handler. The handler snapshots the queue, empties it, and
 * passes the snapshot to a new controller. Any other flag replaces the queue with the single entry
 * and leaves the timer alone. Message 1 also passes docInfo and rect, which callers must set
 * first.
 */
package app.dialogs;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import office.docview.engine.DocViewHost;

/**
 * Collects guides and hands them to a popup once the timer task fires.
 */
public class TableGuideManager {
	public static TableGuideManager instance = null;
	public SpellCheckController popup = null;
	public Activity activity;
	public DocViewHost docInfo;
	public Rect rect = null;
	public ArrayList<GuideInfo> guides = new ArrayList<GuideInfo>();
	public Timer timer = null;
	public TimerTask timerTask = null;

	public static synchronized TableGuideManager getInstance() {
		if (instance == null) {
			instance = new TableGuideManager();
		}
		return instance;
	}

	public TableGuideManager() {
		timer = new Timer();
	}

	public class GuideInfo {
		public String label = null;
		public int kind, top, left, right, bottom, width, height;

		/**
		 * Parameters run top, bottom, left, right, unlike the field declaration order.
		 */
		public GuideInfo(String label, int kind, int top, int bottom, int left, int right, int width,
				int height) {
			this.label = label;
			this.kind = kind;
			this.top = top;
			this.bottom = bottom;
			this.left = left;
			this.right = right;
			this.width = width;
			this.height = height;
		}
	}

	public void addGuide(String label, int kind, int top, int bottom, int left, int right, int width,
			int height, int flag) {
		GuideInfo guideinfo = new GuideInfo(label, kind, top, bottom, left, right, width, height);
		if (flag == 0) {
			guides.add(guideinfo);
			if (timer == null) {
				timer = new Timer();
			}
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			// Replacing the task resets its tick count, so each new guide pushes the first flush
			// back to roughly 500 ms later.
			timerTask = new GuideTimerTask(this);
			timer.schedule(timerTask, 0, 100);
		} else {
			guides.clear();
			guides.add(guideinfo);
		}
	}
	
	/**
	 * The no-argument Handler uses the looper of the thread that constructs the manager, that is,
	 * the first caller of getInstance.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The controller receives the snapshot; removing exactly those entries leaves the
			// queue empty for the next batch.
			ArrayList<GuideInfo> target = (ArrayList<GuideInfo>)guides.clone();
			guides.removeAll(target);
			switch (msg.what) {
			case 0:
				popup = new SpellCheckController(activity);
				popup.requestSuggestions(target, 0);
				break;
			case 1:
				popup = new SpellCheckController(activity);
				popup.listener = docInfo;
				popup.wordRect = rect;
				popup.requestSuggestions(target, 1);
				break;
			}
		}
	};

}
