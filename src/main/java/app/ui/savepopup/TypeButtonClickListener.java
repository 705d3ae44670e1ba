/*
 * Handles a tap on a type button: reports the button's text to the popup's listener, moves the
 * selected state from the previous button to this one and closes the popup.
 */
package app.ui.savepopup;

import android.view.View;
import android.widget.Button;

public class TypeButtonClickListener implements View.OnClickListener {

    public final SaveAsPopup popup;

    public TypeButtonClickListener(SaveAsPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        Button button = (Button) view;

        if(popup.typeListener != null)
            popup.typeListener.onTypeSelected(button.getText().toString());
        if(popup.selectedButton != null)
            popup.selectedButton.setSelected(false);

        button.setSelected(true);
        popup.selectedButton = button;

        // Dismissing triggers PopupDismissListener, which clears the anchor's selection.
        popup.popupWindow.dismiss();
    }
}
