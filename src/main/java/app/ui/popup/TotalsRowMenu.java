/*
 * Shows a menu of nine totals row functions below a table cell and sends the chosen function's
 * index to the sheet engine. The order of totalsRowIds defines each index. show marks the current
 * function by that index, and the click listener maps a clicked view back to it. The window is
 * closed before the engine call, and TotalsMenuDismissListener then nulls popupWindow.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.sheet.cf.SheetFragment.TotalsRowCallback;

import app.res.IdRes;
import app.res.LayoutIds;

import com.privenex.office.evengine.EvInterface;

public class TotalsRowMenu
{
    public Context context = null;

    public Callback callback = null;
    public LayoutInflater inflater = null;

    /**
     * The view the menu is shown on; cell coordinates are offsets from its window position.
     */
    public View anchorView = null;

    public PopupWindow popupWindow = null;

    /**
     * The index into this array is both the value sent and the value show takes as current;
     * reordering it changes which function each row selects.
     */
    public int[] totalsRowIds = new int[]{IdRes.tv_shtabletotalsrow_none, IdRes.tv_shtabletotalsrow_average, IdRes.tv_shtabletotalsrow_count, IdRes.tv_shtabletotalsrow_count_numbers,
            IdRes.tv_shtabletotalsrow_max, IdRes.tv_shtabletotalsrow_min, IdRes.tv_shtabletotalsrow_sum, IdRes.tv_shtabletotalsrow_stddev, IdRes.tv_shtabletotalsrow_var};

    public TotalsRowMenu(Context context, View anchor, Callback callback)
    {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.anchorView = anchor;
        this.callback = callback;
    }

    /**
     * Makes the window of the nine functions, each row sending its index, the current one marked,
     * and shows it on the anchor view under the totals cell.
     */
    public void show(Rect cell, int current)
    {
        View view = inflater.inflate(LayoutIds.sheet_table_totalsrow_menu, null);
        for (int id : totalsRowIds)
            view.findViewById(id).setOnClickListener(totalsClickListener);
        // current must be from 0 to 8, or the array lookup throws.
        view.findViewById(totalsRowIds[current]).setActivated(true);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new TotalsMenuDismissListener(this));
        int[] at = new int[2];
        anchorView.getLocationInWindow(at);
        // Places the menu's top-left at the cell's bottom-left: e.g. anchor at (0, 100) with cell
        // left 50 and bottom 80 gives (50, 180).
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, at[0] + cell.left, at[1] + cell.bottom);
    }

    public View.OnClickListener totalsClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            int itemid = v.getId();
            // An id not found in the list leaves the selection at 0, the first entry.
            int selection = 0;

            for (int i = 0; i < totalsRowIds.length; ++i)
            {
                if (totalsRowIds[i] == itemid)
                {
                    selection = i;
                    break;
                }
            }

            popupWindow.dismiss();

            // A missing callback throws after the window has already closed, and the engine is
            // then not called.
            if ((TotalsRowCallback) callback == null)
            {
                throw new NullPointerException();
            }
            // the selection index is the totals row function index
            EvInterface.getInterface().ISheetTableTotalsRow(selection);

        }
    };

    /**
     * Has no methods; the click listener only checks it for null before calling the engine.
     */
    public interface Callback
    {
    }
}
