/*
 * Shows and hides the soft keyboard for an activity's focused view. An instance caches the
 * activity, its InputMethodManager, a Handler and a ShowKeyboardTask that reads showFlags, which
 * starts as SHOW_IMPLICIT. The static methods instead look up the manager on every call. Hiding
 * happens only when the focused view is attached to a window.
 */
package ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * SoftKeyboard Manager 역할
 *
 */
public class SoftKeyboardHelper {
	public Activity									activity;
	public InputMethodManager						inputMethodManager;
	public Handler									handler;
	/**
	 * The task reads showFlags each time it runs, so changing showFlags affects later runs.
	 */
	public Runnable									showKeyboardTask;
	public int										showFlags;

	public SoftKeyboardHelper(Activity activity) {
		this.activity = activity;
		// A no-argument Handler binds to the constructing thread's Looper, so the helper must be
		// built on a thread that has one, such as the main thread.
		handler = new Handler();
		this.showKeyboardTask = new ShowKeyboardTask(this);
		this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.showFlags = InputMethodManager.SHOW_IMPLICIT;
	}

	// 활성화 되어 있는 포근스 위젯을 가져와서 키보드 해제하기
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// hideSoftInputFromWindow needs the window token, which is null while the view is
		// detached, so the hide is skipped then.
		if (view != null && view.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}		
	}

	public void hideCurrentKeyboard() {
		View view = activity.getCurrentFocus();
		if (view != null && view.getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}		
	}

	// 활성화 되어 있는 포근스 위젯을 가져와서 키보드 활성화하기
	public static void showKeyboardDelayed(Activity activity) {
		
		final Activity activityRef = activity;	

		Runnable showKeyboardTask = new Runnable() {
			@Override
			public void run() {
				View view = activityRef.getCurrentFocus();
				// Focus is read when the task runs, not when it is posted, so a view focused
				// during the delay is the one shown.
				if (view == null) return;
				InputMethodManager imm = (InputMethodManager)activityRef.getSystemService(
					Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		};	
		
		Handler handler = new Handler();
		// Posts the task 300 ms later on the calling thread's Looper.
		handler.postDelayed(showKeyboardTask, 300);
	}
	
}
