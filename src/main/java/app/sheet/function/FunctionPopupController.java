package app.sheet.function;

import android.graphics.Rect;
import android.widget.RelativeLayout;

import app.sheet.cf.SheetFragment;
import app.office.res.R;

import com.privenex.polarisoffice6.common.ExEditText;

/**
 * Owns the formula auto-complete popup and the guide, and keeps the popup positioned when the
 * guide closes.
 */
public class FunctionPopupController {
    public ExEditText editText;
    public FunctionAutoComplete autoComplete;
    public FunctionGuide guide;

    public SheetFragment sheet;

    public FunctionPopupController(SheetFragment smart) {
        sheet = smart;
        editText = (ExEditText)sheet.findViewSafe(R.id.sheet_function_edit);
        autoComplete = new FunctionAutoComplete(sheet);
        guide = new FunctionGuide(sheet);
        // Field initializers run before the constructor body, so dismissCallback is already
        // non-null here.
        guide.dismissCallback = dismissCallback;
    }

    // Index where the trailing run of ASCII letters starts; the length when there is none, 0 when the whole string is letters.
    public static int trailingLetterStart(String s) {
        int length = s.length();
        // s must be non-empty; codePointAt(-1) throws on "". Examples: "=A1+SU" gives 4, "=A1"
        // gives 3, "SUM" gives 0.
        if(!isLetter(s.codePointAt(length - 1))) {
            return length;
        }
        int begin = length;
        while (begin > 0 && isLetter(s.codePointAt(begin - 1))) {
            begin -= 1;
        }
        // A string made only of letters returns 0.
        return begin != length ? begin : 0;
    }

    public static boolean isLetter(int codePoint) {
        // Only ASCII a-z and A-Z count. Digits, accented letters and other scripts end the run.
        return codePoint >= "a".codePointAt(0) && codePoint <= "z".codePointAt(0) ||
                codePoint >= "A".codePointAt(0) && codePoint <= "Z".codePointAt(0);
    }

    public void hideAll() {
        // The auto-complete is hidden first, so the guide's dismiss callback below returns early
        // instead of moving it.
        if (autoComplete != null && autoComplete.isShowing()) autoComplete.hide();
        if (guide != null && guide.isShowing()) guide.hide();
    }

    public interface DismissCallback {
        void onDismiss();
    }

    // Moves the auto-complete popup to the guide's or the edit box's left edge, offset by the guide's height when the guide is shown.
    public DismissCallback dismissCallback = new DismissCallback() {
        @Override
        public void onDismiss() {
            // When called from FunctionGuide.hide the guide is already GONE, so the edit-box
            // branch applies.
            if (autoComplete == null || !autoComplete.isShowing()) return;
            Rect rect = new Rect();
            if (guide != null && guide.isShowing()) {
                guide.guideView.getGlobalVisibleRect(rect);
                // Turns bottom into the guide's height. With top 100 and bottom 160 the popup's
                // top margin becomes 60.
                rect.bottom -= rect.top;
            } else {
                editText.getGlobalVisibleRect(rect);
                rect.bottom = 0;
            }

            // These are RelativeLayout params because the popup was added to docViewLayout with
            // them.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autoComplete.popupView.getLayoutParams();
            layoutParams.leftMargin = rect.left;
            layoutParams.topMargin = rect.bottom;
            autoComplete.popupView.setLayoutParams(layoutParams);
        }
    };
}
