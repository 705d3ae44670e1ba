package com.privenex.filemanager.home;

import android.content.Intent;
import android.os.Bundle;

import app.core.filemanager.home.HomeActivity;
import ui.menu.HoverPopupMenuAdapter;
import ui.menu.PopupMenuAdapter;
import app.core.res.StringRes;

/**
 * HomeActivity variant that routes through SecOfficeHomeSwitch and uses a hover-capable popup menu
 * adapter.
 */
public class SecOfficeHomeActivity extends HomeActivity {
    @Override
    public Intent createSwitchIntent() {
        return new Intent(this, SecOfficeHomeSwitch.class);
    }

    @Override
    public PopupMenuAdapter createMenuAdapter() {
        return new HoverPopupMenuAdapter(this, mMenuItems);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void updateContentDescriptions() {
        // Accessibility labels for the document button and the menu button.
        mBtnDoc.setContentDescription(this.getString(StringRes.cm_default_file_name_doc));
        mBtnMenu.setContentDescription(this.getString(StringRes.cm_action_bar_menu));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
