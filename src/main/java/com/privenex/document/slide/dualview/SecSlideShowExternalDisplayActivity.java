/*
 * Extends the external-display slide-show activity with a secondary controller bar. onCreate shows
 * that bar and hides the base controller. onClickController sends each navigation button's request
 * to SlideShowManager, shifts the inherited pageOffset so the note page follows the slide, and
 * reloads the note. The TV-out button instead toggles surfaceDisabled together with the external
 * bitmap view's connected state. onClickNote shows or hides the note panel and swaps the close
 * button's background.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.animation.legacy.SlideShowManager;
import app.office.res.DrawableIds;
import app.office.res.IdRes;
import app.slideshow.external.SlideShowExternalActivity;

public class SecSlideShowExternalDisplayActivity extends SlideShowExternalActivity {
	
	public LinearLayout		secControllerLayout = null;
	public RelativeLayout		controllerLayout = null;
	public ImageView firstButton = null;
	public ImageView lastButton = null;
	public ImageView previousButton = null;
	public ImageView nextButton = null;
	public ImageView tvOutButton = null;

	public ImageView noteCloseButton2 = null;
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		controllerLayout = (RelativeLayout)findViewById( IdRes.slide_show_controller );
		secControllerLayout = (LinearLayout)findViewById( IdRes.sec_slide_show_controller );
		firstButton = (ImageView)findViewById( IdRes.sec_slide_show_controller_first );
		lastButton = (ImageView)findViewById( IdRes.sec_slide_show_controller_last );
		previousButton = (ImageView)findViewById( IdRes.sec_slide_show_controller_previous );
		nextButton = (ImageView)findViewById( IdRes.sec_slide_show_controller_next );
		tvOutButton = (ImageView)findViewById( IdRes.sec_slide_show_controller_tvout );
		noteCloseButton2 = (ImageView)findViewById( IdRes.sec_slide_show_note_close );

		// Every lookup above must succeed; a missing id leaves a null field, and these calls or
		// later clicks throw.
		secControllerLayout.setVisibility( View.VISIBLE );
		controllerLayout.setVisibility( View.GONE );
	}

	@Override
	public void onClickController(View v) {

		// surfaceDisabled and the connected flag of mNativeBitmap move together, and reconnecting
		// also calls redraw so the view repaints at once.
		if( v == tvOutButton ) {
			if( surfaceDisabled == true ) {
				surfaceDisabled = false;
				tvOutButton.setImageResource( DrawableIds.slideshow_divice_control_tvpause );			
				mNativeBitmap.setConnected( true );
				mNativeBitmap.redraw();
			}
			else {
				surfaceDisabled = true;
				tvOutButton.setImageResource( DrawableIds.slideshow_divice_control_tvresume );
				mNativeBitmap.setConnected( false );
			}
		}
		else if( v == previousButton ) {
			// Each button passes its own first argument to updateAnimation; the other three
			// arguments are the same for all four buttons.
			SlideShowManager.getInstance().updateAnimation(1, 1, -1, false );
			
			// pageOffset moves only while the note page stays within 1..nTotalPages; on note page
			// 1, Previous leaves it unchanged.
			if( mCurrentNotePage > 1 )
				pageOffset--;
		}
		else if( v == nextButton ) {
			SlideShowManager.getInstance().updateAnimation(2, 1, -1, false );
			
			if( mCurrentNotePage < mEvInterface.IGetConfig().nTotalPages )
				pageOffset++;
		}
		else if( v == firstButton ) {
			SlideShowManager.getInstance().updateAnimation(3, 1, -1, false );
			
			// First and Last set pageOffset to the distance from the current page to the show's
			// start or end page. For example, start page 2 and current page 5 give -3.
			if( mCurrentNotePage > 1 )
				pageOffset = mEvInterface.IGetSlideShowSetting().nStartPage-mEvInterface.IGetConfig().nCurPage;
		}
		else if( v == lastButton ) {
			SlideShowManager.getInstance().updateAnimation(4, 1, -1, false );
			
			if( mCurrentNotePage < mEvInterface.IGetConfig().nTotalPages )
				pageOffset = mEvInterface.IGetSlideShowSetting().nEndpage-mEvInterface.IGetConfig().nCurPage;
		}
		
		// Runs after every controller click, TV-out included.
		loadSlideNote();
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onClickNote(View v) {

		// Showing the panel reloads the note; hiding it does not.
		if(mNoteLayout.getVisibility() == View.VISIBLE) {
			mNoteLayout.setVisibility(View.GONE);

			noteCloseButton2.setBackground(getResources().getDrawable(DrawableIds.slideshow_controller_open_selector));
			
		}
		else {
			mNoteLayout.setVisibility( View.VISIBLE );

			noteCloseButton2.setBackground(getResources().getDrawable(DrawableIds.slideshow_controller_close_selector));
			
			loadSlideNote();
		}
	}

}
