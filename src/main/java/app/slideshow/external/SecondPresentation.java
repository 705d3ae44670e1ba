/*
 * Dialog shown on a given display that loads the slide show layout and keeps a reference to its
 * external surface view.
 */
package app.slideshow.external;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import app.office.res.IdRes;
import app.office.res.LayoutIds;

import com.privenex.document.slide.dualview.SlideShowExternalSurfaceView;

@SuppressLint("NewApi")
public class SecondPresentation extends Presentation {

	public SlideShowExternalSurfaceView surfaceView = null;
	
	public SecondPresentation(Context context, Display display) {
		super(context, display);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView( LayoutIds.slide_show_presentation_layout );

		// Stays null until onCreate runs, which the dialog triggers on its first show.
		surfaceView = (SlideShowExternalSurfaceView) findViewById( IdRes.slide_show_external_image );
	}
}
