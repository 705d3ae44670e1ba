package app.doc.session;

import android.content.Intent;
import android.os.Handler;

/**
 * Callback interface for activity events.
 */
public interface ActivityCallback {

    /**
     * Handle activity result.
     * @param resultCode Result code
     * @param handler Handler for async operations
     */
    void handleResult(int resultCode, Handler handler);

    /**
     * Handle new intent.
     * @param intent New intent
     * @param handler Handler for async operations
     */
    void handleIntent(Intent intent, Handler handler);
}
