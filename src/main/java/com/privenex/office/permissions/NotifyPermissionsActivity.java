/*
 * Shows the permission notice as a fragment in portrait on phone layouts, and as a dialog on other
 * layouts.
 */
package com.privenex.office.permissions;

import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.database.TrackedActivity;
import app.permission.NotifyPermissionDialog;
import app.permission.NotifyPermissionFragment;

import app.core.resource.IdRes;
import app.core.resource.LayoutIds;

import ui.keyboard.DisplayUtil;

public class NotifyPermissionsActivity extends TrackedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.notify_permissions);
        if (DisplayUtil.isPhoneLayout(getApplicationContext())) {
            // Phones are locked to portrait, and the fragment is placed with replace, so a
            // recreated activity swaps in a fresh fragment instead of stacking a second one.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            NotifyPermissionFragment fragment = new NotifyPermissionFragment();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(IdRes.permission_fragment, fragment);
            ft.commit();
        } else if (getFragmentManager().findFragmentByTag("permissions") == null) {
            NotifyPermissionDialog fragment = new NotifyPermissionDialog();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(fragment, "permissions");
            ft.commitAllowingStateLoss();
        }
    }
}
