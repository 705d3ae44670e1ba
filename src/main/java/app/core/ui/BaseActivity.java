/*
 * Base Activity that tracks orientation and locale type, recolors the window when orientation
 * changes, and reports locale changes through the onLocaleChanged hook. It registers a receiver
 * for media-unmounted broadcasts on create or start and unregisters it on stop and destroy. When
 * that receiver reports through isSdCardAction, the activity finishes with a cancel result. It
 * also shows progress dialogs and dialog fragments under fragment-manager tags so they can be
 * found again.
 */
package app.core.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import app.dialog.BaseDialogFragment;
import app.dialog.DialogTarget;
import app.dialog2.BaseProgressDialog;
import app.dialog2.DialogCommand;
import app.dialog2.DocumentCommand;
import app.input.KeyHandlingActivity;
import app.input.SdCardListener;
import app.input.SdCardReceiver;
import app.text.StringHelper;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

public abstract class BaseActivity extends KeyHandlingActivity implements SdCardListener {
    public int locale;
    public int orientation;
    public SdCardReceiver sdCardReceiver;
    public BaseProgressDialog alertDialog;
    public BaseDialogFragment resultDialog;

    /**
     * Empty hook. onConfigurationChanged calls it with the new locale type only when that type
     * differs from the stored one.
     */
    public void onLocaleChanged(int locale)
    {

    }

    /**
     * Shows at most one progress dialog: while alertDialog is set, further calls do nothing until
     * dismissAlert clears it. The tag is command.toString(), the key dismissAlert looks up.
     */
    public void showAlertOnce(DialogCommand command, Object... args)
    {
        if (alertDialog == null) {
            alertDialog = UiUtils.createProgressDialog(command, args);
            alertDialog.show(getFragmentManager(), ((DocumentCommand)command).toString());
        }
    }

    public void dismissAlert(DialogCommand command)
    {
        DialogFragment dialog = (BaseProgressDialog)getFragmentManager().findFragmentByTag(command.toString());
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        // Cleared even when no fragment was found, so the next showAlertOnce can create a dialog.
        alertDialog = null;
    }

    public void setWindowColor(int orientation)
    {
        DisplayUtil.applyWindowColor(getWindow(), orientation);
    }

    public void showDialogWithArgs(DialogTarget target, Object... args)
    {
        resultDialog = UiUtils.createDialogFragment(target, args);
        resultDialog.show(getFragmentManager(), target.getTitle());
    }

    public IntentFilter createMediaFilter()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        // Media broadcasts carry a file: data URI, and a filter without a data scheme would not
        // match them.
        filter.addDataScheme("file");
        return filter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        locale = DisplayUtil.getLocaleType(getResources());
        orientation = getResources().getConfiguration().orientation;
        // Registered before super.onCreate, so the first onStart finds the receiver already set
        // and does not register a second one.
        registerCardReceiver();
        super.onCreate(savedInstanceState);
        UiUtils.logVerbose("***", StringHelper.startBuilder("BaseActivity start:").append(System.currentTimeMillis()).toString());
        DisplayUtil.applyWindowColor(getWindow(), orientation);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (sdCardReceiver == null)
            registerCardReceiver();
    }

    /** onStop unregisters the receiver and drops it, so onStart registers a new one. */
    private void registerCardReceiver()
    {
        sdCardReceiver = new SdCardReceiver();
        sdCardReceiver.listener = this;
        registerReceiver(sdCardReceiver, createMediaFilter());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        try {
            if (sdCardReceiver != null) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which the catch logs.
                unregisterReceiver(sdCardReceiver);
                sdCardReceiver = null;
            }
        }
        catch (IllegalArgumentException | NullPointerException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }
    }

    @Override
    public void onDestroy()
    {
        try {
            if (sdCardReceiver != null) {
                unregisterReceiver(sdCardReceiver);
                sdCardReceiver = null;
            }
        }
        catch (IllegalArgumentException | NullPointerException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }
        resultDialog = null;
        alertDialog = null;
        System.gc();

        super.onDestroy();
    }

    @Override
    public void isSdCardAction(String action)
    {
        // The action is ignored: any report ends the activity with RESULT_CANCELED and the extra
        // SdCardUnMounted set to true.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("SdCardUnMounted", true);
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (orientation != newConfig.orientation) {
            DisplayUtil.applyWindowColor(getWindow(), newConfig.orientation);
            orientation  = newConfig.orientation;
            setWindowColor(orientation);
        }

        // Locales are compared by the type DisplayUtil maps them to, so a switch between two
        // locales of the same type does not fire onLocaleChanged.
        int newLocale = DisplayUtil.getLocaleType(newConfig.locale);
        if (locale != newLocale) {
            locale = newLocale;
            onLocaleChanged(locale);
        }

        super.onConfigurationChanged(newConfig);
    }
}
