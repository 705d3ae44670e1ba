/*
 * Handles a tap on a FunctionMenuPopup list row: it closes the popup, marks the sheet's function
 * button selected even without a callback, then passes the row position with true to the callback
 * when one is set.
 */
package app.ui.popup;

import android.view.View;
import android.widget.AdapterView;

import app.sheet.cf.SheetFragment.FunctionSelectListener;

public class PopupItemClickListener implements AdapterView.OnItemClickListener
{
    public final FunctionMenuPopup popup;

    public PopupItemClickListener(FunctionMenuPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
    {
        popup.dismiss();
        popup.sheet.functionButton.setSelected( true );

        if( popup.callback != null )
            ((FunctionSelectListener) popup.callback).onFunctionSelected( position, true );
    }
}//end class
