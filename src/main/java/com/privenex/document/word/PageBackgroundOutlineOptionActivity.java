/*
 * Lets the user choose four page-outline spacings (top, left, bottom, right) with wheel buttons,
 * each in the range 0 to 31. The starting values come from the TopSpace, LeftSpace, RightSpace and
 * BottomSpace extras. Each wheel reports its selection through the shared handler, whose message
 * code sends arg1 to the matching field. The menu action returns the four current values with
 * RESULT_OK and finishes. setupContent rebuilds the layout, titles and wheels from the fields, so
 * it can run again after a window color change without losing the chosen values.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.review.actions.TextUpdater;
import ui.keyboard.DisplayUtil;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;

import com.privenex.common.widget.WheelButton;

public class PageBackgroundOutlineOptionActivity extends ColorBitmapActivity implements ActionBarPresenter.ActionBarListener {
	public enum SpaceLimit {
		/**
		 * COUNT is derived from the other two: 31 - 0 + 1 = 32 values. It must be declared after
		 * MIN and MAX, because its argument reads their already initialized values.
		 */
		MIN(0), MAX(31), COUNT(SpaceLimit.MAX.value - SpaceLimit.MIN.value + 1)
		;

		public final int value;
		SpaceLimit(int value) {
			this.value = value;
		}
	}

	/**
	 * This array runs parallel to wheelTitleTextIds: the view at index i gets the string at index
	 * i, so both arrays must keep the same length and order.
	 */
	public int[] wheelTitleIds = new int[] {
		IdRes.option_title, IdRes.outline_top_title, IdRes.outline_left_title, IdRes.outline_bottom_title, IdRes.outline_right_title
	};
	public int[] wheelTitleTextIds = new int[] {
		StringRes.dm_word_outline_options_title, StringRes.dm_word_outline_options_top, StringRes.dm_word_outline_options_left, StringRes.dm_word_outline_options_bottom, StringRes.dm_word_outline_options_right
	};
	public TextUpdater tabItems;
	public int topSpace;
	public int leftSpace;
	public int bottomSpace;
	public int rightSpace;

	@Override
	public void onMenuClick(int dlgId) {
		Intent intent = new Intent();
		// The result keys differ from the keys read in onCreate, so a caller must read these
		// names.
		intent.putExtra("top_outline_space", this.topSpace);
		intent.putExtra("left_outline_space", this.leftSpace);
		intent.putExtra("right_outline_space", this.rightSpace);
		intent.putExtra("bottom_outline_space", this.bottomSpace);
		this.setResult(RESULT_OK, intent);

		this.finish();
	}

	@Override
	public void onLocaleChanged(int dlgId) {
		if (this.menuController != null) {
			this.menuController.onOrientationChanged(dlgId);
		}
		this.tabItems.applyToViews();
	}


	@Override
	public void setWindowColor(int dlgId) {
		if (this.menuController != null) {
			this.menuController.onPenModeChanged(dlgId);
		}

		DisplayUtil.applyWindowColor(getWindow(), dlgId);

		// Rebuilding resets the layout, but the chosen spacings survive because the wheels are
		// initialized from the fields.
		setupContent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// A key missing from the extras reads as 0, the lowest value on the wheel.
		this.topSpace = extras.getInt("TopSpace");
		this.leftSpace = extras.getInt("LeftSpace");
		this.rightSpace = extras.getInt("RightSpace");
		this.bottomSpace = extras.getInt("BottomSpace");

		setupContent();
	}

	public final void setupContent() {
		if (this.tabItems == null) {
			this.tabItems = new TextUpdater();
		} else {
			// Clearing drops the titles from the previous layout, so a later locale refresh only
			// touches the views now on screen.
			this.tabItems.items.clear();
		}

		setContentView(LayoutIds.word_page_background_outline_option);

		for (int i = 0; i < this.wheelTitleIds.length; i++) {
			TextView title = (TextView)findViewById(this.wheelTitleIds[i]);
			int textId = this.wheelTitleTextIds[i];
			this.tabItems.items.add(new TextUpdater.TextUpdateItem(1, title, textId));
		}
		this.tabItems.applyToViews();

		// A new controller replaces the earlier one each time the content is rebuilt.
		this.menuController = new PenDrawController(this, this, DialogType.PAGE_BACKGROUND_OUTLINE_OPTION);
		this.menuController.show();

		setupWheel((WheelButton)findViewById(IdRes.outline_top), this.topSpace, 0);
		setupWheel((WheelButton)findViewById(IdRes.outline_left), this.leftSpace, 1);
		// The codes do not follow the view order: bottom is 3 and right is 2, which matches the
		// handler's cases.
		setupWheel((WheelButton)findViewById(IdRes.outline_bottom), this.bottomSpace, 3);
		setupWheel((WheelButton)findViewById(IdRes.outline_right), this.rightSpace, 2);
	}

	public final void setupWheel(WheelButton wheelButton, int currentValue, int code) {
		wheelButton.configure(this, 4, 6);
		wheelButton.setupIntWheelRange(
				SpaceLimit.MIN.value, SpaceLimit.MAX.value
				, SpaceLimit.COUNT.value, 1
				, currentValue, -1);
		// All the wheels share one handler and differ only in messageCode, which decides which
		// field a selection updates.
		wheelButton.handler = handler;
		wheelButton.messageCode = code;
		wheelButton.setGalleryHandler();
	}

	// The message code identifies the side, arg1 carries the selected space
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}

			// A message code outside 0 to 3 changes nothing.
			switch (msg.what) {
			case 0:
				PageBackgroundOutlineOptionActivity.this.topSpace = msg.arg1;
				break;
			case 1:
				PageBackgroundOutlineOptionActivity.this.leftSpace = msg.arg1;
				break;
			case 2:
				PageBackgroundOutlineOptionActivity.this.rightSpace = msg.arg1;
				break;
			case 3:
				PageBackgroundOutlineOptionActivity.this.bottomSpace = msg.arg1;
				break;
			}
		}
	};
}
