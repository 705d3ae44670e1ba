/*
 * Base for page-layout screens: it hides the window title and sends the back key to the presenter
 * that a subclass returns, so the default back handling never runs.
 */
package app.editor.headerfooter;

import android.os.Bundle;
import android.view.Window;

import app.database.TrackedActivity;
import app.editor.core.DocumentFragmentBase;

public abstract class BasePageLayoutActivity extends TrackedActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// no title
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onBackPressed() {
		DocumentFragmentBase presenter = getPresenter();
		// With no presenter the back press is swallowed, because super.onBackPressed is not called
		// in either case.
		if (presenter != null) {
			presenter.handleBackPress();
		}
	}
	
    public abstract DocumentFragmentBase getPresenter();
}
