/*
 * Home screen that routes its requests to SecOfficeHomeSwitch and uses a HoverPopupMenuAdapter for
 * its menu; refreshContent sets accessibility descriptions on the new and more buttons.
 */
package com.privenex.filemanager.home;

import android.content.Intent;
import android.os.Bundle;

import app.home.HomeActivity;
import ui.menu.HoverPopupMenuAdapter;
import ui.menu.PopupMenuAdapter;
import app.core.res.StringRes;

public class SecOfficeHomeActivity extends HomeActivity {
    @Override
    public Intent createIntent() {
        return new Intent(this, SecOfficeHomeSwitch.class);
    }

    @Override
    public PopupMenuAdapter createPopupAdapter() {
        return new HoverPopupMenuAdapter(this, mMenuList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void refreshContent() {
        // Content descriptions are what accessibility services read for these icon buttons.
        mNewBtn.setContentDescription(this.getString(StringRes.cm_default_file_name_doc));
        mMoreBtn.setContentDescription(this.getString(StringRes.cm_action_bar_menu));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
