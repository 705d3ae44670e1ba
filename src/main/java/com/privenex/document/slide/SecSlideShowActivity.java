/*
 * Slide show activity that reads the interface handle once in onCreate and, on every window focus
 * gain, reapplies it to the engine together with this activity as listener and a screen change
 * sized to slideImage; its save-as screen is SaveAsEditActivity.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.os.Bundle;

import com.privenex.document.function.save.SaveAsEditActivity;

public class SecSlideShowActivity extends SlideShowActivity{

    public long interfaceHandleAddress = 0x00;

	@Override
	public Intent createSaveAsIntent() {
		return new Intent(this, SaveAsEditActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        interfaceHandleAddress = getInterfaceHandle();

	}

	 @Override
	public void onDestroy() {
		super.onDestroy();
	}

	 @Override
	public void onResume() {
		super.onResume();
	}

	 @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs before the parent's focus handling, so the engine is rebound on each focus gain.
		if( hasFocus ){
			engine.SetInterfaceHandleAddress(interfaceHandleAddress);
	        engine.ISetListener(null, this, null);
            engine.IChangeScreen(1, slideImage.getWidth(), slideImage.getHeight(), 0);
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
