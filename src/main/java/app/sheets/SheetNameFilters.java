/*
 * Builds the two input filters for a sheet tab name field, a custom filter first and then a plain
 * 31-character length cap. The custom filter rejects any edit that contains a CJK character and
 * cuts inserted text at the first line break. It drops the characters isValid refuses and trims
 * what is left to the room remaining in the name. When characters are dropped, a centred toast
 * warns the user.
 */
package app.sheets;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import app.R;
import app.toast.ToastManager;
import ui.keyboard.DisplayUtil;

/*
 * Pre define a filters for sheet tab name.
 *
*/

public class SheetNameFilters {
    public Context context;
    public InputFilter[] filters;

    public SheetNameFilters(Context context) {
        this.context = context;
        filters = new InputFilter[2];

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Set a length limit first.
                int maxLength = 31 - (dest.length() - (dend - dstart));
                if (maxLength < 0)
                    return null;

                // Empty check.
                if (source.length() == 0)
                    return source;

                // CJK check.
                for (int index = start; index < end; index++) {
                    Character.UnicodeBlock block = Character.UnicodeBlock.of(source.charAt(index));
                    if (DisplayUtil.isCjkBlock(block)) {
                        // Returning an empty string discards the whole insertion, so a single CJK
                        // character blocks an entire paste.
                        return "";
                    }
                }

                // Valid entry tag name check.
                int count = end - start;
                if (count > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int index = start; index < end; index++) {
                        // Stop at a new-line input.
                        if (isNewLine(source.charAt(index))) {
                            // Text after the newline is dropped, and no toast is shown for it.
                            return stringBuilder.toString();
                        }

                        // Check for disallowed characters.
                        if (isValid(source.charAt(index))) {
                            if (stringBuilder.length() < maxLength) {
                                stringBuilder.append(source.charAt(index));
                            } else{
                                // Reaching the room limit returns the kept prefix at once, also
                                // without a toast.
                                return stringBuilder.toString();
                            }
                        }
                    }

                    // Only characters dropped by isValid lead here: for example, "a:b" becomes
                    // "ab" along with the warning. Returning null at the end keeps the source text
                    // unchanged.
                    if (!stringBuilder.toString().equals(source.subSequence(start, end).toString())) {
                        String warningMsg = context.getResources().getString(R.string.err_special_character_name);
                        ToastManager.instance.showTextCentered(context, warningMsg);
                        return stringBuilder.toString();
                    }
                }

                return null;
            }

            private boolean isNewLine(char c) {
                return (c == '\n' || c == '\r');
            }

            private boolean isValid(char c) {
                // Characters not allowed in a sheet name.
                switch (c) {
                    case '"':		// double quote
                    case '/':		// forward slash
                    case '\\':		// backward slash
                    case ':':		// colon
                    case '<':		// less than
                    case '>':		// greater than
                    case '*':		// asterisk
                    case '?':		// question Mark
                    case '[':		// open boxes
                    case ']':		// close boxes
                    case '|':		// bar line
                        return false;
                }
                return true;
            }
        };

        filters[0] = filter;
        // Caps the final length even when the custom filter accepts an edit by returning null.
        filters[1] = new InputFilter.LengthFilter(31);
    }
}
