/*
 * Extends the document progress dialog with two more commands. DocumentCommand values go to
 * DocumentDialog's handling, while RecoveryCommand values install an auto-recovery or page-layout
 * behavior. Each behavior fills the shared title, message and cancel fields in its constructor, so
 * runCommand must run before the dialog is created.
 */
package app.dialog2;

import android.content.DialogInterface;

import app.res.StringRes;

import com.privenex.office.evengine.EvInterface;

public class AutoSaveDialog extends DocumentDialog {

    @Override
    public void runCommand(DialogCommand command, Object... args) {
        if (command instanceof DocumentCommand) {
            super.runCommand(command, args);

        } else try {
            switch((RecoveryCommand)command) {
                case AUTO_SAVE:
                    behavior = new AutoRecoveryBehavior();
                    break;
                case PAGE_LAYOUT:
                    behavior = new PageLayoutBehavior();
                    break;
            }
            behavior.setArgs(args);
        } catch (NullPointerException e) {}
    }

    private class AutoRecoveryBehavior extends DefaultBehavior {

        public AutoRecoveryBehavior() {
            mTitleResId = StringRes.cm_setting_auto_recovery_popup_title;
            mMessageResId = StringRes.cm_setting_auto_recovery_popup_wait;
            mCancelResId = StringRes.cm_btn_cancel;
            mCancelListener = dismissListener;
        }

        /**
         * Instance field initializers run before the constructor body, so this listener already
         * exists when the constructor assigns it to mCancelListener.
         */
        final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                EvInterface.getInterface().ICancel();
            }
        };

        @Override
        public void onCancel(DialogInterface dialog) {
            EvInterface.getInterface().ICancel();
        }
    }

    private class PageLayoutBehavior extends DefaultBehavior {

        public PageLayoutBehavior() {
            mTitleResId = StringRes.dm_page_layout;
            mMessageResId = StringRes.dm_change_page_layout;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            EvInterface.getInterface().ICancel();
        }
    }
}
