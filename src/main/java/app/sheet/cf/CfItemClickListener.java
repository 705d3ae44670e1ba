/*
 * Turns a click on a rule row into a message for the adapter's handler, with the adapter's rule
 * type as what and the view's Integer tag as arg1.
 */
package app.sheet.cf;

import android.os.Message;
import android.view.View;

import com.privenex.document.sheet.activities.SheetCFActivity;

public class CfItemClickListener implements View.OnClickListener {
    public final SheetCFActivity.RuleAdapter handler;

    public CfItemClickListener(SheetCFActivity.RuleAdapter ruleAdapter) { handler = ruleAdapter; }

    @Override
    public void onClick(View v) {
        Message msg = handler.handler.obtainMessage();
        msg.what = handler.ruleType;
        // The row's tag must hold an Integer; a null tag fails when unboxed.
        msg.arg1 = ((Integer)v.getTag());
        handler.handler.sendMessage(msg);
    }
}
