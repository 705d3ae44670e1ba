/*
 * Runnable that resizes a color picker view by writing a fixed width and height into its
 * LinearLayout layout parameters.
 */
package app.colorpicker;

import android.widget.LinearLayout;

import com.privenex.component.colorpicker.ColorPickerMainView;

public class ViewSizeUpdater implements Runnable {
	
	public final ColorPickerMainView view;	
	public final int width;
	public final int height;
	
	public ViewSizeUpdater( ColorPickerMainView view, int width, int height ) {
		this.view = view;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void run() {
		final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		// Reassigning the params object makes the view request a new layout; changing its fields
		// alone does not.
		view.setLayoutParams( layoutParams );
	}

}
