/*
 * Base activity that closes itself when removable media is unmounted, resizes a toolbar when
 * orientation changes and reports changes of locale type. onCreate registers an SdCardReceiver
 * whose listener is this activity, and onDestroy unregisters it. Orientation and locale type are
 * cached, so onConfigurationChanged acts only when a new value differs.
 */
package app.core.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.input.SdCardListener;
import app.input.SdCardReceiver;
import app.database.TrackedListActivity;
import app.document.toolbar.items.KeyboardFocusHandler;
import app.document.toolbar.items.ToolbarItemBase;
import ui.keyboard.DisplayUtil;
import app.text.StringHelper;
import app.ui.style.UiUtils;

public abstract class BaseActivity2 extends TrackedListActivity implements SdCardListener {
    
    public SdCardReceiver mediaReceiver;
    public int orientation;
    public int localeType;
    
    /**
     * This hook runs after localeType is updated; it is empty here, so subclasses override it only
     * when needed.
     */
    public void onLocaleTypeChanged(int localeType) { }

    @Override
    public void isSdCardAction(String intent) {
        // The unmount is passed back to the caller as a cancelled result with SdCardUnMounted set
        // to true; the intent argument is not inspected.
        Intent a_intent = new Intent();
        a_intent.putExtra( "SdCardUnMounted", true );
        setResult( RESULT_CANCELED, a_intent );
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locale type and orientation are cached and the window orientation is applied before
        // super.onCreate runs.
        localeType = DisplayUtil.getResourcesLocaleType(getResources());
        orientation = getResources().getConfiguration().orientation;
        DisplayUtil.applyWindowOrientation(getWindow(), orientation);
        
        mediaReceiver = new SdCardReceiver();
        mediaReceiver.listener = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file URI, and an IntentFilter with no data scheme matches only
        // intents without data, so the receiver needs this line to fire.
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);

        super.onCreate(savedInstanceState);
        
        UiUtils.logVerbose("***", StringHelper.startBuilder("BaseActivity start:")
            .append(System.currentTimeMillis()).toString());
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mediaReceiver);
        mediaReceiver = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(orientation != newConfig.orientation) {
            DisplayUtil.applyWindowOrientation(getWindow(), newConfig.orientation);
            orientation = newConfig.orientation;
            // The cast requires the running activity to be an IntentCommandActivity; its
            // toolbarHolder can be null, and then only the cached orientation changes.
            ToolbarItemBase toolbarHolder = ((IntentCommandActivity) this).toolbarHolder;
            if (toolbarHolder != null) {
                int orientation = newConfig.orientation;
                // The height follows the holder activity's current configuration: 40 dp in
                // landscape and 48 dp otherwise, applied and laid out again at once.
                if (((KeyboardFocusHandler) toolbarHolder).activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    LinearLayout.LayoutParams a_laLayoutParams = (LinearLayout.LayoutParams) ((KeyboardFocusHandler) toolbarHolder).layout.getLayoutParams();
                    a_laLayoutParams.height = DisplayUtil.dpToPx(((KeyboardFocusHandler) toolbarHolder).activity, 40);
                    ((KeyboardFocusHandler) toolbarHolder).layout.setLayoutParams(a_laLayoutParams);
                    ((KeyboardFocusHandler) toolbarHolder).layout.requestLayout();
                } else {
                    LinearLayout.LayoutParams a_laLayoutParams = (LinearLayout.LayoutParams) ((KeyboardFocusHandler) toolbarHolder).layout.getLayoutParams();
                    a_laLayoutParams.height = DisplayUtil.dpToPx(((KeyboardFocusHandler) toolbarHolder).activity, 48);
                    ((KeyboardFocusHandler) toolbarHolder).layout.setLayoutParams(a_laLayoutParams);
                    ((KeyboardFocusHandler) toolbarHolder).layout.requestLayout();
                }

                // Only portrait forces the toolbar view visible; in landscape its visibility is
                // left as it was.
                if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((KeyboardFocusHandler)((IntentCommandActivity) this).toolbarHolder).view.setVisibility(View.VISIBLE);
                }
                DisplayUtil.applyWindowOrientation(getWindow(), orientation);
            }
        }
        
        // The cache is updated before the hook runs, so the hook sees the new type both as its
        // argument and in the field.
        int newType = DisplayUtil.getLocaleType(newConfig.locale);
        if(localeType != newType) {
            localeType = newType;
            onLocaleTypeChanged(newType);
        }
        
        super.onConfigurationChanged(newConfig);
    }
}
