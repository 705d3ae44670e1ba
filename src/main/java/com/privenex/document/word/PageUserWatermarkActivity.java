/*
 * Lets the user pick no watermark, a text watermark or an image watermark, and returns that choice
 * to the caller. Each radio choice shows a fragment through fragmentSwitcher, which registers the
 * "text" fragment and, only when either AppFeatures flag is on, the "image" fragment. The starting
 * choice comes from the StyleManager.ContentType ordinal in the launching intent. When a menu item
 * is clicked, the current fragment fills the result intent if it implements WatermarkIntentWriter;
 * if no fragment is shown, the intent gets selector 0. The radio labels are kept in styleApplier
 * so they can be set again when the locale changes.
 */
package com.privenex.document.word;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.pagebackground.ImageWatermarkFragment;
import app.pagebackground.TextWatermarkFragment;
import app.review.actions.FragmentSwitcher;
import app.review.actions.TextUpdater;
import app.layout.StyleManager;
import app.office.main.IdRes;
import app.office.main.LayoutIds;
import app.office.main.StringRes;
import app.database.AppFeatures;

/**
 * @brief	user watermark setting 설정 창
 */
public class PageUserWatermarkActivity extends ColorBitmapActivity implements RadioGroup.OnCheckedChangeListener, ActionBarPresenter.ActionBarListener
{

	/**
	 * Holds one update item per radio button; onLocaleChanged calls applyToViews on them.
	 */
	public TextUpdater 		styleApplier;
	public RadioGroup 			watermarkGroup;
	public FragmentSwitcher fragmentSwitcher;

	/**
	 * Parallel to userLabelIds: button i gets label i, so both arrays must keep the same length
	 * and order.
	 */
	public int[] userButtonIds = {
			IdRes.user_none,
			IdRes.user_text,
			IdRes.user_image
	};

	public int[] userLabelIds = {
			StringRes.dm_none,
			StringRes.dm_word_page_background_text_watermark,
			StringRes.dm_word_page_background_image_watermark
	};

	/**
	 * Implemented by a watermark fragment to write its settings into the result intent;
	 * onMenuClick calls it only on the fragment that is currently shown.
	 */
	public interface WatermarkIntentWriter {

		public void putWatermarkExtras(Intent i);
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// The theme is set after super.onCreate and before setContentView, and only on API 22 and
		// later.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ) {
			setTheme( android.R.style.Theme_Black_NoTitleBar );
		}

		setContentView(LayoutIds.word_page_background_user_watermark);

		// Fragments chosen through this switcher are placed in the IdRes.content container.
		fragmentSwitcher = new FragmentSwitcher(this, IdRes.content);

		styleApplier = new TextUpdater();
		menuController = new PenDrawController(this, this, DialogType.PAGE_USER_WATERMARK);
		menuController.show();

		watermarkGroup = (RadioGroup) findViewById( IdRes.user_watermark_group );
		// The listener is attached before the starting check below, so that check calls
		// onCheckedChanged and shows the matching fragment.
		watermarkGroup.setOnCheckedChangeListener( this );

		RadioButton imageButton = (RadioButton) findViewById( IdRes.user_image );

		// When the "image" fragment is not registered, its button is hidden, so select("image") is
		// never reached from a tap.
		fragmentSwitcher.register("text", TextWatermarkFragment.class, null);
		if (AppFeatures.isScrollEnabled() || AppFeatures.isTabsEnabled()) {
			imageButton.setVisibility(View.VISIBLE);
			fragmentSwitcher.register("image", ImageWatermarkFragment.class, null);
		} else {
			imageButton.setVisibility(View.GONE);
		}

		// 다국어를 적용하기 위한 로직.
		for ( int i = 0; i < userButtonIds.length; i++ )
		{
			TextUpdater.TextUpdateItem item = new TextUpdater.TextUpdateItem( 1,
					(TextView) findViewById( userButtonIds[i] ), userLabelIds[i] );
			styleApplier.items.add( item );
		}

		Bundle bundle = getIntent().getExtras();
		// If the extra is absent, getInt returns 0 and the first constant is used; any value must
		// be a valid ordinal of ContentType.
		StyleManager.ContentType selectedContentType = StyleManager.ContentType.values()[ bundle.getInt( "WATER_MARK_SELECTOR" ) ];

		// A stored image choice falls back to NONE when the image option is hidden, so a hidden
		// button is never checked.
		if (!AppFeatures.isScrollEnabled() && !AppFeatures.isTabsEnabled() && selectedContentType == StyleManager.ContentType.IMAGE) {
			selectedContentType = StyleManager.ContentType.NONE;
		}

		// 1: text, 2: image
		switch ( selectedContentType.ordinal() ) {
			case 1:
				watermarkGroup.check( IdRes.user_text );
				break;
			case 2:
				watermarkGroup.check( IdRes.user_image );
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// "None" detaches the shown fragment and clears current, so onMenuClick then writes
		// selector 0. executePendingTransactions applies the detach at once.
		if ( checkedId == IdRes.user_none ) {
			FragmentTransaction transaction = fragmentSwitcher.activity.getFragmentManager().beginTransaction();
			FragmentSwitcher.FragmentInfo current = fragmentSwitcher.current;
			// With nothing shown there is nothing to detach, so no transaction is committed.
			if ( current != null ) {
				Fragment currentFragment = current.fragment;
				if ( currentFragment != null )
					transaction.detach( currentFragment );
				fragmentSwitcher.current = null;
				transaction.commit();
				fragmentSwitcher.activity.getFragmentManager().executePendingTransactions();
			}
		}
		else if ( checkedId == IdRes.user_text )
			fragmentSwitcher.select("text");
		else if ( checkedId == IdRes.user_image )
			fragmentSwitcher.select("image");

	}

	/**
	 * Every menu id takes the same path. A fragment that does not implement WatermarkIntentWriter
	 * leaves the intent empty, but the result is still RESULT_OK.
	 */
	@Override
	public void onMenuClick(int id) {

		Intent intent = new Intent();

		FragmentSwitcher.FragmentInfo item = fragmentSwitcher.current;
		Fragment fragment = item == null? null: item.fragment;
		if (fragment != null) {
			if (fragment instanceof WatermarkIntentWriter) {
				((WatermarkIntentWriter) fragment).putWatermarkExtras(intent);
			}
		} else {
			intent.putExtra("watermark_selector", 0);
		}

		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * The locale value is passed to the menu controller first; then every radio label is set again
	 * from its string id.
	 */
	@Override
	public void onLocaleChanged(int locale)
	{
		if( menuController != null)
			menuController.onOrientationChanged( locale );

		styleApplier.applyToViews();
	}
}
