/*
 * Lays out a list of button views as a grid of columnCount columns inside the RelativeLayout found
 * in the panel's root view. A setButtonList variant or setButtonListView first fills buttonViews,
 * then setColumnCount walks the list and hands each view to placeView, which anchors it to earlier
 * buttons by id. The spacing setters must run before setColumnCount, since placement reads those
 * fields as margins.
 */
package app.editor.panel;

import android.view.View;
import android.widget.RelativeLayout;

import app.editor.R;
import app.editor.core.DocumentFragmentBase;

import java.util.ArrayList;

public class ButtonGridPanel extends EditPanelBase {

	public enum SpacingMode {
		NONE, VERTICAL, HORIZONTAL
	}

	public RelativeLayout contentLayout;

	public int columnCount;

	public int horizontalSpace;
	public int verticalSpace;

	/**
	 * Grid order: index i sits in row i / columnCount and column i % columnCount, and placeView
	 * reads earlier entries as anchors, so list order is layout order.
	 */
	public ArrayList<View> buttonViews;

	public ButtonGridPanel(DocumentFragmentBase host, BasePopup popup, int layoutId) {
		super(host, popup, layoutId);
	}

	@Override
	public void inflateScrollView() {
		super.inflateScrollView();

		this.contentLayout = (RelativeLayout) rootView.findViewById(R.id.relative_content);
	}

	@Override
	public void setupViews() {
		super.setupViews();
	}

	/**
	 * Skips a null view and does nothing until initButtonList has created the list, so an id that
	 * findViewById cannot find drops out and every later button moves up one index.
	 */
	public final void addButtonView( View view) {
		if (buttonViews != null && view != null) {
			this.buttonViews.add( view);
		}
	}

	/**
	 * Every rule placeView may set; each is cleared first so a view moved to another grid slot
	 * keeps no stale anchor.
	 */
	public final int[] alignRules = { RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_BOTTOM, RelativeLayout.BELOW, RelativeLayout.RIGHT_OF };

	/**
	 * The view must already carry RelativeLayout.LayoutParams, as they are cast without a check.
	 * Anchors are found by view id, so each button needs its own id.
	 */
	public final void placeView(View view, int index, int[] verticalRules, SpacingMode spacingMode) {

		// The view is taken out here and added back at the end so the layout uses the new
		// parameters.
		contentLayout.removeView(view);

		RelativeLayout.LayoutParams filledParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

		for (int alignRule : this.alignRules) {
			filledParams.addRule(alignRule, 0);
		}

		view.setLayoutParams(filledParams);

		RelativeLayout.LayoutParams relLp = (RelativeLayout.LayoutParams) view.getLayoutParams();

		for (int verticalRule : verticalRules) {
			int anchor = 0;

			switch (verticalRule) {
			case RelativeLayout.ALIGN_PARENT_LEFT:
			case RelativeLayout.ALIGN_PARENT_TOP:
				// any non-zero value turns a parent alignment rule on
				anchor = 1;
				break;
			case RelativeLayout.BELOW:
				// With three columns, index 4 goes below index 1; in the first row the anchor
				// stays 0, which leaves the rule off.
				if (index >= columnCount) {
					anchor = this.buttonViews.get(index - columnCount).getId();
				}
				break;
			case RelativeLayout.RIGHT_OF:
				if (index > 0) {
					anchor = this.buttonViews.get(index - 1).getId();
				}
				break;
			case RelativeLayout.ALIGN_BOTTOM:
				if (index > 0) {
					// Aligns to the bottom of the first button in the same row: with three
					// columns, index 4 aligns to index 3 (4 / 3 * 3).
					anchor = this.buttonViews.get((index /columnCount) * columnCount).getId();
				}
			}

			relLp.addRule(verticalRule, anchor);
		}

		switch (spacingMode) {
		case NONE:
			relLp.setMargins(0, 0, 0, 0);
			break;
		case HORIZONTAL:
			relLp.setMargins(this.horizontalSpace, 0, 0, 0);
			break;
		case VERTICAL:
			relLp.setMargins(0, this.verticalSpace, 0, 0);
		}

		contentLayout.addView(view, relLp);
	}

	public final void initButtonList(int maxSize) {
		this.buttonViews = new ArrayList<View>(maxSize);
	}

	public void setButtonList(int[] viewIds) {
		this.initButtonList(viewIds.length);

		for (int viewId : viewIds) {
			addButtonView(rootView.findViewById(viewId));
		}
	}

	public void setButtonListResourceId(ArrayList<Integer> viewResourceIds) {
		this.initButtonList(viewResourceIds.size());

		for (int viewResourceId : viewResourceIds) {
			addButtonView(rootView.findViewById(viewResourceId));
		}

	}

	public void setButtonListView(ArrayList<View> viewList) {
		this.initButtonList( viewList.size());

		for (View view : viewList) {
			addButtonView(view);
		}
	}

	/**
	 * Index 0 goes to the top-left corner, the first index of each later row goes to the left edge
	 * below the button one row up with verticalSpace above it, and every other button goes right
	 * of its predecessor with horizontalSpace before it. The count must be above zero once there
	 * are two or more buttons, since i % count divides by it.
	 */
	public void setColumnCount(int count) {
		this.columnCount = count;

		if (this.buttonViews != null) {
			for (int i = 0; i < this.buttonViews.size(); i++) {
				View buttonView = this.buttonViews.get(i);
				if (i == 0) {
					placeView( buttonView, i, new int[]{ RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT}, SpacingMode.NONE);
			    }
				else if (i % this.columnCount == 0) {
					placeView( buttonView, i, new int[]{ RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.BELOW}, SpacingMode.VERTICAL);
				}
				else {
					placeView( buttonView, i, new int[]{ RelativeLayout.RIGHT_OF, RelativeLayout.ALIGN_BOTTOM}, SpacingMode.HORIZONTAL);
				}
			}
		}
	}

	public void setHorizontalSpace(int space) {
		this.horizontalSpace = space;
	}

	public void setVerticalSpace(int space) {
		this.verticalSpace = space;
	}

	public void setButtonList(View[] viewList) {
		this.initButtonList(viewList.length);

		for (View view : viewList) {
			addButtonView(view);
		}
	}

}
