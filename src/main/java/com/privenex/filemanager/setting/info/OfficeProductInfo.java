/*
 * Shows an information screen with a title, an info message, the app version and a logo that opens
 * a homepage link when tapped. onCreate binds the views, fills the texts and then calls
 * updateLayout, which sets the title bar height and the spacing for the current orientation.
 * onLocaleChanged reloads the texts and logo after a language switch, and setWindowColor only
 * re-runs updateLayout. onKeyDown records each pressed key in mCheckKeyCode, so onKeyUp can
 * swallow any release whose press this screen did not see.
 */
package com.privenex.filemanager.setting.info;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.ui.BaseActivity;
import app.database.AppFeatures;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import ui.keyboard.DisplayUtil;

public class OfficeProductInfo extends BaseActivity
{
	public ScrollView aboutScroll;
	public TextView aboutVersion;
	public ImageView aboutLogo;
	public LinearLayout mTitleBar;
	public TextView mTitleText;
	public TextView mInfoText;
	
	/**
	 * Holds the key code of the last key pressed in this activity, or -1 when no press is pending;
	 * onKeyUp resets it to -1 on every path after the escape check.
	 */
	public int mCheckKeyCode = -1;
	
	@Override
	public void onLocaleChanged( int nLocale )
	{
		mTitleText.setText( StringRes.cm_information );
		mInfoText.setText(  StringRes.cm_msg_about_info );
		aboutLogo.setImageResource( DrawableIds.privenex_ci );
	}	
	
	@Override
	public void setWindowColor( int color )
	{
		// Re-applies the orientation-dependent sizes and margins; no color is applied here.
		updateLayout();
	}	
	
	@Override
	public void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		setContentView( LayoutIds.po_product_info );
		
		aboutScroll = (ScrollView)findViewById(IdRes.scroll_about_info); 
		aboutVersion = (TextView)findViewById(IdRes.tv_about_version); 
		aboutLogo = (ImageView)findViewById(IdRes.iv_about_privenex_logo); 
		// Tapping the logo sends an ACTION_VIEW intent with the URL read from a string resource,
		// so the system picks the app that opens it.
		aboutLogo.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{   
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(StringRes.fm_privenex_homepage)));
				startActivity(intent);	    				 		
			} 
		});
		
		AppFeatures.Vendor vendor = AppFeatures.vendor;
		
		mTitleBar = (LinearLayout)findViewById(IdRes.cm_title_bar);
		
		mTitleText = (TextView)findViewById(IdRes.cm_title_text);
		mTitleText.setText( StringRes.cm_information );
		
		mInfoText = (TextView)findViewById(IdRes.tv_about_info);
		mInfoText.setText(  StringRes.cm_msg_about_info );

		// setVersionInfo
		String version = getString( StringRes.app_string_ver ) + DisplayUtil.getVersionName( this );
		TextView versionText = (TextView)findViewById(IdRes.tv_about_version);
		versionText.setText( version );	
		
		// Must run after every findViewById above, because updateLayout reads the layout params of
		// mTitleText, mTitleBar, aboutVersion, aboutLogo and aboutScroll.
		updateLayout();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		mCheckKeyCode = keyCode;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override	
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		// finish() does not return early, so the checks below still run.
		if(keyCode == KeyEvent.KEYCODE_ESCAPE)
		{
			finish();
		}
		
		// A release with no matching press from this screen, such as a key held down before the
		// activity had focus, is consumed and goes no further.
		if(mCheckKeyCode != keyCode )
		{
			mCheckKeyCode = -1;
			return true;
		}

		// Menu and search releases are consumed here so the base activity never handles them.
		if(keyCode == KeyEvent.KEYCODE_MENU ||  keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			mCheckKeyCode = -1;
			return true;
		}
		else
		{
			mCheckKeyCode = -1;
			return super.onKeyUp(keyCode, event);
		}
	}
	
	/**
	 * Each cast assumes the view's parent is a LinearLayout. Portrait uses a 48dp title bar and
	 * landscape uses 40dp, with the version, logo and scroll margins tuned to each.
	 */
	public final void updateLayout()
	{
		LinearLayout.LayoutParams param;
		
		param = (LinearLayout.LayoutParams)mTitleText.getLayoutParams();
		// The title margin is computed from the float conversion and then truncated, while the
		// other sizes below use the int conversion.
		param.leftMargin = (int)DisplayUtil.dpToPixelFloat( this, 13.f );
		mTitleText.setLayoutParams( param );
		
		LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams)mTitleBar.getLayoutParams();
		LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams)aboutVersion.getLayoutParams();
		LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams)aboutLogo.getLayoutParams();
		LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams)aboutScroll.getLayoutParams();
		if ( orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			headerParams.height = DisplayUtil.dpToPixel( this, 48.f );
			mTitleBar.setLayoutParams( headerParams );

			infoParams.topMargin = DisplayUtil.dpToPixel( this, 29.67f );
			aboutVersion.setLayoutParams( infoParams );
			
			logoParams.topMargin = DisplayUtil.dpToPixel( this, 13.f );
			logoParams.bottomMargin = DisplayUtil.dpToPixel( this, 17.33f );
			aboutLogo.setLayoutParams( logoParams );
			
			scrollParams.topMargin = DisplayUtil.dpToPixel( this, 22.f );			
			aboutScroll.setLayoutParams( scrollParams );
		}
		else
		{
			headerParams.height = DisplayUtil.dpToPixel( this, 40.f );
			mTitleBar.setLayoutParams( headerParams );
			
			infoParams.topMargin = DisplayUtil.dpToPixel( this, 28.67f );
			aboutVersion.setLayoutParams( infoParams );
			
			logoParams.topMargin = DisplayUtil.dpToPixel( this, 18.33f );
			logoParams.bottomMargin = DisplayUtil.dpToPixel( this, 24.33f );
			aboutLogo.setLayoutParams( logoParams );
			
			scrollParams.topMargin = DisplayUtil.dpToPixel( this, 18.5f );
			aboutScroll.setLayoutParams( scrollParams );
		}
	}
}
