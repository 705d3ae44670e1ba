/*
 * Popup window that hosts an edit panel's layout below the activity's action bar and status bar,
 * on the right, or on the left for a right-to-left locale. show creates a new window after
 * dismissing the one in the static current field, inflateContent sets its content, and showPopup
 * sizes and places it and records it in current. current is cleared by dismiss and by a listener
 * on the activity's decor view when that view detaches, so no window is kept there after the
 * activity's window goes away.
 */
package app.editor.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.editor.R;
import app.editor.core.DocumentFragmentBase;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

public class EditPanelPopupWindow extends PopupWindow {

	public Activity activity = null;

	public DocumentFragmentBase host = null;
	/**
	 * The last popup created by show or shown by showPopup, until it is dismissed or its activity's window is
	 * detached. Only one is kept showing, because show dismisses the previous one first.
	 */
	public static EditPanelPopupWindow current;

	private View.OnAttachStateChangeListener detachListener;

	/**
	 * A failure while dismissing the old popup is swallowed, and the new one is stored as current
	 * before it is shown.
	 */
	public static EditPanelPopupWindow show(Activity activity, DocumentFragmentBase host) {
		if (current != null && current.isShowing()) {
			try {
				current.dismiss();
				current = null;
			} catch (Exception e) {
			}
		}
		return current = new EditPanelPopupWindow(activity, host);
	}

	/**
	 * Used in place of the action bar height when no host fragment is set.
	 */
	public int offsetY = 0;
	public int layoutResId = 0;

	/**
	 * Throws NullPointerException for a null activity. Size comes from the panel dimensions, and
	 * touches outside the popup reach DismissOnTouchListener, which closes it.
	 */
	public EditPanelPopupWindow(Activity activity, DocumentFragmentBase host) {
		this.activity = activity;
		this.host = host;

		if (this.activity == null)
			throw new NullPointerException("EditPanelPopupWindow create failed, activity is NULL");

		int popupWidth = activity.getResources().getDimensionPixelSize(R.dimen.panel_popup_width);
		int popupHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.panel_popup_height);

		setWindowLayoutMode(0, 0);
		setWidth(popupWidth);
		setHeight(popupHeight);
		setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), (Bitmap) null));
		setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setTouchInterceptor(new DismissOnTouchListener(this));
	}

	/**
	 * Panel height limited to the screen height left below the bars: a 1920 pixel screen with a
	 * 168 pixel bar and 72 pixel status bar leaves 1680, so a taller panel is cut to 1680.
	 */
	public final int computeHeight() {
		int popupHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.panel_popup_height);
		Point size = new Point();

		int barAndToolbarHeight = 0;
		int statusBarHeight = 0;

		if (host == null) {
			barAndToolbarHeight = offsetY;
			statusBarHeight = DisplayUtil.getStatusBarHeight(activity.getWindow());
		} else {
			barAndToolbarHeight = host.getActionBarHeight();
			statusBarHeight = DisplayUtil.getStatusBarHeight(host.getActivityWindow());
		}

		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getSize(size);
		int screenHeight = (int) size.y - (barAndToolbarHeight + statusBarHeight);
		if (popupHeight > screenHeight) {
			popupHeight = screenHeight;
		}
		return popupHeight;
	}

	/**
	 * The given layout is inflated into the base layout's main linear layout, and the whole base
	 * view becomes the content.
	 */
	public void inflateContent(int layoutId) {
		this.layoutResId = layoutId;

		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contentView = layoutInflater.inflate(R.layout.panel_edit_base, null);
		LinearLayout panelLayout = (LinearLayout) contentView.findViewById(R.id.panel_main_base_layout);

		layoutInflater.inflate(this.layoutResId, panelLayout);
		setContentView(contentView);
	}

	@Override
	public void dismiss() {
		// Another popup may have replaced current since this one was shown, so only a matching
		// reference is cleared.
		if (current == this)
			current = null;
		if (detachListener != null) {
			activity.getWindow().getDecorView().removeOnAttachStateChangeListener(detachListener);
			detachListener = null;
		}
		super.dismiss();
	}

	public void showPopup() {
		int barAndToolbarHeight = 0;
		int statusBarHeight = 0;

		if (host == null) {
			barAndToolbarHeight = offsetY;
			statusBarHeight = DisplayUtil.getStatusBarHeight(activity.getWindow());
		} else {
			barAndToolbarHeight = host.getActionBarHeight();
			statusBarHeight = DisplayUtil.getStatusBarHeight(host.getActivityWindow());
		}
		// Offset that puts the popup just below both bars.
		int y = barAndToolbarHeight + statusBarHeight;

		setHeight(computeHeight());

		current = this;
		// Registered once per window; it removes itself on detach, so a later showPopup registers
		// it again.
		if (detachListener == null) {
			detachListener = new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					v.removeOnAttachStateChangeListener(this);
					detachListener = null;
					if (current == EditPanelPopupWindow.this)
						current = null;
				}
			};
			activity.getWindow().getDecorView().addOnAttachStateChangeListener(detachListener);
		}

		try {
			int gravity = Gravity.TOP | Gravity.RIGHT;
			if (activity != null && DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale)) {
				gravity = Gravity.TOP | Gravity.LEFT;
			}
			showAtLocation(activity.getWindow().getDecorView(), gravity, 0, y);

		} catch (WindowManager.BadTokenException e) {
			UiUtils.logInfo("[camellia]", "BadTokenException.....");
		}
	}
}
