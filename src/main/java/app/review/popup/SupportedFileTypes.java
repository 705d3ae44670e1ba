/*
 * SaveAsPopup variant whose getTypeNames returns a new mutable list holding just "pdf" and "txt",
 * in that order, on each call.
 */
package app.review.popup;

import android.content.Context;

import app.ui.savepopup.SaveAsPopup;

import java.util.ArrayList;
import java.util.Arrays;

public class SupportedFileTypes extends SaveAsPopup {
    public SupportedFileTypes(Context context) {
        super(context);
    }

    @Override
    public ArrayList<String> getTypeNames() {
        String[] names = {"pdf", "txt"};
        return new ArrayList<>(Arrays.asList(names));
    }
}
