/*
 * Builds and runs the settings screen as a list of setting rows, and turns taps on those rows into
 * stored preferences, picker dialogs, confirmation dialogs or launches of other screens. onResume
 * rebuilds the row list on every resume. The activity's items list and the adapter's items are
 * then the same ArrayList, so a click position indexes both. Row clicks go through
 * itemClickListener, and the adapter gets the shared Handler for its own toggles. Values are read
 * and written through the SettingsStore singleton under numeric keys. The dialog fields are kept
 * so a locale change in onConfigurationChanged can re-label or rebuild whichever dialog is open.
 */
package com.privenex.filemanager.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.settings.SettingsStore;
import app.dialog.UserNameDialog;
import app.dialog.CustomAlertDialog;
import app.dialog.CustomAlertDialog.CustomAlertBuilder;
import app.settings.list.SettingsItem;
import app.settings.list.SettingsAdapter;
import ui.menu.OptionMenuAdapter;
import app.files.db.RecentFilesDb;
import app.files.recent.RecentFileManager;
import app.database.AppFeatures;
import app.database.TrackedActivity;
import app.database.DbQuery;
import app.storage.StoragePaths;
import app.storage.DocumentChecks;
import ui.keyboard.DisplayUtil;
import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.ui.style.UiUtils;

import com.privenex.filemanager.setting.info.OfficeProductInfo;

import java.util.ArrayList;
import java.util.Locale;

public class SettingActivity extends TrackedActivity
{
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    public CloseReceiver closeReceiver;
    public LinearLayout titleBar;
    public TextView titleText;
    public ListView settingList;
    /**
     * Holds the value DisplayUtil gives for the current locale. It is compared again in
     * onConfigurationChanged, and a different value there triggers re-labelling.
     */
    public int density = 0;
    public int orientation;
    /**
     * Read from the launching intent. Every row except the headers copies this into its enabled
     * flag, so when it is false onItemClick ignores all taps.
     */
    public boolean internalMode = false;
    public SettingsStore settings;

    public AlertDialog defaultFormatDialog = null;
    public AlertDialog clearRecentDialog = null;
    public AlertDialog networkDialog = null;
    public AlertDialog viewModeDialog = null;
    public AlertDialog unitDialog = null;
    public AlertDialog autoRecoveryDialog = null;

    /**
     * Shared by reference with settingAdapter.items after onResume.
     */
    public ArrayList<SettingsItem> items;
    public SettingsAdapter settingAdapter;
    /**
     * Created in onCreate before the adapter, because the adapter receives it in its constructor.
     */
    public Handler handler = null;

    public SettingActivity()
    {
        super();
        // settings is bound at construction, so the handler and all click code can use it from
        // onCreate onward.
        this.settings = SettingsStore.getInstance();
        this.items = new ArrayList<SettingsItem>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(null != bundle)
        {
            // Extras are optional. Without them internalMode stays false and all rows are built
            // disabled.
            internalMode = bundle.getBoolean("key_interanl_mode", false);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privenex.polarisoffice7.CLOSE");
        closeReceiver = new CloseReceiver();
        // Only broadcasts with this action reach CloseReceiver.
        registerReceiver(closeReceiver, intentFilter);

        setContentView(LayoutIds.cm_settings);

        titleBar = (LinearLayout)findViewById(IdRes.cm_title_bar);
        titleText = (TextView)findViewById(IdRes.cm_title_text);

        this.density = DisplayUtil.getCurrentLocaleType(getResources());
        // Needs titleBar and titleText, so it must run after the findViewById calls above.
        updateTitleBarLayout();

        // Handles toggle requests by message code. Code 0 only refreshes the list. Codes 1, 2 and
        // 8 flip boolean keys 12, 13 and 16, and code 11 goes through toggleNetworkSetting. The
        // same handler is passed to SettingsAdapter, and the default-format dialog posts code 0 to
        // it.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch(msg.what)
                {
                    case 0:
                        settingAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                    {
                        // Default false here and in onItemClick case 1, so the first toggle on a
                        // fresh store writes true.
                        boolean status = settings.getBoolean(SettingActivity.this, 12, false);
                        settings.putBoolean(SettingActivity.this, 12, !status);
                    }
                    break;
                    case 2:
                    {
                        // Key 13 defaults to true, so the first toggle on a fresh store writes
                        // false.
                        boolean status = settings.getBoolean(SettingActivity.this, 13, true);
                        settings.putBoolean(SettingActivity.this, 13, !status);
                    }
                    break;
                    case 8:
                    {
                        AppFeatures.isAutoFit();
                        boolean status = settings.getBoolean(SettingActivity.this, 16, true);
                        settings.putBoolean(SettingActivity.this, 16, !status);
                    }
                    break;
                    case 11:
                        toggleNetworkSetting(SettingActivity.this);
                        break;
                    default:
                        break;
                }
            }
        };

