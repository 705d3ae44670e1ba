package app.database;

import android.app.ListActivity;

/**
 * Plain ListActivity base. TrackedListActivity adds lifecycle listener calls on top of it.
 */
public class BaseListActivity extends ListActivity {
    public BaseListActivity() {
        super();
    }
}
