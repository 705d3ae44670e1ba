/*
 * Hosts a tabbed page-background dialog. onCreate builds its tabs through TabFragmentSwitcher: a
 * gradient page-color tab when the docType extra is 6, and otherwise an optional watermark tab
 * plus a plain page-color tab; the border and page-outline tabs are always added. Each fragment
 * that implements Applicable is collected as it attaches. Pressing the action-bar menu calls apply
 * on each collected fragment in attach order and then closes the activity. Tab titles are recorded
 * in a TextUpdater so a locale change can rewrite them.
 */
package com.privenex.document.word;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.pagebackground.GradientBackgroundFragment;
import app.pagebackground.PageBackgroundApplyToFragment;
import app.pagebackground.PageBackgroundColorFragment;
import app.pagebackground.PageBackgroundPageFragment;
import app.pagebackground.PageBackgroundWatermarkFragment;
import app.review.actions.TabFragmentSwitcher;
import app.review.actions.TextUpdater;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;

import java.util.ArrayList;
import java.util.List;

public class PageBackgroundActivity extends ColorBitmapActivity implements ActionBarPresenter.ActionBarListener {
	public enum TabAlignment {
		LEFT, CENTER, RIGHT
	}

	public interface Applicable {
		void apply();
	}

	/**
	 * Filled by onAttachFragment in attach order; it stays null until the first fragment attaches.
	 */
	public List<Applicable> applicableFragments;
	public TextUpdater tabItems;

	@Override
	public void onMenuClick(int toolId) {
		// Each collected fragment commits its own settings before the dialog finishes, in the
		// order the fragments attached.
		for (Applicable fragment : this.applicableFragments) {
			fragment.apply();
		}
		finish();
	}

	@Override
	public void onLocaleChanged(int dlgId) {
		// The controller is guarded against null, then every recorded tab title is reloaded from
		// its string id.
		if (this.menuController != null) {
			this.menuController.onOrientationChanged(dlgId);
		}
		this.tabItems.applyToViews();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Fragments can attach during super.onCreate, before anything else in this class has run,
		// so the list is created on demand here.
		if (this.applicableFragments == null) {
			this.applicableFragments = new ArrayList<>();
		}

		if (fragment instanceof Applicable) {
			this.applicableFragments.add((Applicable)fragment);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.word_page_background);

		this.menuController = new PenDrawController(this, this, DialogType.PAGE_BACKGROUND);
		this.menuController.show();

		final TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
		tabHost.setup();


		Intent filenameintent = getIntent();
		// A missing extra defaults to 0, which is neither 6 nor 29, so the non-gradient branch
		// runs with the watermark tab included.
		int nDcodType = filenameintent.getIntExtra("key_filename", 0);
		int nDocExtType = filenameintent.getIntExtra("docExt", 0);

		Bundle arguments = new Bundle();
		arguments.putInt("docType", nDcodType);
		arguments.putInt("docExtType", nDocExtType);
		TabFragmentSwitcher fragments = new TabFragmentSwitcher(this, tabHost, IdRes.tabcontent);
		// Example: docType 6 gives three tabs (page color, border, page outline). Any other
		// docType gives four, or three when docExt is 29 because the watermark tab is skipped.
		if (nDcodType == 6) {
			fragments.addTab(tabHost.newTabSpec("pagecolor").setIndicator(createTabIndicator(TabAlignment.CENTER, StringRes.dm_word_pagebackground_tab_page_color)), GradientBackgroundFragment.class, arguments);
		} else {
			// No watermark tab for this document extension type
			if (nDocExtType != 29) {
				// Unlike every other tab, the watermark fragment receives no arguments bundle.
				fragments.addTab(tabHost.newTabSpec("watermark").setIndicator(createTabIndicator(TabAlignment.LEFT, StringRes.dm_word_pagebackground_tab_watermark)), PageBackgroundWatermarkFragment.class, null);
			}
			fragments.addTab(tabHost.newTabSpec("pagecolor").setIndicator(createTabIndicator(TabAlignment.CENTER, StringRes.dm_word_pagebackground_tab_page_color)), PageBackgroundColorFragment.class, arguments);
		}

		fragments.addTab(tabHost.newTabSpec("outline").setIndicator(createTabIndicator(TabAlignment.CENTER, StringRes.dm_border)), PageBackgroundApplyToFragment.class, arguments);
		fragments.addTab(tabHost.newTabSpec("pageoutline").setIndicator(createTabIndicator(TabAlignment.RIGHT, StringRes.dm_word_pagebackground_tab_page_outline)), PageBackgroundPageFragment.class, arguments);
	}

	public final View createTabIndicator(TabAlignment alignment, final int tabTextId) {

		final LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tabIndicator = null;
		// The alignment only chooses which tab layout is inflated. In onCreate, LEFT is used only
		// for the watermark tab and RIGHT only for the last tab.
		switch (alignment) {
		case LEFT:
			tabIndicator = inflater.inflate(LayoutIds.cm_tab_left, null);
			break;
		case CENTER:
			tabIndicator = inflater.inflate(LayoutIds.cm_tab_center, null);
			break;
		case RIGHT:
			tabIndicator = inflater.inflate(LayoutIds.cm_tab_right, null);
			break;
		}

		// Every tab layout must contain a TextView with id android.R.id.text1. Its text is set now
		// and registered for later refreshes.
		final TextView title = (TextView)tabIndicator.findViewById(android.R.id.text1);
		title.setText(tabTextId);

		// Remember the title so its text can be refreshed on locale change
		if (this.tabItems == null) {
			this.tabItems = new TextUpdater();
		}
		this.tabItems.items.add(new TextUpdater.TextUpdateItem(1, title, tabTextId));

		return tabIndicator;
	}
}