        titleText.setText(StringRes.cm_btn_sign_up);
        settingList=(ListView)findViewById(IdRes.cm_setting_list);
        // The adapter is created with an empty list; rows are filled in by onResume.
        settingAdapter = new SettingsAdapter(this, handler);
        settingList.setAdapter(settingAdapter);
        settingList.setOnItemClickListener(itemClickListener);
        settingList.setSelector(getResources().getDrawable(DrawableIds.cm_list_item_selector));

    }

    @Override
    public void onResume()
    {
        // The list is rebuilt from scratch each time the screen resumes. This re-reads current
        // state, such as whether recent files exist, so the clear-recent row's enabled flag is up
        // to date.
        items.clear();

        SettingsItem item = null;

        item = new SettingsItem();
        item.isHeader = true;
        item.title = StringRes.cm_setting_category_general;
        items.add(item);

        // Rows gated by DocumentChecks.isAllowed shift the positions of every later row. Code that
        // needs a specific row should find it by type, not by index.
        if (DocumentChecks.isAllowed())
        {
            item = new SettingsItem();
            // Each type value here is the key onItemClick switches on. Type 1, for example, leads
            // to toggling key 12.
            item.type = 1;
            item.title = StringRes.cm_setting_create_backup;
            item.subtitleResId = StringRes.cm_setting_create_backup_summary;
            item.checkVisibility = View.VISIBLE;
            item.enabled = internalMode;
            items.add(item);
        }

        item = new SettingsItem();
        item.type = 8;
        item.title = StringRes.cm_setting_auto_recovery;
        item.subtitleResId = StringRes.cm_setting_auto_recovery_summary_new;
        item.checkVisibility = View.VISIBLE;
        item.enabled = internalMode;
        items.add(item);

        item = new SettingsItem();
        item.type = 2;
        item.title = StringRes.cm_setting_show_ext;
        item.subtitleResId = StringRes.cm_setting_show_ext_summary;
        item.checkVisibility = View.VISIBLE;
        item.enabled = internalMode;
        items.add(item);

        // viewmode of file manager/local storage

        if (DocumentChecks.isAllowed())
        {
            // No checkVisibility is set on this row, unlike the toggle rows above; it opens the
            // view-mode picker instead.
            item = new SettingsItem();
            item.type = 9;
            item.title = StringRes.cm_setting_default_viewmode;
            item.subtitleResId = StringRes.cm_setting_default_viewmode_summary;

            item.enabled = internalMode;
            items.add(item);
        }

        // unit of file size
        item = new SettingsItem();
        item.type = 10;
        item.title = StringRes.str_unit;
        item.subtitleResId = StringRes.str_unit_description;
        item.enabled = internalMode;
        items.add(item);

        if (DocumentChecks.isAllowed())
        {
            item = new SettingsItem();
            item.type = 24;
            item.title = StringRes.string_user_name;
            item.subtitleResId = StringRes.cm_setting_user_name_summary;
            item.enabled = internalMode;
            items.add(item);
        }

        // The clear-recent row exists only when the feature flag is false. That same flag also
        // gates the table delete in showConfirmDialog.
        if(!AppFeatures.featureEnabled)
        {
            item = new SettingsItem();
            item.type = 4;
            item.title = StringRes.cm_setting_clear_recent;
            item.subtitleResId = StringRes.cm_setting_clear_recent_summary;
            // Clear-recent can be tapped only in internal mode and only when hasNoExistingRecentFiles
            // reports false.
            item.enabled = (!RecentFileManager.getInstance().hasNoExistingRecentFiles(this) && internalMode) ? true : false;
            items.add(item);
        }

        item = new SettingsItem();
        item.type = 5;
        item.title = StringRes.cm_setting_start_folder;
        item.subtitleResId = StringRes.cm_setting_start_folder_summary;
        item.enabled = internalMode;
        items.add(item);

        AppFeatures.isSticky();

        /*
        Application
         */
        item = new SettingsItem();
        item.isHeader = true;
        item.title = StringRes.cm_setting_category_application;
        items.add(item);

        item = new SettingsItem();
        item.type = 21;
        item.title = StringRes.cm_information;
        item.enabled = internalMode;
        items.add(item);

        item = new SettingsItem();
        item.type = 22;
        item.title = StringRes.cm_setting_eula;
        item.subtitleResId = StringRes.cm_setting_eula_summary;
        item.enabled = internalMode;
        items.add(item);

        item = new SettingsItem();
        item.type = 23;
        item.title = StringRes.cm_setting_open_source;
        item.subtitleResId = StringRes.cm_setting_open_source_summary;
        item.enabled = internalMode;
        items.add(item);

        item = new SettingsItem();
        item.type = 25;
        item.title = StringRes.cm_setting_privacy_policy;
        item.subtitleResId = StringRes.cm_setting_privacy_policy_summary;
        item.enabled = internalMode;
        items.add(item);


        // Handing over the same ArrayList means the adapter and onItemClick see identical
        // positions.
        settingAdapter.items = items;
        if (settingAdapter.items == null)
        {
            settingAdapter.items = new ArrayList<SettingsItem>();
        }
        settingAdapter.notifyDataSetChanged();
        // super.onResume runs last, after the list is rebuilt and refreshed.
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    public final void updateTitleBarLayout()
    {
        // Caches the orientation so onConfigurationChanged can tell whether it actually changed.
        orientation = getResources().getConfiguration().orientation;
        DisplayUtil.applyWindowOrientation(getWindow(), orientation);

        LinearLayout.LayoutParams titleTextParams = (LinearLayout.LayoutParams)titleText.getLayoutParams();
        titleTextParams.leftMargin = DisplayUtil.dpToPx(this, 13.0F);
        titleText.setLayoutParams(titleTextParams);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
        // Portrait gets a 48dp title bar and every other orientation gets 40dp. Both values are
        // converted to pixels with DisplayUtil.dpToPxHeight.
        if(orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            params.height = DisplayUtil.dpToPxHeight(this, 48.0F);
            titleBar.setLayoutParams(params);
        }
        else
        {
            params.height = DisplayUtil.dpToPxHeight(this, 40.0F);
            titleBar.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // A locale change is detected by comparing this group value with the cached one, not by
        // comparing Locale objects.
        int density = DisplayUtil.getLocaleGroup(newConfig.locale);
        if(this.density != density)
        {
            this.density = density;

            // The clear-recent dialog is re-labelled even when it is not showing, since its
            // strings are set directly.
            if(clearRecentDialog != null)
            {
                clearRecentDialog.setTitle(StringRes.cm_setting_clear_recent);
                clearRecentDialog.setMessage(getString(StringRes.po_msg_clear_history));
                clearRecentDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(StringRes.cm_btn_ok);
                clearRecentDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(StringRes.cm_btn_cancel);
            }

            // The picker dialogs are dismissed and rebuilt instead of re-labelled, because their
            // rows come from an adapter built with the old strings.
            if(autoRecoveryDialog != null && autoRecoveryDialog.isShowing() == true)
            {
                autoRecoveryDialog.dismiss();
                showAutoRecoveryMenu();
            }

            if(viewModeDialog != null && viewModeDialog.isShowing() == true)
            {
                viewModeDialog.dismiss();
                showViewModeMenu();
            }

            if(unitDialog != null && unitDialog.isShowing() == true)
            {
                unitDialog.dismiss();
                showUnitMenu();
            }

            if(networkDialog != null && networkDialog.isShowing() == true)
            {
                networkDialog.setTitle(StringRes.cm_setting_network);
                networkDialog.setMessage(getString(StringRes.po_msg_use_network));
                networkDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(StringRes.cm_btn_ok);
                networkDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(StringRes.cm_btn_cancel);
            }

            titleText.setText(StringRes.cm_btn_sign_up);

            // modify settings list
            settingAdapter.notifyDataSetChanged();
        }

        // Checked separately from the locale branch, so a rotation alone still resizes the title
        // bar.
        if(orientation != newConfig.orientation)
            updateTitleBarLayout();

    	super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Back finishes with RESULT_OK and an empty intent. super.onKeyUp still runs afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult(RESULT_OK, new Intent());
            finish();
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Switching off happens at once. Switching on only happens after confirmation: it opens dialog
     * mode 1100, whose OK button writes true to key 18. Cancel leaves the key false.
     */
    public static void toggleNetworkSetting(SettingActivity activity)
    {
        boolean status = activity.settings.getBoolean(activity, 18, false);
        if (status)
        {
            activity.settings.putBoolean(activity, 18, false);
        }
        else
        {
            activity.showConfirmDialog(1100);
        }
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @SuppressWarnings("deprecation")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // position indexes the shared items list, so headers take positions too.
            SettingsItem item = items.get(position);
            // Rows built while internalMode was false end here, as do rows disabled later, such as
            // clear-recent after clearing.
            if (item.enabled == false)
                return;

            // item types are the ones given to the list entries in onResume
            switch (item.type)
            {
                case 0:
                {
                    String[] defaultFormats = new String[]{
                            getString(StringRes.cm_setting_default_format_2003),
                            getString(StringRes.cm_setting_default_format_2007)
                    };

                    // The chosen index, 0 or 1, is stored under key 11, and a code-0 message
                    // refreshes the list.
                    defaultFormatDialog = new AlertDialog.Builder(SettingActivity.this, 4).setTitle(StringRes.po_dlg_title_default_format)
                            .setItems(defaultFormats, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int select)
                                {
                                    settings.putInt(SettingActivity.this, 11, select);
                                    handler.sendEmptyMessage(0);
                                }
                            }).create();

                    defaultFormatDialog.setCanceledOnTouchOutside(false);
                    defaultFormatDialog.show();
                }
                break;
                case 1:
                {
                    boolean status = settings.getBoolean(SettingActivity.this, 12, false);
                    settings.putBoolean(SettingActivity.this, 12, !status);
                }
                break;
                case 2:
                {
                    boolean status = settings.getBoolean(SettingActivity.this, 13, true);
                    settings.putBoolean(SettingActivity.this, 13, !status);
                }
                break;
                case 4:
                    showConfirmDialog(700);
                    break;
                case 5:
                {
                    // The saved folder under key 15 is used only if that path still exists;
                    // otherwise the browser path is used. Example: a saved folder that was deleted
                    // falls back to getBrowserPath().
                    String defaultFolder = StoragePaths.UserPaths.getBrowserPath();
                    String savedFolder = SettingsStore.getInstance().getString(SettingActivity.this, 15, defaultFolder);
                    String currentFolder = UiUtils.isPathExisting(savedFolder) ? savedFolder : defaultFolder;
                    // The picker class is looked up by name at run time, and the intent is built
                    // from whatever the lookup returns.
                    Class selectActivity = UiUtils.loadClassOrNull("com.privenex.filemanager.FmFileSelectActivity");
                    Intent intent = new Intent(SettingActivity.this, selectActivity);
                    intent.putExtra("key_current_folder", currentFolder);
                    intent.putExtra("key_interanl_mode", 16);
                    // The chosen folder comes back through onActivityResult under the same request
                    // code 4176.
                    startActivityForResult(intent, 4176);
                }
                break;
                case 8:
                    showAutoRecoveryMenu();
                    break;
                case 9:
                    showViewModeMenu();
                    break;
                case 10:
                    showUnitMenu();
                    break;
                case 11:
                    toggleNetworkSetting(SettingActivity.this);
                    break;
                case 21:
                    goInfo();
                    break;
                case 22:
                    goEula();
                    break;
                case 23:
                    goOpenSource();
                    break;
                case 24:
                    showUserNameMenu();
                    break;
                case 25:
                    goPrivacyPolicy();
                    break;
                default:
                    break;
            }

            // Runs after every enabled tap, including rows that only opened a dialog.
            settingAdapter.notifyDataSetChanged();
        }
    };

    public final void showAutoRecoveryMenu()
    {
        // Stops a second copy opening while one is already on screen.
        if(autoRecoveryDialog != null)
            if(autoRecoveryDialog.isShowing() == true)
                return;

        AppFeatures.isAutoFit();
        // Key 16 is set to true whenever the cycle picker opens, before the current cycle is read.
        settings.putBoolean(SettingActivity.this, 16, true);
        // The cycle is stored 1-based, with a default of 2. Row 0 saves 1, row 1 saves 2, and so
        // on.
        int nCycle = settings.getInt(SettingActivity.this, 17, 2);

        final OptionMenuAdapter adapter = new OptionMenuAdapter(SettingActivity.this, 12, 1);
        adapter.selectedCycle = nCycle;
        adapter.textLayout = true;

        LayoutInflater inflater = (LayoutInflater)SettingActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menu = inflater.inflate(LayoutIds.cm_menu_popup, null);

        ListView listView = (ListView)menu.findViewById(IdRes.cm_menu_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                settings.putInt(SettingActivity.this, 17, position+1);
                adapter.selectedCycle = position+1;
                // Relies on autoRecoveryDialog having been assigned by builder.show() before any
                // row can be tapped.
                autoRecoveryDialog.dismiss();
            }
        });
        listView.setDivider(new ColorDrawable(SettingActivity.this.getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
        listView.setDividerHeight(DisplayUtil.dpToPx(SettingActivity.this, 0.0F));
        listView.setSelector(DrawableIds.cm_dialog_list_bg_selector);

        CustomAlertBuilder builder = new CustomAlertBuilder(SettingActivity.this, CustomAlertDialog.getStyleId());

        builder.titleView.setText(StringRes.cm_setting_auto_recovery_cycle);
        builder.setView(menu);

        autoRecoveryDialog = builder.show();
        autoRecoveryDialog.setCanceledOnTouchOutside(false);
    }

    private void goInfo()
    {
        startActivity(new Intent(this, OfficeProductInfo.class));
    }

    public final void showUnitMenu()
    {
        // True only when the configured locale's country equals that of Locale.US. It then serves
        // as the default for key 136.
        boolean isMetric = this.getApplicationContext().getResources().getConfiguration().locale.getCountry().equals(Locale.US.getCountry());
        // Example: a device whose locale country matches the US, with nothing stored yet, opens
        // with inchSelected true.
        boolean isInch = SettingsStore.getInstance().getBoolean(this, 136, isMetric);

        final OptionMenuAdapter adapter = new OptionMenuAdapter(this, 101, 1);
        adapter.textLayout = true;
        adapter.inchSelected = isInch;

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menu = inflater.inflate(LayoutIds.cm_menu_popup, null);

        ListView listView = (ListView)menu.findViewById(IdRes.cm_menu_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Row 0 stores false and any other row stores true.
                settings.putBoolean(SettingActivity.this, 136, position!=0);
                adapter.inchSelected = position!=0;
                unitDialog.dismiss();
            }
        });
        listView.setDivider(new ColorDrawable(SettingActivity.this.getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
        listView.setDividerHeight(DisplayUtil.dpToPx(SettingActivity.this, 0.0F));
        listView.setSelector(DrawableIds.cm_dialog_list_bg_selector);

        CustomAlertBuilder builder = new CustomAlertBuilder(this, CustomAlertDialog.getStyleId());

        builder.titleView.setText(StringRes.str_unit);
        builder.setView(menu);

        unitDialog = builder.show();
        unitDialog.setCanceledOnTouchOutside(false);
    }

    public final void showViewModeMenu()
    {
        boolean isListMode = true;
        // Key 136 in the unit picker works the other way round: here row 0 stores true, and the
        // default is also true.
        isListMode = SettingsStore.getInstance().getBoolean(this, 135, true);

        final OptionMenuAdapter adapter = new OptionMenuAdapter(this, 11, 1);
        adapter.textLayout = true;
        adapter.viewModeSelected = isListMode;

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menu = inflater.inflate(LayoutIds.cm_menu_popup, null);

        ListView listView = (ListView)menu.findViewById(IdRes.cm_menu_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Row 0 saves true and any other row saves false. The adapter flag is updated too,
                // though the dialog is dismissed right after.
                settings.putBoolean(SettingActivity.this, 135, position==0);
                adapter.viewModeSelected = position==0;
                viewModeDialog.dismiss();
            }
        });
        listView.setDivider(new ColorDrawable(SettingActivity.this.getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
        listView.setDividerHeight(DisplayUtil.dpToPx(SettingActivity.this, 0.0F));
        listView.setSelector(DrawableIds.cm_dialog_list_bg_selector);

        CustomAlertBuilder builder = new CustomAlertBuilder(this, CustomAlertDialog.getStyleId());

        builder.titleView.setText(StringRes.cm_setting_default_viewmode);
        builder.setView(menu);

        viewModeDialog = builder.show();
        viewModeDialog.setCanceledOnTouchOutside(false);
    }

    private void goEula()
    {
        AppFeatures.isDarkTheme();
        // Each of the three link methods opens a URL from a string resource with ACTION_VIEW, so
        // the handling app is whatever the system picks.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(getString(StringRes.po_url_eula)));
        startActivity(i);
    }

    private void goOpenSource()
    {
        AppFeatures.isDarkTheme();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(getString(StringRes.po_url_open_source)));
        startActivity(i);
    }

    private void goPrivacyPolicy()
    {
        AppFeatures.isDarkTheme();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(getString(StringRes.po_url_privacy_policy)));
        startActivity(i);
    }

    /**
     * Handles two modes: 700 asks to clear the recent-files list and 1100 asks to enable the
     * key-18 setting. Any other value shows nothing. Each dialog is kept in a field so
     * onConfigurationChanged can re-label it.
     */
    public final void showConfirmDialog(int nDialogMode)
    {
        switch (nDialogMode)
        {
            case 700:

                CustomAlertBuilder builder = new CustomAlertBuilder(this, CustomAlertDialog.getStyleId());

                builder.titleView.setText(StringRes.cm_setting_clear_recent);
                builder.setMessage(StringRes.po_msg_clear_history);
                builder.setPositiveButton(StringRes.cm_btn_done, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        RecentFileManager.getInstance();
                        // Rows are deleted only under the same flag condition that added the
                        // clear-recent row in onResume.
                        if (!AppFeatures.featureEnabled)
                        {
                            RecentFilesDb recentFilesDb = new RecentFilesDb(SettingActivity.this);
                            DbQuery query = null;
                            try
                            {
                                query = recentFilesDb.openWritable();
                                // Removes every row of the RecentFiles table in one statement,
                                // with no WHERE clause.
                                query.database.execSQL("DELETE FROM RecentFiles");
                            }
                            catch (Exception e)
                            {
                                UiUtils.logStackTrace(e.getStackTrace());
                            }
                            finally
                            {
                                // This runs even when opening or deleting threw. query stays null
                                // if openWritable itself failed, hence the check.
                                recentFilesDb.close();
                                if (query != null)
                                    query.database.close();
                            }
                        }

                        // find the clear-recent entry and disable it
                        SettingsItem item = null;
                        // The row is found by type because its index depends on which optional
                        // rows were added. With DocumentChecks.isAllowed true it sits at index 7;
                        // with it false, at index 4.
                        ArrayList<SettingsItem> adapterItems = settingAdapter.items;
                        if (adapterItems != null && !adapterItems.isEmpty())
                        {
                            for (int index = 0; index < settingAdapter.items.size(); index++)
                            {
                                SettingsItem candidate = settingAdapter.items.get(index);
                                if (candidate.type == 4)
                                {
                                    item = candidate;
                                    break;
                                }
                            }
                        }
                        // Disabling it in place means a second tap is ignored until the next
                        // onResume recomputes the flag.
                        if (item != null)
                            item.enabled = false;
                        settingAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton(StringRes.cm_btn_cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });
                clearRecentDialog = builder.show();
                clearRecentDialog.setCanceledOnTouchOutside(false);
                break;

            case 1100:

                builder = new CustomAlertBuilder(this, CustomAlertDialog.getStyleId());

                builder.titleView.setText(StringRes.cm_setting_network);
                builder.setMessage(StringRes.po_msg_use_network);
                // Only this OK button sets key 18 to true. Cancel and the back key leave it false.
                builder.setPositiveButton(StringRes.cm_btn_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        settings.putBoolean(SettingActivity.this, 18, true);
                        settingAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton(StringRes.cm_btn_cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });
                networkDialog = builder.show();
                networkDialog.setCanceledOnTouchOutside(false);
                break;
        }
    }

    public class CloseReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Intents without an action are ignored instead of failing the string comparison.
            if (null == action)
                return;

            if(action.equals("com.privenex.polarisoffice7.CLOSE"))
            {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    	// Only request code 4176 is handled; other results fall through with no effect.
    	super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode)
        {
            case 4176:
            {
                // A cancelled picker may return no intent, and then nothing is stored.
                if(intent == null)
                    return;

                String selectFolder = intent.getStringExtra("key_new_folder");

                if(selectFolder != null)
                {
                    settings.putString(this, 15, selectFolder);
                }

                // Key 3 is seeded with the chosen folder only if it has no value yet; a value
                // already there is left unchanged.
                String curFolder = settings.getString(this, 3, null);
                if(curFolder == null)
                {
                    settings.putString(this, 3, selectFolder);
                }
            }
        }
    }

    private void showUserNameMenu()
    {
        UserNameDialog userNameDialog = new UserNameDialog();
        // The dialog is shown as a fragment tagged with the localized user-name string, so its
        // saving happens inside UserNameDialog.
        userNameDialog.show(getFragmentManager(), this.getString(StringRes.string_user_name));
    }

}
