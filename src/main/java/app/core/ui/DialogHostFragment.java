/*
 * Runs Activity-style managed dialogs inside a fragment. showDialog creates a dialog through the
 * overridable createDialog hook the first time an id is used, caches it in dialogs, then prepares
 * and shows it; dismissDialog dismisses it and forgets it. onSaveInstanceState writes each cached
 * dialog's state and arguments into a nested bundle, onCreate rebuilds and restores them from that
 * bundle, and onDestroy dismisses any that are still showing. The remaining methods forward to the
 * host activity.
 */
package app.core.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.database.AppFeatures;
import app.database.TrackedFragment;
import app.text.StringHelper;

public class DialogHostFragment extends TrackedFragment {
    /**
     * Maps dialog id to entry. It stays null until the first showDialog or restore, and every
     * stored entry has a non-null dialog.
     */
    public SparseArray<DialogEntry> dialogs;

    public Dialog createDefaultDialog()
    {
        // Returning null makes showDialog do nothing unless a subclass overrides this method or
        // createDialog.
        return null;
    }

    public WindowManager getActivityWindowManager()
    {
        return getActivity().getWindowManager();
    }

    public boolean isActivityFinishing()
    {
        // Returns false when the fragment has no activity.
        return getActivity() != null && getActivity().isFinishing();
    }

    public Dialog createDialog(int id, Bundle bundle)
    {
        return createDefaultDialog();
    }

    public final Dialog createDialogInstance(Integer id, Bundle bundle)
    {
        Dialog dialog = createDialog(((Integer)id).intValue(), bundle);
        if (dialog == null) {
            return null;
        }
        else {
            return dialog;
        }
    }

    public void setDialogOwner(int id, Dialog dialog)
    {
        dialog.setOwnerActivity(getActivity());
    }

    public void prepareDialog(int id, Dialog dialog)
    {
        // Runs before every show and every restore, and sets the host activity as the dialog's
        // owner.
        setDialogOwner(id, dialog);
    }

    /**
     * These forwarders call getActivity() directly, so they need the fragment to be attached.
     * getAppContext instead returns null when it is not.
     */
    public View findViewSafe(int id)
    {
        return getActivity().findViewById(id);
    }

    public Intent registerReceiverSafe(BroadcastReceiver receiver, IntentFilter intentFilter)
    {
        return getActivity().registerReceiver(receiver, intentFilter);
    }

    public void unregisterReceiverSafe(BroadcastReceiver receiver)
    {
        getActivity().unregisterReceiver(receiver);
    }

    public final Application requireApplication()
    {
        return getActivity().getApplication();
    }

    public Context getAppContext()
    {
        if (getActivity() == null) {
            return null;
        }
        else {
            return getActivity().getApplicationContext();
        }
    }

    public View getCurrentFocusView()
    {
        return getActivity().getCurrentFocus();
    }

    public Intent getActivityIntent()
    {
        return getActivity().getIntent();
    }

    public Window getActivityWindow()
    {
        return getActivity().getWindow();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (bundle != null) {
            Bundle dialogMap = bundle.getBundle("android:savedDialogs");
            if (dialogMap != null) {
                int[] dialogIds = dialogMap.getIntArray("android:savedDialogIds");
                int count = dialogIds.length;
                dialogs = new SparseArray<>(count);
                // Ids come from the list that onSaveInstanceState writes. An id is skipped when
                // its state bundle is missing or its dialog cannot be created.
                for (int dialogId : dialogIds) {
                    Bundle savedState = dialogMap.getBundle("android:dialog_" + dialogId);
                    if (savedState != null) {
                        DialogEntry entry = new DialogEntry();
                        entry.args = dialogMap.getBundle("android:dialog_args_" + dialogId);
                        entry.dialog = createDialogInstance(dialogId, entry.args);
                        if (entry.dialog != null) {
                            dialogs.put(dialogId, entry);
                            // The dialog is prepared before its state is restored, the same order
                            // showDialog uses before show().
                            prepareDialog(dialogId, entry.dialog);
                            entry.dialog.onRestoreInstanceState(savedState);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        if (dialogs != null) {
            int count = dialogs.size();
            for (int i = 0; i < count; i++) {
                DialogEntry entry = dialogs.valueAt(i);
                // Only showing dialogs need dismissing; the map is then dropped whole.
                if (entry.dialog.isShowing()) {
                    entry.dialog.dismiss();
                }
            }
            dialogs = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if (dialogs != null) {
            int count = dialogs.size();
            // Nothing is written for an empty map, so onCreate finds no saved-dialogs key.
            if (count != 0) {
                Bundle dialogMap = new Bundle();
                int[] dialogIds = new int[dialogs.size()];
                for (int i = 0; i < count; i++) {
                    int id = dialogs.keyAt(i);
                    dialogIds[i] = id;
                    DialogEntry entry = dialogs.valueAt(i);
                    // Keys are built from the id: id 5 gives android:dialog_5 and
                    // android:dialog_args_5, the keys onCreate reads.
                    dialogMap.putBundle(StringHelper.concatStringInt("android:dialog_", id), entry.dialog.onSaveInstanceState());
                    // Args are skipped when null, which is the case after any showDialog call.
                    if (entry.args != null) {
                        dialogMap.putBundle(StringHelper.concatStringInt("android:dialog_args_", id), entry.args);
                    }
                }
                dialogMap.putIntArray("android:savedDialogIds", dialogIds);
                bundle.putBundle("android:savedDialogs", dialogMap);
            }
        }
    }

    @Override
    public void closeFragment()
    {
        AppFeatures.Vendor vendor = AppFeatures.vendor;
        // Closing the fragment finishes the whole host activity.
        getActivity().finish();
    }

    public final void dismissDialog(int id)
    {
        if (dialogs != null) {
            DialogEntry entry = dialogs.get(id);
            // Unknown ids are ignored.
            if (entry != null) {
                entry.dialog.dismiss();
                dialogs.remove(id);
            }
        }
    }

    public final void showDialog(int id)
    {
        if (dialogs == null) {
            dialogs = new SparseArray<>();
        }
        DialogEntry entry = dialogs.get(id);
        if (entry == null) {
            entry = new DialogEntry();
            entry.dialog = createDialogInstance(id, null);
            if (entry.dialog == null) {
                return;
            }
            dialogs.put(id, entry);
        }
        // Args are cleared on each show, so arguments restored from saved state last only until
        // the dialog is shown again.
        entry.args = null;
        prepareDialog(id, entry.dialog);
        entry.dialog.show();
    }

    public static class DialogEntry {
        public Dialog dialog;
        public Bundle args;
    }
}
