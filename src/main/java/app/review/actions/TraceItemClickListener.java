/*
 * Turns a tap in a TraceChoiceDialog into a tracked-change action. The row label is matched,
 * ignoring case, against four localized strings to accept or reject either the current change or
 * all changes through TrackChangesController. The single-change actions pass NEXT navigation and
 * the all-changes actions pass NONE.
 */
package app.review.actions;

import android.view.View;
import android.widget.AdapterView;

import app.res.StringRes;
import app.ui.style.UiUtils;
import editor.review.TrackChangesController;

public class TraceItemClickListener implements AdapterView.OnItemClickListener {
    public final TraceChoiceDialog dialog ;
    public TraceItemClickListener( TraceChoiceDialog dialog ){
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        TrackChangesController.ChangeNavigation none = TrackChangesController.ChangeNavigation.NONE;
        TrackChangesController.ChangeNavigation next = TrackChangesController.ChangeNavigation.NEXT;
        UiUtils.logDebug("UiTraceListDialog", " , select pos : "+pos);
        String selectedItem = (String) parent.getItemAtPosition(pos);


        // The strings come from dialog.context, so the labels in the items array must be the same
        // localized texts for a match.
        if(selectedItem.equalsIgnoreCase(dialog.context.getString(StringRes.word_trace_current_apply)))
        {
            TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.ACCEPT_THIS_CHANGES, next);
        }
        else if(selectedItem.equalsIgnoreCase(dialog.context.getString(StringRes.word_trace_all_apply)))
        {
            TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.ACCEPT_ALL_CHANGES, none);
        }
        else if(selectedItem.equalsIgnoreCase(dialog.context.getString(StringRes.word_trace_current_cancle)))
        {
            TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.REJECT_THIS_CHANGES, next);
        }
        else if(selectedItem.equalsIgnoreCase(dialog.context.getString(StringRes.word_trace_all_cancle)))
        {
            TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.REJECT_ALL_CHANGES, none);
        }



        // Any tap closes the dialog, including one that matched no label; dismiss also unregisters
        // it from the host's configuration listeners.
        dialog.dismiss();

    }

}
