/*
 * Handles taps on view-setting rows. It ignores disabled rows, toggles the tapped option's checked
 * flag, clears options that cannot be on at the same time, enables the Done button and redraws the
 * list. The exclusions apply only when the tapped option becomes checked: NO_MARGIN_VIEW clears
 * REFLOW_TEXT and RULER, REFLOW_TEXT clears NO_MARGIN_VIEW and MEMO, RULER clears NO_MARGIN_VIEW,
 * and MEMO clears REFLOW_TEXT.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public class ViewSettingItemClickListener implements AdapterView.OnItemClickListener {
    private final app.dialogs.ViewSettingDialog dialog;

    public ViewSettingItemClickListener(app.dialogs.ViewSettingDialog viewSettingDialog) {
        this.dialog = viewSettingDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewSettingDialog.ViewOption option = dialog.options.get(position);
        // Matches OptionAdapter.isEnabled, so a disabled row never toggles even if the list
        // delivers its click.
        if (!option.enabled) {
            return;
        }
        // Single slide view is fixed while in landscape; only the list is refreshed then
        if (!option.name.equals("SINGLE_SLIDE_VIEW")
                || dialog.getContext().getResources().getConfiguration().orientation != 2) {
            option.checked = !option.checked;

            // Each search stops at the first row with the name, since show() adds each name at
            // most once; a name missing from this dialog leaves everything unchanged. For example,
            // checking NO_MARGIN_VIEW while REFLOW_TEXT is checked unchecks reflow here, and a
            // later block unchecks RULER too.
            if (option.name.equals("NO_MARGIN_VIEW") && option.checked) {
                for (int i = 0; i < dialog.options.size(); i++) {
                    ViewSettingDialog.ViewOption item = dialog.options.get(i);
                    if (item.name.equals("REFLOW_TEXT")) {
                        item.checked = false;
                        break;
                    }
                }
            }

            // Turning reflow on clears full width here and memo further down; turning it off
            // changes no other row.
            if (option.name.equals("REFLOW_TEXT") && option.checked) {
                for (int i = 0; i < dialog.options.size(); i++) {
                    ViewSettingDialog.ViewOption item = dialog.options.get(i);
                    if (item.name.equals("NO_MARGIN_VIEW")) {
                        item.checked = false;
                        break;
                    }
                }
            }

            if (option.name.equals("NO_MARGIN_VIEW") && option.checked) {
                for (int i = 0; i < dialog.options.size(); i++) {
                    ViewSettingDialog.ViewOption item = dialog.options.get(i);
                    if (item.name.equals("RULER")) {
                        item.checked = false;
                        break;
                    }
                }
            }

            if (option.name.equals("RULER") && option.checked) {
                for (int i = 0; i < dialog.options.size(); i++) {
                    ViewSettingDialog.ViewOption item = dialog.options.get(i);
                    if (item.name.equals("NO_MARGIN_VIEW")) {
                        item.checked = false;
                        break;
                    }
                }
            }

            if (option.name.equals("MEMO") && option.checked) {
                for (int i = 0; i < dialog.options.size(); i++) {
                    ViewSettingDialog.ViewOption item = dialog.options.get(i);
                    if (item.name.equals("REFLOW_TEXT")) {
                        item.checked = false;
                        break;
                    }
                }
            }

            if (option.name.equals("REFLOW_TEXT") && option.checked) {
                for (int i = 0; i < dialog.options.size(); i++) {
                    ViewSettingDialog.ViewOption item = dialog.options.get(i);
                    if (item.name.equals("MEMO")) {
                        item.checked = false;
                        break;
                    }
                }
            }

            // getButton is null before the dialog is shown. Once enabled, Done stays enabled even
            // if the user toggles back to the original states.
            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null &&
                    !dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }
        }

        // The refresh runs on every tap of an enabled row, including the landscape single-slide
        // case where nothing changed.
        dialog.adapter.notifyDataSetChanged();
    }
}
