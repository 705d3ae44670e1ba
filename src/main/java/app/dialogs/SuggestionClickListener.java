/*
 * Click listener that passes the tapped button's text to the popup's replaceWord, which swaps in
 * that suggestion and closes the popup.
 */
package app.dialogs;

import android.view.View;
import android.widget.Button;

public class SuggestionClickListener implements View.OnClickListener {

    public SuggestionClickListener(SpellCheckPopup spellCheckPopup) {
        this.popup = spellCheckPopup;
    }

    @Override
    public void onClick(View button) {
        this.popup.replaceWord(((Button)button).getText().toString());
    }

    public final SpellCheckPopup popup;
}
