/*
 * Keeps a clear icon in step with an EditText's contents: it is shown while there is text and
 * hidden when the text is empty. Only onTextChanged does work; the other TextWatcher callbacks are
 * empty.
 */
package app.docformat.textwatch;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.privenex.common.control.textfielddelete.DeleteImageButton;

public class ClearButtonWatcher implements TextWatcher {

    public final EditText editText;
    public final ClearIconView clearIconView;
    
    /**
     * Marker interface with no methods; the object passed in must also be a DeleteImageButton,
     * because onTextChanged casts it.
     */
    public interface ClearIconView {
    }
    
    public ClearButtonWatcher(EditText editText, ClearIconView clearIconView) {
        this.editText = editText;
        this.clearIconView = clearIconView;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on every edit; deleting the last character hides the icon, and typing any character
     * shows it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((DeleteImageButton) this.clearIconView).setClearIconVisible(s.toString().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
