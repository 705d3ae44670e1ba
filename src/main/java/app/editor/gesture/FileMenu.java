/*
 * Builds the file popup menu for an action bar whose save button carries an edit icon and whose
 * find, draw and menu buttons are hidden. showRightMenu rebuilds the menu whenever the save button
 * is the anchor. buildFileMenu fills three parallel lists of icons, labels and enabled flags from
 * menuItems and the feature switches, and its click listener maps a tapped label back to a host
 * command. dispatchAction handles one event itself, setting the title from a file path, and passes
 * every other event on.
 */
package app.editor.gesture;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import app.database.AppFeatures;
import app.dialogs.MenuItemAdapter;
import app.docview.ui.ViewerFragment;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.ToggleListener;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.StringRes;
import app.ui.style.UiUtils;

import java.util.ArrayList;

public class FileMenu extends ActionBarManager {

    /**
     * Each row holds an icon resource, then a label resource; buildFileMenu treats the row index
     * as the item's identity, so reordering rows changes which feature switch and which command
     * apply to an item.
     */
    public final int[][] menuItems = {
            {DrawableIds.filemenu_ico_close_selector, StringRes.no_string_empty},    // 0
            {DrawableIds.filemenu_ico_share_selector, StringRes.cm_btn_send},        // 1
            {DrawableIds.filemenu_ico_info_selector, StringRes.cm_information},    // 2
            {DrawableIds.filemenu_ico_exit_selector, StringRes.bc_tooltip_close}     // 3
    };

    public FileMenu(ViewerFragment host, ToggleListener listener, String filePath) {
        super(host, listener);

        saveButton.setImageResource(DrawableIds.title_ico_edit_image_selector);
        findButton.setVisibility(View.GONE);
        drawButton.setVisibility(View.GONE);
        actionBarLayout.requestLayout();
        menuButton.setVisibility(View.GONE);
    }

    @Override
    public void buildFileMenu(){
        final ArrayList<Integer> imageList = new ArrayList<Integer>();
        final ArrayList<String> nameList = new ArrayList<String>();
        final ArrayList<Boolean> enabledList = new ArrayList<Boolean>();

        // All three lists get one entry per shown item, plugin entries included, so a position
        // means the same item in each; for example, with touch off and markup on the menu is
        // close, information, exit, and position 1 is information.
        for(int i=0; i< menuItems.length; i++) {
            if(i == 0) {    //close
                imageList.add(menuItems[i][0]);
                nameList.add(activity.getResources().getString(menuItems[i][1]));
                enabledList.add(true);
            } else if ( i == 1 && AppFeatures.isTouchEnabled()) {
                imageList.add(menuItems[i][0]);
                nameList.add(activity.getResources().getString(menuItems[i][1]));
                // Send is greyed out unless the host reports command 326 enabled, which is the
                // same id its click sends.
                enabledList.add(isMenuItemEnabled(326));

            } else if (i == 2 && AppFeatures.isMarkupEnabled()){
                imageList.add(menuItems[i][0]);
                nameList.add(activity.getResources().getString(menuItems[i][1]));
                enabledList.add(true);
            } else if (i == 3){
                if (AppFeatures.hasTertiaryHandler()){
                    // Plugin entries go just before exit, so exit stays last.
                    addPluginMenuItems(nameList, imageList, enabledList);
                }
                imageList.add(menuItems[i][0]);
                nameList.add(activity.getResources().getString(menuItems[i][1]));
                enabledList.add(true);
            }
        }

        fileMenuListView = popupView.findViewById(IdRes.actionbar_file_listview);
        fileMenuListView.setDivider(new ColorDrawable(Color.TRANSPARENT)); //set Divider to transparent
        fileMenuListView.setDividerHeight(0);
        fileMenuListView.setFadingEdgeLength(0); //	disable fading edge

        final MenuItemAdapter adapter = new MenuItemAdapter(activity, imageList, nameList, enabledList);

        fileMenuListView.setAdapter(adapter);
        fileMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Items are told apart by label, compared case-insensitively with each menuItems
                // string in row order; close only dismisses the popup, and a label matching no row
                // is treated as a plugin item.
                String displayString = fileMenuListView.getItemAtPosition(position).toString();
                // A click on a disabled entry returns before the popup is dismissed, so the menu
                // stays open.
                if(!enabledList.get(position)){
                    return;
                }
                // file popup menu
                if(null != filePopupWindow){
                    filePopupWindow.dismiss();
                }
                // close
                if (displayString.equalsIgnoreCase(activity.getResources().getString(menuItems[0][1]))) {
                }
                // send
                else if (displayString.equalsIgnoreCase(activity.getResources().getString(menuItems[1][1]))) {
                    host.handleMenuClick(326);
                }

                // file information
                else if (displayString.equalsIgnoreCase(activity.getResources().getString(menuItems[2][1]))) {
                    host.handleMenuClick(87);
                }

                // exit
                else if (displayString.equalsIgnoreCase(activity.getResources().getString(menuItems[3][1]))) {
                    host.handleBackPress();
                }

                else {    //	plugin
                    if (AppFeatures.hasTertiaryHandler())
                        dispatchPluginMenuClick(displayString);
                }
            }
        });
    }

    @Override
    public void dispatchAction(ActionEvent event, Object... params) {
        // Ordinal 16 carries the file path as its first parameter, and the file name taken from
        // that path becomes the title.
        if (event.ordinal() == 16) {
            setTitle(UiUtils.getFileName((String) params[0]));
        } else {
            super.dispatchAction(event, params);
        }
    }


    @Override
    public void showRightMenu(View anchor) {
        // Only the save button, which shows the edit icon here, opens the file menu, and any other
        // anchor does nothing.
        if (anchor.getId() == IdRes.actionbar_save) {    // Save
            buildFileMenu();
        }
    }
}
