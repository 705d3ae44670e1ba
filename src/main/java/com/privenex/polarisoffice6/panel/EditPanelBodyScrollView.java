package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ScrollView;

import app.editor.panel.SnapFlingListener;

/**
 * Body of an edit panel: after a drag it snaps to the nearest section label, a fling moves to the
 * next focus view.
 */
public class EditPanelBodyScrollView extends ScrollView {
	public Handler handler;
	public Runnable scrollRunnable;
	public View.OnTouchListener touchListener;
	public GestureDetector.OnGestureListener gestureListener = new SnapFlingListener(this);
	public GestureDetector gestureDetector;
	public View[] tabButtons = new View[5];
	public View[] labelViews = new View[16];
	public View[] childViews = new View[16];
	public int childCount;
	public int lastScrollY;
	public int scrollDelta;
	public boolean flingDisabled;

	public EditPanelBodyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addAnchor(View label) {
		for (int i = 0; i < labelViews.length; i++) {
			if (labelViews[i] == null) {
				labelViews[i] = label;
				return;
			}
		}
	}

	public void addFocusView(View view) {
		if (childCount < childViews.length)
			childViews[childCount++] = view;
	}

	public void scrollToGrid(View grid) {
		if (grid != null)
			smoothScrollTo(0, grid.getTop());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollDelta += t - oldt;
		lastScrollY = t;
		if (handler != null && scrollRunnable != null) {
			handler.removeCallbacks(scrollRunnable);
			handler.postDelayed(scrollRunnable, 100);
		}
	}
}
