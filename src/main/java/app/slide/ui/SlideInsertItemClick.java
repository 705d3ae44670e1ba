/*
 * Inserts a slide when a layout thumbnail is picked. The clicked adapter is matched to a layout
 * type and the position is turned into a layout index. ISlideManage then gets the selected
 * position plus one and the engine's page list, and the popups close.
 */
package app.slide.ui;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.office.evengine.EV;

public class SlideInsertItemClick implements AdapterView.OnItemClickListener {
	
	public final PptMainFragment owner;
	
	public SlideInsertItemClick(PptMainFragment holder) {
		owner = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> data, View tv, int position, long id) {
		PptMainFragment.ThumbnailAdapter template = (PptMainFragment.ThumbnailAdapter) data.getAdapter();
		int type = PptMainFragment.indexOfLayoutAdapter(owner, template);
		// An adapter that isn't one of the fragment's layout adapters gives -1, and the click is
		// ignored.
		if( type > -1 ) {
			// the layout index offset depends on the document type
			int layoutIndex = owner.docInfo.formatId == 5 ? position + 1 : position + 2;
			// Position 0 gives layoutIndex 1 for format 5 and 2 otherwise.
			EV.PPTSLIDE_PAGE_LIST list = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
			owner.evInterface.ISlideManage(6, owner.slideAdapter.selectedPosition + 1, 0, type, layoutIndex, list);
			owner.dismissPopups();
		}
	}
	
}
