package com.privenex.filemanager.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import app.settings.SettingsStore;
import app.settings.list.SettingsItem;
import app.ui.style.UiUtils;

import com.privenex.filemanager.FmFileSelectActivity;
import com.privenex.filemanager.home.OfficeStart;
import com.privenex.filemanager.home.SecOfficeHomeActivity;
import com.privenex.filemanager.setting.info.OfficeProductInfo;

import app.storage.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {

    @Before
    public void appFolders() {
        StoragePaths.documentsBasePath = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/";
        StoragePaths.UserPaths.rootPath = RuntimeEnvironment.getApplication().getFilesDir() + "/";
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = SettingsStore.getInstance();

    private SettingActivity start(boolean internal) {
        Intent intent = new Intent(context, SettingActivity.class).putExtra("key_interanl_mode", internal);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private int row(SettingActivity activity, int type) {
        for (int i = 0; i < activity.items.size(); i++) {
            SettingsItem item = activity.items.get(i);
            if (!item.isHeader && item.type == type)
                return i;
        }
        throw new AssertionError("no row " + type);
    }

    private void tap(SettingActivity activity, int type) {
        com.privenex.document.DocumentScreens.tapRow(activity.settingList, row(activity, type), com.dalrinex.m.drmviewer.R.id.settings_item_title);
    }

    private void pick(AlertDialog dialog, int position) {
        ListView list = dialog.findViewById(com.dalrinex.m.drmviewer.R.id.cm_menu_list);
        com.privenex.document.DocumentScreens.tapRow(list, position, com.dalrinex.m.drmviewer.R.id.cm_menu_name);
    }

    @Test
    public void rowsChangeTheirSettings() {
        SettingActivity activity = start(true);
        tap(activity, 2);
        assertFalse(settings.getBoolean(context, 13, true));
        tap(activity, 8);
        pick(activity.autoRecoveryDialog, 2);
        assertEquals(3, settings.getInt(context, 17, 2));
        tap(activity, 10);
        pick(activity.unitDialog, 1);
        assertTrue(settings.getBoolean(context, 136, false));
    }

    /** From the office entry: More, Settings; the screen shows its title above the rows, the rows take taps, and the Information row shows the app's version. */
    @Test
    public void homeMoreOpensSettings() throws Exception {
        SecOfficeHomeActivity home = OfficeStart.home();
        home.mMoreBtn.performClick();
        ((ListView) home.mPopup_window.getContentView().findViewById(com.dalrinex.m.drmviewer.R.id.fm_more_list))
                .performItemClick(null, 0, 0);
        SettingActivity activity = OfficeStart.next(home);
        com.privenex.document.DocumentScreens.reads(activity.getWindow().getDecorView(), com.dalrinex.m.drmviewer.R.id.cm_title_text, com.dalrinex.m.drmviewer.R.string.cm_btn_sign_up);
        assertTrue("the title has no room", activity.titleText.getGlobalVisibleRect(new android.graphics.Rect()));
        int row = row(activity, 21);
        activity.settingList.setSelection(row);
        ShadowLooper.idleMainLooper();
        android.widget.TextView version = activity.settingList.getChildAt(row - activity.settingList.getFirstVisiblePosition())
                .findViewById(com.dalrinex.m.drmviewer.R.id.settings_item_sub_title);
        assertEquals("Version 1.0", version.getText().toString());
        tap(activity, 2);
        assertFalse(settings.getBoolean(context, 13, true));
    }

    @Test
    public void rowsIgnoreTapsOutsideInternalMode() {
        SettingActivity activity = start(false);
        tap(activity, 2);
        assertTrue(settings.getBoolean(context, 13, true));
    }

    @Test
    public void startFolderComesFromTheFolderPicker() {
        SettingActivity activity = start(true);
        tap(activity, 5);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(FmFileSelectActivity.class.getName(), picker.getComponent().getClassName());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("key_new_folder", "/sdcard/Work"));
        assertEquals("/sdcard/Work", settings.getString(context, 15, null));
    }

    @Test
    public void userNameIsSavedFromTheDialog() {
        SettingActivity activity = start(true);
        tap(activity, 24);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((app.dialog.UserNameDialog) activity.getFragmentManager().findFragmentByTag(activity.getString(com.dalrinex.m.drmviewer.R.string.string_user_name)))
                .inputField.setText("Kim");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Kim", UiUtils.getDefaultAuthor(context));
    }

    /** A name typed, the app left and come back to: Done saves the typed name. */
    @Test
    public void userNameTypedBeforeLeavingTheAppIsSaved() {
        org.robolectric.android.controller.ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class,
                new Intent(context, SettingActivity.class).putExtra("key_interanl_mode", true)).setup();
        tap(screen.get(), 24);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((app.dialog.UserNameDialog) screen.get().getFragmentManager().findFragmentByTag(screen.get().getString(com.dalrinex.m.drmviewer.R.string.string_user_name)))
                .inputField.setText("Lee");
        screen.pause().stop().restart().start().resume();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Lee", UiUtils.getDefaultAuthor(context));
    }

    @Test
    public void informationAndLinksOpenTheirScreens() {
        SettingActivity activity = start(true);
        tap(activity, 21);
        assertEquals(OfficeProductInfo.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, 22);
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }
}
