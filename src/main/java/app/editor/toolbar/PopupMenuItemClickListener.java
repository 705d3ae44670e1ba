/*
 * Runs the file-menu action for a tapped popup row by matching the row's text, case-insensitively
 * and in order, against the labels for open, save, save as, share, export, file info and exit. A
 * row marked false in enabledItems does nothing, not even closing the popup; otherwise the popup
 * is dismissed before the action runs. Exit asks to save first only when the editor has changes
 * and viewMode is 0, and otherwise closes the fragment.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class PopupMenuItemClickListener implements AdapterView.OnItemClickListener
{
	public final TextEditFragment activity;
	/**
	 * Booleans indexed like the list rows; the cast in onItemClick needs each entry to be a
	 * Boolean.
	 */
	public final ArrayList enabledItems;
	public final ArrayList menuLabels;
	
	public PopupMenuItemClickListener(TextEditFragment activity, ArrayList muCmdArrayList, ArrayList listItem)
	{
		this.activity = activity;
		this.enabledItems = muCmdArrayList;
		this.menuLabels = listItem;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id)
	{
		// The first label equal to this text wins, so two labels with the same text both run the
		// earlier action; menuLabels needs entries up to the one that matches.
		String name = activity.popupListView.getItemAtPosition(position).toString();

		Boolean isEnabled = (Boolean)enabledItems.get(position);
		if(!isEnabled)
			return;

		PopupWindow popupWindow = activity.popupWindow;
		if(popupWindow != null) popupWindow.dismiss();

		if (((String)menuLabels.get(0)).equalsIgnoreCase(name))
		{
			// open: nothing to do here
		}
		else if (((String)menuLabels.get(1)).equalsIgnoreCase(name))
		{
			// save
			activity.pageCount = 0;
			activity.saveDocument(null);
		}
		else if (((String)menuLabels.get(2)).equalsIgnoreCase(name))
		{
			// save as..
			activity.saveFile(1);
		}
		else if (((String)menuLabels.get(3)).equalsIgnoreCase(name))
		{
			//share
			activity.shareTextFile();
		}
		else if (((String)menuLabels.get(4)).equalsIgnoreCase(name))
		{
			// export
			activity.showSaveOption();
		}
		else if (((String)menuLabels.get(5)).equalsIgnoreCase(name))
		{
			//file info
			activity.showFileInfo();
		}
		else if (((String)menuLabels.get(6)).equalsIgnoreCase(name))
		{
			// exit
			if (activity.editCtrl.changed && activity.viewMode == 0) {
				if (activity.popupWindow != null)
					activity.popupWindow.dismiss();

				activity.showSaveBeforeCloseDialog();
			} else {
				activity.closeFragment();
            }
		}
	}
}
