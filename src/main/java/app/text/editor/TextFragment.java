/*
 * Logs each lifecycle callback under the tag TextFragment through UiUtils.logDebug and otherwise
 * defers to DialogHostFragment. closeFragment runs the base close first and then, when
 * AppFeatures.featureEnabled is set and a callback is present, finishes the activity held by that
 * callback.
 */
package app.text.editor;

import android.content.res.Configuration;
import android.os.Bundle;

import app.core.ui.DialogHostFragment;
import app.database.AppFeatures;
import app.ui.style.UiUtils;

import com.privenex.document.text.fragment.TextActivity;

///////////////////////////////////////////////////////////////////////
public class TextFragment extends DialogHostFragment {

	/**
	 * Set from outside; closeFragment casts it to TextActivity.FragmentCallbackImpl, so any other
	 * implementation throws ClassCastException there.
	 */
	public FragmentCallback callback = null;

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		UiUtils.logDebug( "TextFragment","onActivityCreated" );
		super.onActivityCreated( savedInstanceState );
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		UiUtils.logDebug( "TextFragment","onConfigurationChanged" );
		super.onConfigurationChanged(newConfig);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		UiUtils.logDebug( "TextFragment","onCreate" );
		super.onCreate(savedInstanceState);
		UiUtils.logDebug( "TextFragment","onCreate end" );
    }

	@Override
	public void onDestroy() {
		UiUtils.logDebug( "TextFragment", "onDestroy" );
		super.onDestroy();
	}

	@Override
	public void onPause() {
		UiUtils.logDebug( "TextFragment", "onPause" );
		super.onPause();
	}

	@Override
	public void onResume() {
		UiUtils.logDebug( "TextFragment","onResume" );
		super.onResume();
	}

	@Override
	public void onStart() {
		UiUtils.logDebug( "TextFragment","onStart" );
		super.onStart();
	}

	@Override
	public void onStop() {
		UiUtils.logDebug( "TextFragment","onStop" );
		super.onStop();
	}

	@Override
	public void closeFragment(){
		super.closeFragment();

		if( AppFeatures.featureEnabled ) {
			if ( callback != null ) {
				// finish the hosting activity
				((TextActivity.FragmentCallbackImpl)callback).activity.finish();
			}
		}
	}
}
