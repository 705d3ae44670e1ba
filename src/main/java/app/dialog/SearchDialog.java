/*
 * Shows a list dialog that offers a Google or Wikipedia search for text from the current document.
 * configure stores the host fragment and the title string id. createDialog builds the two-row list
 * with a custom title and list styling. itemClickListener maps the tapped row index to the
 * matching ExternalActions call, taking the text from the host or the editor.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.docs.ExternalActions;
import app.editor.DocumentEditor;
import app.editor.core.DocumentFragmentBase;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import ui.keyboard.DisplayUtil;

public class SearchDialog extends BaseDialogFragment {
	
	public SearchAdapter adapter;
	/**
	 * Binds each string to a row's TextView and reuses recycled rows through the ViewHolder kept
	 * in the view's tag.
	 */
	public class SearchAdapter extends ArrayAdapter<String> {
		
		public final int layoutResId;
		public List<String>			items;

		public SearchAdapter(Context context, int layoutResId, List<String> items) {
			super(context, layoutResId, items);
			this.items = items;
			this.layoutResId = layoutResId;
		}
		
		@NonNull
		@Override
		public View getView(int position, View view, @NonNull ViewGroup parent) {

			View v			= view;
			ViewHolder viewHolder;

			// Only a new row is inflated and given a ViewHolder; a recycled row already carries
			// one in its tag.
			if(view == null) {
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(this.layoutResId, null);

                viewHolder = new ViewHolder();
                viewHolder.label = (TextView) v.findViewById(IdRes.popup_search_list_item_tv);
                v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			String label	= items.get(position);
			
			TextView tv = viewHolder.label;
			if(label != null) {
				tv.setText(label);
			}
			// The color is set on every bind, so recycled rows all use the default dialog text
			// color.
			tv.setTextColor(getResources().getColor(ColorRes.custom_dialog_text_color_default));

			return v;
		}
		
	}

	public class ViewHolder {
		public TextView label;
	}

	@Override
	public AlertDialog createDialog() {
		// Row order matters: index 0 is Google and index 1 is Wikipedia, matching the which values
		// handled in itemClickListener.
		ArrayList<String> values	= new ArrayList<String>();
		values.add(getString(StringRes.dm_google));
		values.add(getString(StringRes.dm_wikipedia));
		adapter = new SearchAdapter(getActivity(), LayoutIds.popup_search_list_item, values);
		
		AlertDialog.Builder builder		= new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle);
		LayoutInflater inflater			= LayoutInflater.from(getActivity());
		View title					= inflater.inflate(LayoutIds.dialog_custom_title, null);					
		titleView					= (TextView) title.findViewById(IdRes.myTitle);
		// configure sets messageResId, so it must run first for the title to show the search hint.
		titleView.setText(messageResId);
		builder.setCustomTitle(title);
		builder.setTitle(messageResId);
		builder.setAdapter(adapter, itemClickListener);
		
		AlertDialog dialog = builder.create();
		ListView list = dialog.getListView();
		// The divider is the same color as the list background and 0 dp high, so rows show no
		// visible separator.
		list.setDivider(new ColorDrawable(getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
		list.setDividerHeight((int) DisplayUtil.dpToPx(getActivity(), 0.0F));
		list.setSelector(DrawableIds.cm_dialog_list_bg_selector);
		list.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
		return dialog;
	}

	@Override
	public void updateViews() {
		super.updateViews();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void configure(DialogTarget popup, Object... args) {
		int station			= (Integer) args[0];
		// args[1] must be a DocumentFragmentBase; it supplies the activity and the document info
		// used when a row is tapped.
		host				= (DocumentFragmentBase) args[1];
		messageResId = StringRes.string_filemanager_search_hint;
	}

	public DocumentFragmentBase host;
	
	public DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String marker;
			
			// docType 2 searches with the host's default file name; any other type uses the
			// editor's mark string.
			if (host.docInfo.docType == 2) {
				marker = host.getDefaultFileName();
			} else {
				marker = DocumentEditor.getInstance().getMarkString();
			}
			switch (which) {
			case 0:
				ExternalActions.getInstance().webSearch(host.getActivity(), marker);
				
				break;
			case 1:
				ExternalActions.getInstance().searchWikipedia(host.getActivity(), marker);
				break;

			default:
				break;
			}
		}
	};
}
