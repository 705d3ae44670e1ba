/*
 * Fragment counterpart of BaseActivity. It tracks orientation and locale type and recolors the
 * host activity's window. It keeps a media-unmounted receiver registered from onActivityCreated or
 * onStart until onStop; on an unmount report it sets a cancel result on the activity and calls
 * closeFragment. It also shows dialog fragments and a single progress dialog. For the open command
 * it notifies the file-open listener when a print handler is present. For the save command it
 * records when the progress dialog appeared, so dismissAlertDelayed can keep it visible.
 */
package app.core.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import app.database.AppFeatures;
import app.dialog.BaseDialogFragment;
import app.dialog.DialogEvent;
import app.dialog.DialogTarget;
import app.dialog2.BaseProgressDialog;
import app.dialog2.DialogCommand;
import app.dialog2.DocumentCommand;
import app.input.KeyHandlingFragment;
import app.input.SdCardListener;
import app.input.SdCardReceiver;
import app.text.StringHelper;
import app.ui.style.UiUtils;
import office.viewer.AppState;
import office.viewer.FileOpenListener.FileOpenEvent;
import ui.keyboard.DisplayUtil;

public abstract class BaseFragment extends KeyHandlingFragment implements SdCardListener {
    public int locale;
    public int orientation;
    public SdCardReceiver sdCardReceiver;
    public long saveStartTime = 0;
    public BaseProgressDialog alertDialog;

    public BaseDialogFragment resultDialog;

    public boolean isDialogShowing(DialogTarget target)
    {
        BaseDialogFragment fragment;
        // Looks up by target.toString(), the tag that showDialogForResult and showDialogWithIntent
        // use. It returns false when there is no fragment manager.
        if (getFragmentManager() != null) {
            fragment = (BaseDialogFragment)getFragmentManager().findFragmentByTag(target.toString());
        }
        else {
            fragment = null;
        }
        return fragment != null;
    }

    public void showDialogWithArgs(DialogTarget target, Object... args)
    {
        resultDialog = UiUtils.createDialogFragment(target, args);
        // Tagged with target.getTitle(), unlike the two methods below, which tag with toString().
        resultDialog.show(getFragmentManager(), target.getTitle());
    }

    public void showDialogForResult(DialogTarget target, Intent resultIntent, int buttonFlags, Object... args)
    {
        resultDialog = UiUtils.createDialogFragment(target, args);
        resultDialog.show(getFragmentManager(), ((DialogEvent)target).toString());
        // resultIntent and buttonFlags are written onto the dialog instance after show().
        // showDialogWithIntent sets only resultIntent.
        resultDialog.resultIntent = resultIntent;
        resultDialog.buttonFlags = buttonFlags;
    }

    public void showDialogWithIntent(DialogTarget target, Intent resultIntent, Object... args)
    {
        resultDialog = UiUtils.createDialogFragment(target, args);
        resultDialog.show(getFragmentManager(), ((DialogEvent)target).toString());
        resultDialog.resultIntent = resultIntent;
    }

    public void onLocaleChanged(int locale)
    {

    }

    public void setWindowColor(int orientation)
    {
        DisplayUtil.applyWindowColor(getActivityWindow(), orientation);
    }

    public void showAlertOnce(DialogCommand command, Object... args)
    {
        // The open notification is sent before the alertDialog check, so it goes out even when a
        // progress dialog is already showing.
        if (AppFeatures.hasPrintHandler()) {
            if (command.equals(DocumentCommand.OPEN)) {
                AppState.getInstance().registry.fileOpenListener.onOpenEvent(FileOpenEvent.OPEN, true);
            }
        }
        // Allows at most one progress dialog: later calls only notify, until dismissAlertDelayed
        // clears alertDialog.
        if (alertDialog == null) {
            alertDialog = UiUtils.createProgressDialog(command, args);
            alertDialog.show(getFragmentManager(), command.getKey());
            if (command == DocumentCommand.SAVE) {
                // Start time for the minimum display time that dismissAlertDelayed enforces.
                saveStartTime = System.currentTimeMillis();
            }
        }
    }

    public void dismissAlertDelayed(final DialogCommand command)
    {
        long delay = 0;
        if (AppFeatures.hasPrintHandler()) {
            if (command.equals(DocumentCommand.OPEN)) {
                AppState.getInstance().registry.fileOpenListener.onOpenEvent(FileOpenEvent.OPEN, false);
            }
        }
        // Keep the save dialog on screen for at least one second
        if (command == DocumentCommand.SAVE && saveStartTime != 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime < saveStartTime + 1000) {
                // Example: a save shown at 10,000 ms and dismissed at 10,300 ms gives a delay of
                // 1000 - 300 = 700 ms. Once a full second has passed, the delay stays 0.
                delay = 1000 - (currentTime - saveStartTime);
            }
            // Reset so that a later dismiss without a new save does not reuse the old time.
            saveStartTime = 0;
        }
        // BaseApplication.onCreate sets this flag to true, and while it is true the delay is
        // forced to 0.
        if (AppFeatures.featureEnabled) {
            delay = 0;
        }
        // The Handler binds to the calling thread's Looper, so the dismissal runs on that thread
        // after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogFragment dialog;
                // Checked again inside the Runnable because the fragment may have been detached
                // during the delay.
                if (getFragmentManager() != null) {
                    dialog = (BaseProgressDialog)getFragmentManager().findFragmentByTag(command.toString());
                } else {
                    dialog = null;
                }
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
                // Cleared whether or not a dialog was found, so a later showAlertOnce creates a
                // new one.
                alertDialog = null;
            }
        }, delay);
    }

    @Override
    public void isSdCardAction(String action)
    {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("SdCardUnMounted", true);
        getActivity().setResult(Activity.RESULT_CANCELED, resultIntent);
        closeFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        locale = DisplayUtil.getLocaleType(getResources());
        orientation = getResources().getConfiguration().orientation;
        // Registered in onActivityCreated, when the host activity exists; onStart then finds the
        // receiver set and skips registering again.
        registerCardReceiver();
        super.onActivityCreated(savedInstanceState);
        UiUtils.logVerbose("***", StringHelper.startBuilder("BaseActivity start:").append(System.currentTimeMillis()).toString());
        DisplayUtil.applyWindowColor(getActivityWindow(), orientation);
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
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        filter.addDataScheme("file");
        registerReceiverSafe(sdCardReceiver, filter);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        try {
            if (sdCardReceiver != null) {
                // An IllegalArgumentException from unregistering an unknown receiver is logged by
                // the catch below.
                unregisterReceiverSafe(sdCardReceiver);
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
                unregisterReceiverSafe(sdCardReceiver);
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
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (orientation != newConfig.orientation) {
            DisplayUtil.applyWindowColor(getActivityWindow(), newConfig.orientation);
            orientation  = newConfig.orientation;
            setWindowColor(orientation);
        }

        int newLocale = DisplayUtil.getLocaleType(newConfig.locale);
        if (locale != newLocale) {
            locale = newLocale;
            onLocaleChanged(locale);
        }

        super.onConfigurationChanged(newConfig);
    }
}
