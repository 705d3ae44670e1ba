/*
 * Handles taps on the fragment's popup menu list by comparing the tapped item's text, ignoring
 * case, with the string resources in toolbarMenuItems rows 1 to 6. These map to saving, saving a
 * file with argument 1, sharing, save options, file info and closing. A tapped row that is
 * disabled does nothing. When AppFeatures.hasTertiaryHandler is set, the text is also matched
 * against titles from the registry's menu provider.
 */
package app.text.editor;

import android.view.View;
import android.widget.AdapterView;

import app.database.AppFeatures;
import office.viewer.AppState;
import office.viewer.MenuHandler.MenuPlaceholder;

import java.util.ArrayList;

public class MenuItemClickListener implements AdapterView.OnItemClickListener
{  
	public final TextEditFragment editor;
	/**
	 * Holds one Boolean per list position, in list order; a shorter list or a non-Boolean entry
	 * makes onItemClick throw.
	 */
	public final ArrayList enabledFlags;
	
    public MenuItemClickListener(TextEditFragment editor, ArrayList enabledFlags)
    {
		this.editor = editor;
		this.enabledFlags = enabledFlags;
	}

	@Override  
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{  
        String itemValue = editor.popupListView.getItemAtPosition(position).toString();

    	// This check comes before the popup is dismissed, so tapping a disabled row leaves the
    	// menu open.
    	if(!(Boolean) enabledFlags.get(position)) return;

        if (editor.popupWindow != null)
            editor.popupWindow.dismiss();
        
        if (itemValue.equalsIgnoreCase(editor.getResources().getString(editor.toolbarMenuItems[1][1]))) {
    		// pageCount is reset to 0 before saveDocument(null) runs.
    		editor.pageCount = 0;
    		editor.saveDocument(null);
        }
    	else if (itemValue.equalsIgnoreCase(editor.getResources().getString(editor.toolbarMenuItems[2][1])))
    		editor.saveFile(1);
    	else if (itemValue.equalsIgnoreCase(editor.getResources().getString(editor.toolbarMenuItems[3][1])))
			editor.shareTextFile();
    	else if (itemValue.equalsIgnoreCase(editor.getResources().getString(editor.toolbarMenuItems[4][1])))
    		editor.showSaveOption();
    	else if (itemValue.equalsIgnoreCase(editor.getResources().getString(editor.toolbarMenuItems[5][1])))
    		editor.showFileInfo();
    	else if (itemValue.equalsIgnoreCase(editor.getResources().getString(editor.toolbarMenuItems[6][1]))) {
    		// Closing asks about saving only when editCtrl reports changes and viewMode is 0; in
    		// every other case the fragment closes at once.
    		if(editor.editCtrl.changed && editor.viewMode == 0) {
    			if(editor.popupWindow != null)
                    editor.popupWindow.dismiss();

    			AppFeatures.isLandscapeLocked();
				editor.showSaveBeforeCloseDialog();
    		} else
    			editor.closeFragment();
    	}

		// This check runs even when a built-in item already matched, so a provider entry whose
		// title equals a built-in label is dispatched as well. Only the first matching title is
		// sent to onClickMenu.
		if (AppFeatures.hasTertiaryHandler())
		{
			ArrayList<MenuPlaceholder> menus = AppState.getInstance().registry.menuListProvider.getMenuList();
			if (menus != null)
			{
				for (MenuPlaceholder menu : menus)
				{
					// A null entry aborts the rest of the click with a NullPointerException
					// instead of being skipped.
					if (menu == null)
						throw new NullPointerException();
					String menuName = menu.title;
					if (itemValue.equalsIgnoreCase(menuName))
					{
						AppState.getInstance().registry.menuListProvider.onClickMenu(editor.getActivity(), menu.menuId);
						break;
					}
				}
			}
		}
    }  
}
