/*
 * Marks a text content panel as changed on every text edit by setting its textChanged flag. This
 * watcher only ever sets the flag to true and never clears it.
 */
package app.panel.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.privenex.common.panel.TextContentPanel;

public class TextPanelWatcher implements TextWatcher {
    public final TextContentPanel panel;

    public TextPanelWatcher(TextContentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        panel.textChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
