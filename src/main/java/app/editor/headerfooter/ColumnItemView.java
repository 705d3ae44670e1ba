/*
 * Builds one numbered row of the column-setup screen, holding a width wheel and a spacing wheel.
 * Both wheels post to this row's handler. Under the page-column activity's lock, the handler
 * applies msg.arg1 in either equal-column mode or per-column mode, then refreshes the wheels of
 * every row. The host field must point to that activity before a wheel fires, or messages are
 * dropped. The row lays its wheels side by side in landscape and stacked in portrait.
 */
package app.editor.headerfooter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutIds;
import ui.keyboard.DisplayUtil;
import com.privenex.document.word.PageColumnActivity;
import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;

public class ColumnItemView {
	public View itemView;
	public Activity activity;
    public LinearLayout wheelGroup;
    public LinearLayout widthGroup;
    public LinearLayout spaceGroup;
    public View landSpace;
    public View portSpace;
    public TextView columnNumberTitle;
    public TextView columnWidthTitle;
    public WheelButtonColumnCustom columnWidth;
    public TextView columnSpaceTitle;
    public WheelButtonColumnCustom columnSpace;
    /**
     * Holds this row's 1-based column number, not a total; the handler turns it into a list index
     * by subtracting one.
     */
    public int columnCount;
	
	public ColumnItemView(Activity activity, LayoutInflater inflater, int columnNumber, boolean isLast) {
		this.activity = activity;
		
		// Inflated without a parent, so the caller must add itemView to its container.
		itemView = inflater.inflate(LayoutIds.word_pagelayout_etc_column_item, null);
		
		wheelGroup = (LinearLayout) itemView.findViewById(IdRes.wheel_group);
		landSpace = (View) itemView.findViewById(IdRes.land_space);
		portSpace = (View) itemView.findViewById(IdRes.port_space);
			
        widthGroup = (LinearLayout) itemView.findViewById(IdRes.width_group);
        spaceGroup = (LinearLayout) itemView.findViewById(IdRes.space_group);
        columnNumberTitle = (TextView) itemView.findViewById(IdRes.column_number_title);
        columnWidthTitle = (TextView) itemView.findViewById(IdRes.column_width_title);
        columnWidth = (WheelButtonColumnCustom) itemView.findViewById(IdRes.column_width);
        columnSpaceTitle = (TextView) itemView.findViewById(IdRes.column_space_title);
        columnSpace = (WheelButtonColumnCustom) itemView.findViewById(IdRes.column_space);
        
        columnCount = columnNumber;
        TextView columnNumber2 = (TextView) itemView.findViewById(IdRes.column_number);
        columnNumber2.setText(String.valueOf(columnNumber));
        
        // The last row hides its trailing gap.
        if (isLast) {
        	itemView.findViewById(IdRes.next_item_space).setVisibility(View.GONE);
        }
        
        Configuration config = activity.getResources().getConfiguration();
        int orientation = config.orientation;
        // Sets the first layout from the current configuration; applyOrientation can be called
        // again after a rotation.
        applyOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE);
	}
	
	/**
	 * Made with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * builds this object, which must be the UI thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ColumnHost columnHost = host;
			if (columnHost != null) {
				// The cast throws if host is any ColumnHost other than PageColumnActivity.
				PageColumnActivity pageColumn = (PageColumnActivity) columnHost;
				synchronized (pageColumn.lock) {
					// Example: the row for column 2 acts on index 1. In equal mode the index is
					// not used, and the value goes to the activity-wide method.
					int index = columnCount - 1;
					if (msg.what == 33) {
						if (pageColumn.equalColumns) {
							pageColumn.resetSpacesEvenly(msg.arg1);
						} else {
							pageColumn.setWidthAt(msg.arg1, index);
						}
					} else if (msg.what == 34) {
						if (pageColumn.equalColumns) {
							pageColumn.distributeWidthsEvenly(msg.arg1);
						} else {
							pageColumn.setSpaceAndRedistribute(msg.arg1, index);
						}
					}
					// Runs for every message that reaches the lock, including message codes other
					// than 33 and 34.
					pageColumn.refreshColumnViews();
					// spacing items exist only between columns
					for (int i = 0; i < pageColumn.columnCount; i++) {
						// Example: with 3 columns, widths refresh for rows 0 to 2 and spaces only
						// for rows 0 and 1.
						DisplayUtil.refresh(pageColumn.columnItems.get(i).columnWidth);
						if (i < pageColumn.columnCount - 1) {
							DisplayUtil.refresh(pageColumn.columnItems.get(i).columnSpace);
						}
					}
				}
			}
		}
    };
	
	/**
	 * Wheel range runs from min to max in 0.5 steps; messageWhat becomes msg.what, and the handler
	 * acts only on 33 and 34.
	 */
	public void applyColumnWidth(float min, float max, float interval, int messageWhat) {
		columnWidth.configure(activity, 3, 2);
		columnWidth.initColumnRange(min, max, 0.5F, interval, -1);
		columnWidth.handler = handler;
		// Both wheels share one handler, so messageCode is the only thing that tells their
		// messages apart.
		columnWidth.messageCode = messageWhat;
		columnWidth.setGalleryHandler();
	}
	
	/**
	 * Same setup as applyColumnWidth, with the same 0.5 step, for the spacing wheel.
	 */
	public void applyColumnSpace(float min, float max, float interval, int messageWhat) {
		columnSpace.configure(activity, 3, 2);
		columnSpace.initColumnRange(min, max, 0.5F, interval, -1);
		columnSpace.handler = handler;
		columnSpace.messageCode = messageWhat;
		columnSpace.setGalleryHandler();
	}
	
	public void setWheelsEnabled(boolean enabled) {
		columnWidth.setEnabled(enabled);
		columnSpace.setEnabled(enabled);
	}
	
	public final void applyOrientation(boolean isLandscape) {
		// Does nothing when the group already has the requested orientation, so repeated calls are
		// cheap.
		if (((wheelGroup.getOrientation() == LinearLayout.HORIZONTAL) != isLandscape)) {
			if (isLandscape) {
				wheelGroup.setOrientation(LinearLayout.HORIZONTAL);
				landSpace.setVisibility(View.VISIBLE);
				portSpace.setVisibility(View.GONE);
				// A zero width with weight 1 gives the two groups equal halves of the row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				widthGroup.setLayoutParams(params);
				spaceGroup.setLayoutParams(params);
			} else {
				wheelGroup.setOrientation(LinearLayout.VERTICAL);
				landSpace.setVisibility(View.GONE);
				portSpace.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				widthGroup.setLayoutParams(params);
				spaceGroup.setLayoutParams(params);
			}
		}
	}
    
    /**
     * Stays null until a caller sets it; while it is null the handler ignores every message.
     */
    public ColumnHost host;
    
    public interface ColumnHost {
    }
}
