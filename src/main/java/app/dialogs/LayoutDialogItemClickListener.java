/*
 * Turns a tap on a layout dialog row into a handler message. Its arg1 is a fixed command code,
 * found by comparing the row's text with string resources. The dialog is then dismissed whether or
 * not a handler was set.
 */
package app.dialogs;

import android.os.Message;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.res.StringRes;
import app.text.StringHelper;

public class LayoutDialogItemClickListener implements AdapterView.OnItemClickListener {
    private final LayoutDialog dialog;

    public LayoutDialogItemClickListener(LayoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StringHelper.logInfoWithInt(" , select pos : ", position, "LayoutDlg");

        if (dialog.handler != null) {
            Message msg = dialog.handler.obtainMessage();
            msg.what = dialog.messageWhat;
            String item = dialog.layoutNames.get(position);
            Resources resources = dialog.getContext().getResources();

            // Matching by text rather than by position keeps the codes stable when rows have been
            // filtered out. With a row removed, later rows move up a position but still get the
            // code of their own label.
            if (TextUtils.equals(item, resources.getString(StringRes.str_insert_new_page))) {
                msg.arg1 = 0;
            } else if (TextUtils.equals(item, resources.getString(StringRes.dm_page_header_footer))) {
                msg.arg1 = 1;
            } else if (TextUtils.equals(item, resources.getString(StringRes.dm_hyperlink))) {
                msg.arg1 = 2;
            } else if (TextUtils.equals(item, resources.getString(StringRes.dm_bookmark))) {
                msg.arg1 = 3;
            } else if (TextUtils.equals(item, resources.getString(StringRes.dm_footnote))) {
                msg.arg1 = 4;
            } else if (TextUtils.equals(item, resources.getString(StringRes.dm_endnote))) {
                msg.arg1 = 5;
            } else {
                // Text that matches none of the six resources is sent as -1.
                msg.arg1 = -1;
            }

            dialog.handler.sendMessage(msg);
        }

        dialog.dismiss();
    }
}
