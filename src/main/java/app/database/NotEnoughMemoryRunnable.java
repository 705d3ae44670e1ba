/*
 * Runnable that reacts to low memory in a ThumbnailListActivity: it cancels that activity's
 * thumbnail requests, shows a long toast with the not-enough-memory string, and then finishes the
 * activity, in that order.
 */
package app.database;

import android.app.Activity;
import android.widget.Toast;

import app.core.StringRes;
import com.privenex.porting.ThumbnailListActivity;

public class NotEnoughMemoryRunnable implements Runnable {

    public final ThumbnailListActivity activity;

    public NotEnoughMemoryRunnable(ThumbnailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ThumbnailListActivity.cancelThumbnailRequests(activity);
        Toast.makeText(activity.activity, activity.activity.getResources().getString(StringRes.cm_not_enough_memory), Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
