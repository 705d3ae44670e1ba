package app.database;

import android.app.Activity;

/**
 * Plain platform Activity. TrackedActivity adds lifecycle reporting and registry tracking on top
 * of it.
 */
public class BaseActivity extends Activity {
    public BaseActivity() {
        super();
    }
}
