/*
 * Runs an abstract home screen that shows recently opened documents as a paged grid and opens the
 * file lists, settings, recovery and license screens. onCreate fills the StoragePaths globals,
 * builds the views, trims and reloads the favorites table into the shared FileInfoCache, then
 * calls the subclass hook refreshContent and starts a license check. refreshNavigator reloads the
 * recent list from its database, builds a new HomePagerAdapter and syncs the five page dots. The
 * popups share mMenuList, mPopup_window and mDismissListener: each popup rebuilds mMenuList before
 * its list and width are measured, and mPopupListener reads the same list by row position.
 * initViews must run before refreshNavigator, since it sets the grid sizes and view fields the
 * pager uses.
 */
package app.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.activity.util.FileEntry;
import app.activity.util.FileInfo;
import app.core.ui.BaseActivity;
import app.database.ActivityRegistry;
import app.database.AppFeatures;
import app.database.DbQuery;
import app.database.FileSink;
import app.database.ListableFile;
import app.doc.settings.FlagHolder;
import app.files.db.RecentFilesDb;
import app.files.cache.FileInfoCache;
import app.files.recent.RecentFileManager;
import app.license.LicenseManager2;
import ui.menu.PopupMenuAdapter;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import app.settings.SettingsStore;
import app.storage.DocumentChecks;
import app.storage.StoragePaths;
import app.text.StringHelper;
import app.thumbnail.ThumbnailManager;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import com.privenex.filemanager.recovery.OfficeRecoveryActivity;
import com.privenex.office.license.LicenseCheckActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public abstract class HomeActivity extends BaseActivity {

    /**
     * Static, so every instance sees the same value; this class only clears it, in onDestroy.
     */
    public static String homeState;

    /**
     * Rebuilt by buildMenu before each menu popup; a row position in the popup list is used
     * directly as an index here by mPopupListener, and computePopupSize measures every entry.
     */
    public ArrayList<FileEntry> mMenuList;
    /**
     * Replaced on each loadRecentFiles: kept database rows newest access first, then any sample
     * entries; getItemPosition turns a page-relative index into an index of this list.
     */
    public ArrayList<FileInfo> mRecentList;
    public LinearLayout mRoot_layout;
    public LinearLayout mTitle_layout;
    /**
     * Set in onResume from the first recovery file that has a stored settings value, and passed to
     * the launcher when the recovery screen returns RESULT_OK.
     */
    public String strRecoverFilePath;
    /**
     * Set once the recovery screen returns; while true, onResume no longer scans for recovery
     * files.
     */
    public boolean checkRecovery;
    public String mStoragePath;
    public String tag = "OfficeHomeActivity";
    /**
     * The "low" grid sizes apply on large screens or screen type 3, the "high" ones otherwise;
     * initViews may drop one row in portrait or one column in landscape when the thumbnails would
     * not fit.
     */
    public int mColumn_portrait_low = 3;
    public int mRow_portrait_low = 3;
    public int mColumn_portrait_high = 4;
    public int mRow_portrait_high = 4;
    public int mColumn_landscape_low = 5;
    public int mRow_landscape_low = 1;
    public int mColumn_landscape_high = 6;
    public int mRow_landscape_high = 2;
    /**
     * Per-page counts are computed here from the defaults, for example 3 x 3 = 9; whoever changes
     * a row or column count must recompute its product, since getItemPosition and refreshNavigator
     * read these counts while HomePagerAdapter multiplies rows by columns itself.
     */
    public int mPageItemCount_portrait_low = mColumn_portrait_low * mRow_portrait_low;
    public int mPageItemCount_portrait_high = mColumn_portrait_high * mRow_portrait_high;
    public int mPageItemCount_landscape_low = mColumn_landscape_low * mRow_landscape_low;
    public int mPageItemCount_landscape_high = mColumn_landscape_high * mRow_landscape_high;
    /**
     * 0 keeps the layout's own recent-area height; initViews sets 1 when the low portrait grid
     * lost a row and 2 when the high one did, and picks the area height from it.
     */
    public int mUseLayoutType = 0;
    /**
     * Set when the menu key opens the more popup, so a repeated key-up does not open a second one;
     * cleared in onKeyUp whenever no popup is showing.
     */
    public boolean isMenuKey = false;
    public Toast mToast = null;
    /**
     * Read by mToastRunnable only when it runs, so it must be set before the runnable is posted.
     */
    public String mToastMsg = null;
    /**
     * Index of the long-pressed entry within its page, not within mRecentList; the delete and
     * share listeners convert it with getItemPosition.
     */
    public int mMenuItemIndex = 0;
    /**
     * Written by the HomePagerAdapter constructor and read back by its getCount and by the dot
     * loops in refreshNavigator.
     */
    public int mPagerCount = 0;
    public LinearLayout mRecentLayout = null;
    public TextView mTitle = null;
    public TextView mEmptyTxt = null;
    public TextView mTabBrowser = null;
    public TextView mTabTypes = null;
    public TextView mTabFavorite = null;
    public ImageButton mNewBtn = null;
    public ImageButton mMoreBtn = null;
    /**
     * Current pager page; reset to 0 in onResume, clamped in refreshNavigator and updated by the
     * page change listener.
     */
    public int mPageIndex = 0;
    public ViewPager mPager = null;
    public HomePagerAdapter mPagerAdapter = null;
    /**
     * Kept so refreshNavigator can remove the previous listener before adding a new one; without
     * it, every refresh would leave another listener attached to the pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = null;
    /**
     * Only one popup is tracked at a time; each show method replaces this reference and the
     * dismiss listener sets it back to null.
     */
    public PopupWindow mPopup_window = null;
    /**
     * Set in initViews to 73dp and 96dp; the popup methods pass one of them to computePopupSize as
     * its second argument.
     */
    public int mPopupMaxWidth = 0;
    public int mPopupMaxHeight = 0;
    public String mSharedPath = null;
    public boolean mIsCreateMenu = false;
    public FlagHolder flagHolder = null;

    // Show toast message
    public Runnable mToastRunnable = new Runnable() {
        @Override
        public void run() {
            // One Toast is reused and only its text changed, so quick repeated messages replace
            // each other instead of queuing up.
            if (mToast == null)
                mToast = Toast.makeText(HomeActivity.this, mToastMsg, Toast.LENGTH_SHORT);
            else
                mToast.setText(mToastMsg);
            mToast.show();
        }
    };

    // Removes the selected recent file and its thumbnail from the databases
    public View.OnClickListener mDeleteRecentListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Page-relative index to list index; for example, with 9 per page, item 2 on page 1 is
            // position 11.
            int position = getItemPosition(mMenuItemIndex);
            String path = mRecentList.get(position).getFullPath();
            RecentFileManager manager = RecentFileManager.getInstance();
            Context context = getApplicationContext();

            // With recents disabled the database row is left alone, but the thumbnail is still
            // removed and the list refreshed.
            if (!AppFeatures.isRecentDisabled) {
                // -1: no matching row, -2: query failed
                int recentId;
                // A separate helper is opened for reading; both it and the database are closed in
                // finally, so nothing stays open for the later delete.
                RecentFilesDb readHelper = new RecentFilesDb(context);
                DbQuery readQuery = null;
                try {
                    readQuery = readHelper.openReadable();
                    // Matches the path with and without its leading separator. A row stored
                    // in either form is found.
                    try (Cursor cursor = readQuery.query("RecentFiles", null, "_data = ? OR _data = ?",
                            new String[]{UiUtils.trimLeadingSeparator(path, true), UiUtils.trimLeadingSeparator(path, false)},
                            null, null, null)) {
                        // Only the first matching row's id is taken, so if both path forms were
                        // stored, one delete removes only one of them.
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            recentId = cursor.getInt(manager.columnIndex(cursor, "_id"));
                        } else {
                            recentId = -1;
                        }
                    } catch (Exception e) {
                        UiUtils.logStackTrace(e.getStackTrace());
                        recentId = -2;
                    }
                } catch (Exception e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                    recentId = -2;
                } finally {
                    readHelper.close();
                    if (readQuery != null) {
                        readQuery.database.close();
                    }
                }

                // Only a real row id reaches the delete; no match (-1) and a failed lookup (-2)
                // skip it.
                if (recentId != -1 && recentId != -2) {
                    RecentFilesDb writeHelper = new RecentFilesDb(context);
                    DbQuery writeQuery = null;
                    try {
                        writeQuery = writeHelper.openWritable();
                        // The id is an int read back from the cursor and is appended to the
                        // statement text.
                        String sql = "DELETE FROM RecentFiles WHERE _id=" + recentId;
                        writeQuery.database.execSQL(sql);
                    } catch (Exception e) {
                        UiUtils.logStackTrace(e.getStackTrace());
                    } finally {
                        writeHelper.close();
                        if (writeQuery != null) {
                            writeQuery.database.close();
                        }
                    }
                }
            }

            // Thumbnail rows are keyed by folder and file name, split at the last slash; for
            // example "/docs/a/report.docx" gives folder "/docs/a" and name "report.docx".
            ThumbnailManager thumbnailManager = ThumbnailManager.getInstance(getApplicationContext());
            int lastIndexOf = path.lastIndexOf("/");
            int thumbnailId;
            // A path with no slash cannot be split, so it is marked as failed and no thumbnail row
            // is deleted.
            if (lastIndexOf != -1) {
                String fileName = path.substring(lastIndexOf + 1);
                String folder = path.substring(0, lastIndexOf);
                DbQuery readQuery = null;
                try {
                    readQuery = ThumbnailManager.helper.openReadable();
                    try (Cursor cursor = readQuery.database.rawQuery("SELECT * FROM Thumbnails WHERE path=?   AND filename=?",
                            new String[]{folder, fileName})) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            thumbnailId = cursor.getInt(thumbnailManager.getColumnIndex(cursor, "_id"));
                        } else {
                            thumbnailId = -1;
                        }
                    } catch (Exception e) {
                        UiUtils.logStackTrace(e.getStackTrace());
                        thumbnailId = -2;
                    }
                } catch (Exception e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                    thumbnailId = -2;
                } finally {
                    // The shared helper is null-checked before closing, unlike the local
                    // recent-files helper above.
                    SQLiteOpenHelper helper = ThumbnailManager.helper;
                    if (helper != null) {
                        helper.close();
                    }
                    if (readQuery != null) {
                        readQuery.database.close();
                    }
                }
            } else {
                thumbnailId = -2;
            }

            // Same rule as the recent row: only a found thumbnail id is deleted.
            if (thumbnailId != -1 && thumbnailId != -2) {
                DbQuery writeQuery = null;
                try {
                    writeQuery = ThumbnailManager.helper.openWritable();
                    String sql = "DELETE FROM Thumbnails WHERE _id=" + thumbnailId;
                    writeQuery.database.execSQL(sql);
                } catch (Exception e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                } finally {
                    SQLiteOpenHelper helper = ThumbnailManager.helper;
                    if (helper != null) {
                        helper.close();
                    }
                    if (writeQuery != null) {
                        writeQuery.database.close();
                    }
                }
            }
            // refreshNavigator reloads the list from the database and rebuilds the pager, so the
            // deleted entry disappears; the item popup is then closed.
            refreshNavigator();
            dismissMenuPopup();
        }
    };

    // Shares the selected recent file; sample files are first copied out of the assets
    public View.OnClickListener mShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Files left from an earlier share are cleared before a new one is prepared.
            AppFeatures.clearSharedFiles();
            int position = getItemPosition(mMenuItemIndex);
            FileInfo fileInfo = mRecentList.get(position);
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<String> pathList = new ArrayList<>();
            String absolutePath;
            // An empty path marks a sample entry; it has no file of its own, so a copy is made in
            // the secondary user path first.
            if (fileInfo.path.equals("")) {
                try {
                    absolutePath = copySample(fileInfo, new ListableFile(StoragePaths.UserPaths.getSecondaryPath()));
                } catch (IOException e) {
                    return;
                }
            } else {
                absolutePath = fileInfo.getFullPath();
            }
            pathList.add(absolutePath);

            // Each path becomes a content URI from FileProvider; the authority must be the app's
            // package name plus ".fileprovider" and the file must lie under the provider's
            // configured paths, or getUriForFile throws.
            ArrayList<Uri> uriList = new ArrayList<>();
            for (String sharedPath : pathList) {
                ListableFile file = new ListableFile(sharedPath);
                uriList.add(FileProvider.getUriForFile(getApplicationContext(),
                        getApplicationContext().getPackageName() + ".fileprovider", file));
            }
            // The email MIME type limits the chooser to apps that accept mail-style sends with
            // attached streams.
            intent.setType("message/rfc822");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            // startActivity throws when no app handles the send; that case shows a generic error
            // toast through the main handler.
            try {
                startActivity(intent);
            } catch (Exception e) {
                mToastMsg = getString(StringRes.fm_err_unknown);
                if (mToastMsg != null && mToastMsg.length() != 0)
                    mMainHandler.post(mToastRunnable);
            }
        }
    };

    /**
     * Copies a bundled sample entry (empty path) out of the app assets into a temp file with the
     * entry's extension in dir, and returns its path.
     */
    public final String copySample(FileInfo fileInfo, File dir) throws IOException {
        AssetManager assets = getResources().getAssets();
        InputStream in;
        // The asset is picked by the default locale string: a Korean locale uses the entry name as
        // is, a Chinese one inserts "_chn" before the extension and any other "_eng", so
        // "Sample.docx" becomes "sample/Sample_eng.docx".
        if (Locale.getDefault().toString().startsWith(Locale.KOREAN.toString())) {
            in = assets.open("sample/" + fileInfo.getFileName());
        } else if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
            String name = fileInfo.getFileName();
            // The name must contain a dot here; with none, lastIndexOf gives -1 and substring(0,
            // -1) throws.
            int dot = name.lastIndexOf(".");
            String localizedName = name.substring(0, dot) + "_chn" + name.substring(dot);
            in = assets.open("sample/" + localizedName);
        } else {
            String name = fileInfo.getFileName();
            int dot = name.lastIndexOf(".");
            String localizedName = name.substring(0, dot) + "_eng" + name.substring(dot);
            in = assets.open("sample/" + localizedName);
        }
        // A folder that cannot be created is only logged; createTempFile below then fails and its
        // IOException goes to the caller.
        if (!dir.exists() && !dir.mkdirs()) {
            UiUtils.logError(tag, "[copySample] " + dir.getAbsolutePath() + " could not create.");
        }
        // A temp file with the entry's extension is created in dir. This gives the
        // receiving app a real file with the right type.
        try (InputStream input = in) {
            ListableFile sampleFile = new ListableFile(
                    File.createTempFile("sample", "." + fileInfo.extension, dir).getAbsolutePath());
            try (FileOutputStream out = new FileSink(sampleFile)) {
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at the end of the asset, then
                // returns the temp file's path.
                while (true) {
                    int read = input.read(buffer);
                    if (read <= 0) {
                        in.close();
                        out.close();
                        return sampleFile.getAbsolutePath();
                    }
                    out.write(buffer, 0, read);
                }
            }
        }
    }

    /**
     * Used by all three popups: it drops the popup reference and clears the selected state that
     * the show methods set on the title buttons.
     */
    public PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            mPopup_window = null;
            mNewBtn.setSelected(false);
            mMoreBtn.setSelected(false);
        }
    };

    public AdapterView.OnItemClickListener mPopupListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // The popup is closed before acting, so the chosen screen opens with no popup left
            // over it.
            dismissMenuPopup();

            // The tapped row position indexes mMenuList, so the adapter from createPopupAdapter
            // must list entries in the same order.
            FileEntry item = mMenuList.get(position);

            // Uses the path stored under settings key 15 when it is set and still exists,
            // otherwise the browser path from StoragePaths.
            String filemanagerPath = SettingsStore.getInstance().getString(HomeActivity.this, 15, null);
            if (filemanagerPath == null || !UiUtils.isPathExisting(filemanagerPath)) {
                filemanagerPath = StoragePaths.UserPaths.getBrowserPath();
            }

            // 8 is the content type left for code 26, which has no branch below; for example, the
            // home popup's fourth entry sends content type 8.
            int openFileType = 8;
            // Code 8 opens settings; codes 20 to 26 and 29 open the subclass's list screen with a
            // content type mapped from the code, for example 21 gives 4 and 23 gives 6; other
            // codes do nothing.
            switch (item.startOffset) {
                case 8:
                    openSettings();
                    break;

                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 29:
                    if (item.startOffset == 20) {
                        openFileType = 1;
                    } else if (item.startOffset == 21) {
                        openFileType = 4;
                    } else if (item.startOffset == 22) {
                        openFileType = 3;
                    } else if (item.startOffset == 23) {
                        openFileType = 6;
                    } else if (item.startOffset == 24) {
                        openFileType = 2;
                    } else if (item.startOffset == 25) {
                        openFileType = 5;
                    } else if (item.startOffset == 29) {
                        openFileType = 9;
                    }
                    Intent intent = createIntent();
                    intent.putExtra("key_list_type", 6);
                    intent.putExtra("key_content_type", openFileType);
                    intent.putExtra("key_current_file", filemanagerPath);
                    startActivityForResult(intent, 4156);
                    break;
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity; only
     * messages with what 2002 are handled, and within them arg1 picks the dialog text.
     */
    public Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2002:
                    // Each group of arg1 codes shows one license dialog; codes not listed show
                    // nothing.
                    switch (msg.arg1) {
                        case 3000:
                        case 3101:
                        case 4000:
                        case 4002:
                        case 7000:
                        case 7001:
                        case 7002:
                            // This group shows the license manager's own error text, and nothing
                            // when that text is empty.
                            String message = LicenseManager2.getInstance().errorMessage;
                            if (!TextUtils.isEmpty(message)) {
                                showLicenseDialog(message);
                            }
                            break;

                        case 0:
                        case 3:
                        case 4:
                        case 4101:
                            showLicenseDialog(getResources().getString(StringRes.str_license_error_invalid_license));
                            break;

                        case 10002:
                            showLicenseDialog(getResources().getString(StringRes.str_license_error_internal_error));
                            break;

                        case 1:
                            showLicenseDialog(getResources().getString(StringRes.str_license_error_license_expired));
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Builds the home menu (code 0), sizes it from its rows and the screen, and shows it under the
     * new-document button against the right screen edge.
     */
    public static void showMenuPopup(HomeActivity home) {

        LayoutInflater mInflater = (LayoutInflater) home.getSystemService("layout_inflater");
        home.buildMenu(0);
        PopupMenuAdapter mAdapter = home.createPopupAdapter();

        View subView = mInflater.inflate(LayoutIds.fm_actionbar_popup, null);

        ListView popUpList = subView.findViewById(IdRes.fm_more_list);
        popUpList.setAdapter(mAdapter);
        popUpList.setOnItemClickListener(home.mPopupListener);

        int popupWidth = home.mPopupMaxWidth;
        // Fixed 169dp starting width for the rows; computePopupSize only widens it.
        int fixContentWidth = DisplayUtil.dpToPx(home, 169);

        int controllerHeight = 0;

        popUpList.setDivider(null);
        Drawable popBack = home.getResources().getDrawable(DrawableIds.popover_bg);
        Rect pad = new Rect();
        popBack.getPadding(pad);

        // The measured height is taken as one row's height: height = (row + divider) x rows -
        // divider + background padding; for example, rows of 48 px with no divider, 4 rows and 8
        // px padding top and bottom give 208.
        popUpList.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        if (home.mMenuList.size() != 0) {
            controllerHeight = popUpList.getMeasuredHeight()
                    + popUpList.getDividerHeight();
            controllerHeight *= home.mMenuList.size();
            controllerHeight -= popUpList.getDividerHeight();
            controllerHeight += pad.top + pad.bottom;
        }

        // Only the width from computePopupSize is used for the size here.
        int[] measuredWH = home.computePopupSize(fixContentWidth, popupWidth);
        popupWidth = measuredWH[0];
        int xOffset = measuredWH[1];

        // Height in the default display layer
        int[] location = new int[2];
        home.mNewBtn.getLocationInWindow(location);
        int anchorY = location[1];

        // The area of the button's original position
        Rect anchorRect = new Rect();
        home.mNewBtn.getGlobalVisibleRect(anchorRect);
        int anchorHeight = anchorRect.bottom - anchorRect.top;

        // The height available in the root layout below the button
        home.mRoot_layout.getGlobalVisibleRect(anchorRect);
        // The root layout height minus the button height bounds the popup; for example, a 2000 px
        // root and 150 px button leave 1850.
        int maxPopHeight = anchorRect.bottom - anchorRect.top - anchorHeight;

        // Adjust the height of the popup menu so that it fits the window
        controllerHeight = controllerHeight > maxPopHeight ? maxPopHeight : controllerHeight;
        // Right-aligns the popup: screen width minus popup width, for example 1080 - 450 = 630.
        int xPos = DisplayUtil.getScreenWidth(home) - popupWidth;
        home.mPopup_window = new PopupWindow(subView, popupWidth, controllerHeight);
        home.mPopup_window.setBackgroundDrawable(popBack);
        home.mPopup_window.setFocusable(true);
        home.mPopup_window.setTouchable(true);
        // Focusable with outside touches enabled, so a tap outside closes the popup and key events
        // go to it while it shows.
        home.mPopup_window.setOutsideTouchable(true);
        // With clipping off, the popup may extend past the window edges rather than being pushed
        // back inside.
        home.mPopup_window.setClippingEnabled(false);
        home.mPopup_window.setOnDismissListener(home.mDismissListener);
        home.mPopup_window.setAnimationStyle(StyleRes.CustomPopupAnimation);

        // Placed directly under the button: its window y plus its visible height.
        home.mPopup_window.showAtLocation(home.mNewBtn, Gravity.NO_GRAVITY,
                xPos, anchorY + anchorHeight);
        home.mPopup_window.update();

        // Cleared again by mDismissListener when the popup closes.
        home.mNewBtn.setSelected(true);

    }

    public static void toggleMenuPopup(HomeActivity home) {
        // Delegates to showMorePopupMenu, which builds a fresh popup on each call.
        home.showMorePopupMenu();
    }

    public ImageView getNavigatorView(int index) {
        // Maps indexes 0 to 4 to the five page dots; any other index gives null.
        switch (index) {
            case 0:
                return (ImageView) this.findViewById(IdRes.navi_01);
            case 1:
                return (ImageView) this.findViewById(IdRes.navi_02);
            case 2:
                return (ImageView) this.findViewById(IdRes.navi_03);
            case 3:
                return (ImageView) this.findViewById(IdRes.navi_04);
            case 4:
                return (ImageView) this.findViewById(IdRes.navi_05);
        }
        return null;
    }

    /**
     * Must use the same grid choice as HomePagerAdapter; for example, a high portrait grid of 4 x
     * 4 = 16 puts item 3 of page 2 at 35.
     */
    public int getItemPosition(int aItemIndex) {
        int result;
        int currentType = DisplayUtil.getScreenType(this.getApplicationContext());

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (DisplayUtil.isLargeScreen(this.getApplicationContext()) || currentType == 3) {
                result = mPageIndex * mPageItemCount_portrait_low + aItemIndex;
            } else {
                result = mPageIndex * mPageItemCount_portrait_high + aItemIndex;
            }
        } else {
            if (DisplayUtil.isLargeScreen(this.getApplicationContext()) || currentType == 3) {
                result = mPageIndex * mPageItemCount_landscape_low + aItemIndex;
            } else {
                result = mPageIndex * mPageItemCount_landscape_high + aItemIndex;
            }
        }
        return result;
    }

    /**
     * The settings activity is loaded by class name and started with request code 4117.
     */
    public void openSettings() {
        final String aSetting = "com.privenex.filemanager.setting.SettingActivity";
        Intent intent = new Intent(this, UiUtils.loadClassOrNull(aSetting));
        intent.putExtra("key_interanl_mode", true);
        startActivityForResult(intent, 4117);
    }

    /**
     * Each call builds a new list: 0 gives four new-document entries with codes 21, 23, 25 and 26,
     * 99 gives the single settings entry with code 8, and any other value leaves it empty so the
     * popup gets height 0.
     */
    public final void buildMenu(int aNaviPos) {
        mMenuList = new ArrayList<>();
        switch (aNaviPos) {
            case 0: // HOME POPUP
                mMenuList.add(new FileEntry(21, DrawableIds.ico_file_docx, getString(StringRes.po_menu_item_new_doc)));
                mMenuList.add(new FileEntry(23, DrawableIds.ico_file_xlsx, getString(StringRes.po_menu_item_new_xls)));
                mMenuList.add(new FileEntry(25, DrawableIds.ico_file_pptx, getString(StringRes.po_menu_item_new_ppt)));
                AppFeatures.getDefaultPageCount();
                mMenuList.add(new FileEntry(26, DrawableIds.ico_file_txt, getString(StringRes.po_menu_item_new_txt)));
                break;

            case 99: // MORE POPUP
                mMenuList.add(new FileEntry(8, 0, getString(StringRes.cm_btn_setting)));
                break;
        }
    }

    /**
     * Replaces the whole content view, so every view field is looked up again; it runs from
     * onCreate and from setWindowColor.
     */
    public final void initViews() {
        this.setContentView(LayoutIds.po_home_view);

        mRoot_layout = this.findViewById(IdRes.RootView);
        mTitle_layout = this.findViewById(IdRes.cm_title_bar);
        mTitle_layout.setBackgroundResource(ColorRes.po_home_bg);

        LinearLayout.LayoutParams titleBarLp = (LinearLayout.LayoutParams) mTitle_layout.getLayoutParams();
        // The title bar is 48dp tall in portrait and 40dp in landscape; its height is also used
        // below to fit the grid.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBarLp.height = (int) DisplayUtil.dpToPxFloat(this, 48);
        } else {
            titleBarLp.height = (int) DisplayUtil.dpToPxFloat(this, 40);
        }
        mTitle_layout.setLayoutParams(titleBarLp);

        mTitle = this.findViewById(IdRes.cm_title_text);
        mTitle.setBackgroundResource(DrawableIds.home_polaris_bi);

        mTabBrowser = this.findViewById(IdRes.home_tv_browser);
        mTabTypes = this.findViewById(IdRes.home_tv_types);
        mTabFavorite = this.findViewById(IdRes.home_tv_favorites);

        mPager = this.findViewById(IdRes.pager);

        mRecentLayout = this.findViewById(IdRes.home_recent);

        mEmptyTxt = this.findViewById(IdRes.home_no_recent_text);
        mNewBtn = this.findViewById(IdRes.title_menu_new);

        mNewBtn.setImageResource(DrawableIds.fm_home_newform);
        mNewBtn.setFocusable(true);

        DisplayMetrics outMetrics = new DisplayMetrics();
        // Real metrics include the system bars, so the fit checks below use the full display size.
        this.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);

        int currentType = DisplayUtil.getScreenType(this.getApplicationContext());

        // Portrait drops a row when rows x thumbnail height reach the screen height minus title
        // bar and 100dp; for example, 2400 - 144 - 300 = 1956, where 4 x 400 = 1600 fits but 4 x
        // 500 = 2000 drops the high grid to 3 rows, 12 per page.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int thumbnailHeight = this.getResources().getDimensionPixelSize(DimenRes.home_thumbnail_layout);
            int etcHeight = DisplayUtil.dpToPx(this.getApplicationContext(), 100);
            int titleBarHeight = 0;
            titleBarHeight = titleBarLp.height;

            int devHeight = outMetrics.heightPixels - titleBarHeight - etcHeight;

            if (DisplayUtil.isLargeScreen(this.getApplicationContext()) || currentType == 3) {
                // The row counts are set to fixed values rather than reduced by one, so a second
                // initViews call leaves an already reduced grid at the same size.
                if (thumbnailHeight * mRow_portrait_low >= devHeight) {
                    mUseLayoutType = 1;
                    mRow_portrait_low = 2;
                    mPageItemCount_portrait_low = mRow_portrait_low * mColumn_portrait_low;
                }
            } else {
                if (thumbnailHeight * mRow_portrait_high >= devHeight) {
                    mUseLayoutType = 2;
                    mRow_portrait_high = 3;
                    mPageItemCount_portrait_high = mRow_portrait_high * mColumn_portrait_high;
                }
            }

            // The recent area gets a fixed 290dp or 730dp height only when a row was dropped;
            // otherwise the layout's own height stays.
            LinearLayout.LayoutParams recentLp = (LinearLayout.LayoutParams) mRecentLayout.getLayoutParams();
            if (mUseLayoutType == 1) {
                recentLp.height = (int) DisplayUtil.dpToPxFloat(this, 290);
                mRecentLayout.setLayoutParams(recentLp);
            } else if (mUseLayoutType == 2) {
                recentLp.height = (int) DisplayUtil.dpToPxFloat(this, 730);
                mRecentLayout.setLayoutParams(recentLp);
            }
        } else {

            // Landscape drops a column the same way: with 300 px columns on a 1600 px screen, 5 x
            // 300 = 1500 fits, while 6 x 300 = 1800 drops the high grid to 5 columns, 10 per page.
            int thumbnailWidth = this.getResources().getDimensionPixelSize(DimenRes.home_thumbnail_land_columWidth);
            int devWidth = outMetrics.widthPixels;

            if (DisplayUtil.isLargeScreen(this.getApplicationContext()) || currentType == 3) {
                if (thumbnailWidth * mColumn_landscape_low >= devWidth) {
                    mColumn_landscape_low = 4;
                    mPageItemCount_landscape_low = mRow_landscape_low * mColumn_landscape_low;
                }
            } else {
                if (thumbnailWidth * mColumn_landscape_high >= devWidth) {
                    mColumn_landscape_high = 5;
                    mPageItemCount_landscape_high = mRow_landscape_high * mColumn_landscape_high;
                }
            }
        }

        // The new-document button is shown only when DocumentChecks.isAllowed returns true.
        if (DocumentChecks.isAllowed())
            mNewBtn.setVisibility(View.VISIBLE);
        else
            mNewBtn.setVisibility(View.GONE);

        // A long press shows the button's hint as a toast above it and consumes the press.
        mNewBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UiUtils.showToastAbove(HomeActivity.this, HomeActivity.this.mNewBtn, StringRes.cm_default_file_name_doc);
                return true;
            }
        });

        mMoreBtn = this.findViewById(IdRes.title_menu_more);
        mMoreBtn.setImageResource(DrawableIds.fm_home_menu);
        mMoreBtn.setVisibility(View.VISIBLE);
        mMoreBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UiUtils.showToastAbove(HomeActivity.this, mMoreBtn, StringRes.cm_action_bar_menu);

                return true;
            }
        });

        mTabBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored while DisplayUtil.clickAllowed is false; otherwise
                // resetClickState is called before acting, and the other title handlers below
                // follow the same gate.
                if (!DisplayUtil.clickAllowed)
                    return;
                else
                    DisplayUtil.resetClickState();

                SettingsStore settings = SettingsStore.getInstance();
                // The path comes from settings key 3, falling back to key 15, and may stay null;
                // onCreate writes null to key 3, so after a fresh start the fallback is used until
                // key 3 is set again.
                mStoragePath = settings.getString(HomeActivity.this, 3, null);
                if (mStoragePath == null) {
                    mStoragePath = settings.getString(HomeActivity.this, 15, null);
                }

                Intent intent = createIntent();
                // List type 1 with request 4106; the types and favorites tabs below use list types
                // 4 and 5 with requests 4108 and 4110.
                intent.putExtra("key_list_type", 1);
                intent.putExtra("key_storage_type", 1);
                intent.putExtra("key_storage_path", mStoragePath);
                startActivityForResult(intent, 4106);
            }
        });

        mTabTypes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!DisplayUtil.clickAllowed)
                    return;
                else
                    DisplayUtil.resetClickState();

                Intent intent = createIntent();
                intent.putExtra("key_list_type", 4);
                startActivityForResult(intent, 4108);
            }
        });

        mTabFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!DisplayUtil.clickAllowed)
                    return;
                else
                    DisplayUtil.resetClickState();

                Intent intent = createIntent();
                intent.putExtra("key_list_type", 5);
                startActivityForResult(intent, 4110);
            }
        });

        mNewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!DisplayUtil.clickAllowed)
                    return;

                DisplayUtil.resetClickState();
                showMenuPopup(HomeActivity.this);
            }
        });

        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!DisplayUtil.clickAllowed)
                    return;

                DisplayUtil.resetClickState();
                toggleMenuPopup(HomeActivity.this);
            }
        });

        // These base sizes are read by the two menu popups when they size themselves.
        mPopupMaxWidth = DisplayUtil.dpToPx(this, 73);
        mPopupMaxHeight = DisplayUtil.dpToPx(this, 96);

        // Must run after the text views above are assigned, since it sets their texts and title
        // layout.
        setTitleTexts();
    }

    @Override
    public IntentFilter createMediaFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addDataScheme("file");
        return filter;
    }

    @Override
    public void isSdCardAction(String aStr) {
        closeContextMenu();
    }

    /**
     * Merges database recents with up to three sample entries, which are listed only while
     * settings key 130 is false.
     */
    public final void loadRecentFiles() {
        ArrayList<FileInfo> templist = new ArrayList<FileInfo>();
        boolean isShowSample = SettingsStore.getInstance().getBoolean(this, 130, false);

        if (DocumentChecks.isAllowed()) {
            FileInfo mFileInfo = new FileInfo();
            mFileInfo.name = this.getString(StringRes.fm_sample_name);
            mFileInfo.extension = "docx";
            if (!isShowSample) {
                templist.add(mFileInfo);
            }

            mFileInfo = new FileInfo();
            mFileInfo.name = this.getString(StringRes.fm_sample_name);
            mFileInfo.extension = "pptx";
            if (!isShowSample) {
                templist.add(mFileInfo);
            }

            mFileInfo = new FileInfo();
            mFileInfo.name = this.getString(StringRes.fm_sample_name);
            mFileInfo.extension = "xlsx";
            if (!isShowSample) {
                templist.add(mFileInfo);
            }
        }

        if (mRecentList != null) {
            mRecentList.clear();
        }

        RecentFileManager manager = RecentFileManager.getInstance();
        ArrayList<FileInfo> recentFiles = new ArrayList<>();
        RecentFilesDb readHelper = new RecentFilesDb(this);
        // Reading and writing use separate helpers, each closed in its own finally.
        RecentFilesDb writeHelper = new RecentFilesDb(this);

        // Keep only the 20 most recently accessed entries
        DbQuery writeQuery = null;
        try {
            writeQuery = writeHelper.openWritable();
            String sql = "DELETE FROM RecentFiles  WHERE _id NOT IN (SELECT _id   FROM RecentFiles   ORDER BY last_accessed DESC LIMIT "
                    + 20 + ")";
            writeQuery.database.execSQL(sql);
        } catch (Exception e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } finally {
            writeHelper.close();
            if (writeQuery != null) {
                writeQuery.database.close();
            }
        }

        DbQuery readQuery = null;
        try {
            readQuery = readHelper.openReadable();
            // Rows come newest access first, so the kept entries are the most recent ones.
            try (Cursor cursor = readQuery.database.rawQuery("SELECT *   FROM RecentFiles  ORDER BY last_accessed DESC", null)) {
                int count = 0;
                while (cursor.moveToNext()) {
                    cursor.getInt(manager.columnIndex(cursor, "_id"));
                    cursor.getString(manager.columnIndex(cursor, "_data"));
                    String fileName = cursor.getString(manager.columnIndex(cursor, "filename"));
                    String path = cursor.getString(manager.columnIndex(cursor, "path"));
                    String storageId = cursor.getString(manager.columnIndex(cursor, "storageid"));
                    cursor.getString(manager.columnIndex(cursor, "storagename"));
                    cursor.getString(manager.columnIndex(cursor, "fileid"));
                    cursor.getString(manager.columnIndex(cursor, "parent_fileid"));
                    cursor.getString(manager.columnIndex(cursor, "contentsrc"));
                    long size = cursor.getLong(manager.columnIndex(cursor, "size"));
                    long lastModified = cursor.getLong(manager.columnIndex(cursor, "last_modified"));
                    cursor.getLong(manager.columnIndex(cursor, "last_accessed"));
                    cursor.getInt(manager.columnIndex(cursor, "drm_type"));

                    FileInfo fileInfo = new FileInfo();
                    fileInfo.path = path;
                    // Split at the last dot: "report.v2.docx" gives name "report.v2" and extension
                    // "docx"; a name with no dot keeps the whole name and a null extension.
                    int dot = fileName.lastIndexOf(".");
                    if (dot != -1) {
                        fileInfo.name = fileName.substring(0, dot);
                        fileInfo.extension = fileName.substring(dot + 1);
                    } else {
                        fileInfo.name = fileName;
                        fileInfo.extension = null;
                    }
                    fileInfo.size = size;
                    fileInfo.modifiedTime = lastModified;

                    // Files on a storage service are kept; local files only if they still exist
                    if (storageId != null && storageId.length() != 0) {
                        count++;
                        recentFiles.add(fileInfo);
                    } else if (new ListableFile(fileInfo.getFullPath()).exists()) {
                        recentFiles.add(fileInfo);
                        count++;
                    }
                    // Only kept rows count, so rows skipped for missing files do not use up the
                    // limit of 20.
                    if (count == 20) {
                        break;
                    }
                }
            } catch (Exception e) {
                UiUtils.logStackTrace(e.getStackTrace());
            }
        } catch (Exception e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } finally {
            readHelper.close();
            if (readQuery != null) {
                readQuery.database.close();
            }
        }

        mRecentList = recentFiles;

        // Samples are added only when fewer than 20 recents were kept; for example, 18 kept plus 3
        // samples give 21 entries, which fill 3 pages at 9 per page.
        if (mRecentList.size() < 20) {
            if (templist.size() >= 1) {
                mRecentList.add(templist.get(0));
            }
            if (templist.size() >= 2) {
                mRecentList.add(templist.get(1));
            }
            if (templist.size() >= 3) {
                mRecentList.add(templist.get(2));
            }
        } else {
            // Once 20 recents are kept, keys 130 to 132 are set true; since key 130 is what this
            // method reads, later loads leave the samples out.
            SettingsStore.getInstance().putBoolean(this, 132, true);
            SettingsStore.getInstance().putBoolean(this, 131, true);
            SettingsStore.getInstance().putBoolean(this, 130, true);
        }

        // If mRecentList is 0
        if (mRecentList == null || mRecentList.size() == 0) {
            // The empty message replaces the pager; mRecentList was just assigned, so only its
            // size matters here.
            mEmptyTxt.setVisibility(View.VISIBLE);
            mPager.setVisibility(View.GONE);
        } else {
            mEmptyTxt.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLocaleChanged(int aNewLang) {
        setTitleTexts();
        this.refreshContent();
    }

    @Override
    public void setWindowColor(int aColorIndex) {
        DisplayUtil.applyWindowColor(getWindow(), aColorIndex);

        dismissMenuPopup();
        initViews();
        refreshNavigator();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int resId = 0;
        // Request codes: 4101 is the license screen, 4099 the recovery screen and 4116 opening a
        // recent file; result codes inside 4116 form a separate set, so 4099 there is not the
        // recovery request.
        switch (requestCode) {
            case 4101:
                // An OK license result confirms the license; any other result closes the home
                // screen.
                if (resultCode == RESULT_OK) {
                    AppFeatures.onLicenseConfirmed();
                } else {
                    finish();
                }
                break;

            case 4099:
                // Marked before the result is checked, so onResume does not offer recovery again
                // whichever way the screen closed.
                this.checkRecovery = true;
                if (resultCode == RESULT_OK) {
                    String cmd = "com.privenex.polarisoffice6.OfficeLauncherActivity";
                    Intent filemanager = new Intent(HomeActivity.this, UiUtils.loadClassOrNull(cmd));
                    filemanager.putExtra("INTCMD", 0);
                    filemanager.putExtra("key_filename", this.strRecoverFilePath);
                    startActivity(filemanager);
                }
                // Returns rather than breaking, though nothing after the switch would run either
                // way.
                return;

            case 4116:
                switch (resultCode) {
                    case 4099:
                        resId = StringRes.fm_err_canceled_by_user;
                        break;

                    case 4100:
                        resId = StringRes.fm_err_src_removed;
                        break;
                }

                // Only the two listed result codes show a toast; other results leave resId at 0
                // and show nothing.
                if (resId > 0) {
                    mToastMsg = getString(resId);
                    if (mToastMsg != null && mToastMsg.length() != 0)
                        mMainHandler.post(mToastRunnable);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The StoragePaths globals are filled before super.onCreate and initViews, so everything
        // later in this method sees them.
        StoragePaths.rootPath = this.getDir("", Context.MODE_PRIVATE).toString();
        StoragePaths.tempWebPath = this.getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
        File externalDir = this.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, so the internal
        // files folder is used instead.
        if (externalDir == null) externalDir = this.getFilesDir();
        StoragePaths.cachePath = externalDir.toString() + "/";

        StoragePaths.defaultPath = this.getCacheDir().toString();
        UiUtils.logInfo(tag, StringHelper.newBuilder("[onCreate] InternalRootPath : ").append(StoragePaths.rootPath)
                .append("\nInternalFileRootPath : ").append(StoragePaths.tempWebPath)
                .append("\nExternalFileRootPath : ").append(StoragePaths.cachePath)
                .append("\nProviderRootPath : ").append(StoragePaths.defaultPath).toString());

        StoragePaths.fallbackPath = this.getDir("polaris", 0).toString() + "/";
        StoragePaths.documentsBasePath = externalDir.toString() + "/";

        // The provider path from AppFeatures is used unless empty, in which case a po_shared
        // folder in the cache dir is used.
        StoragePaths.secondaryPath = AppFeatures.getFileProviderPath();
        if (TextUtils.isEmpty(StoragePaths.secondaryPath))
            StoragePaths.secondaryPath = this.getCacheDir() + "/po_shared";

        UiUtils.logError(tag, StringHelper.newBuilder("[onCreate] InternalPath : ").append(StoragePaths.fallbackPath)
                .append("\nExternalPath : ").append(StoragePaths.documentsBasePath)
                .append("\nProviderPath : ").append(StoragePaths.secondaryPath).toString());

        // The result is discarded; the call creates the external Documents folder if it does not
        // exist yet.
        this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

        super.onCreate(savedInstanceState);

        initViews();

        // Lazy creation of the shared cache, checked again inside the class lock so two threads
        // cannot both create it.
        if (FileInfoCache.instance == null) {
            synchronized (FileInfoCache.class) {
                if (FileInfoCache.instance == null) {
                    FileInfoCache.instance = new FileInfoCache(this);
                }
            }
        }
        FileInfoCache cache = FileInfoCache.instance;
        // The shared entries are cleared before the reload, so favorites dropped from the table do
        // not survive in memory.
        FileInfoCache.entries.clear();

        // Keep only the 255 most recently accessed favorites
        DbQuery writeQuery = null;
        try {
            writeQuery = FileInfoCache.database.openWritable();
            writeQuery.database.execSQL("DELETE FROM FavoriteFiles  WHERE _id NOT IN (SELECT _id   FROM FavoriteFiles   ORDER BY last_accessed DESC LIMIT 255)");
        } catch (Exception | Error e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } finally {
            SQLiteOpenHelper helper = FileInfoCache.database;
            if (helper != null) {
                helper.close();
            }
            if (writeQuery != null) {
                writeQuery.database.close();
            }
        }

        DbQuery readQuery = null;
        try {
            readQuery = FileInfoCache.database.openReadable();
            // Rows are read oldest first and stored by absolute path, so when two rows share a
            // path the newer one wins.
            try (Cursor cursor = readQuery.database.rawQuery("SELECT *   FROM FavoriteFiles  ORDER BY last_accessed" + " ASC", null)) {
                while (cursor.moveToNext()) {
                    String fileName = cursor.getString(cache.columnIndex(cursor, "filename"));
                    String path = cursor.getString(cache.columnIndex(cursor, "path"));
                    String storageId = cursor.getString(cache.columnIndex(cursor, "storageid"));
                    cursor.getString(cache.columnIndex(cursor, "storagename"));
                    cursor.getString(cache.columnIndex(cursor, "fileid"));
                    cursor.getString(cache.columnIndex(cursor, "parent_fileid"));
                    cursor.getString(cache.columnIndex(cursor, "contentsrc"));
                    long size = cursor.getLong(cache.columnIndex(cursor, "size"));
                    long lastModified = cursor.getLong(cache.columnIndex(cursor, "last_modified"));
                    long lastAccessed = cursor.getLong(cache.columnIndex(cursor, "last_accessed"));
                    cursor.getInt(cache.columnIndex(cursor, "drm_type"));
                    FileInfo fileInfo = cache.createFileInfo(fileName, path, size, lastModified, lastAccessed);
                    File file = new ListableFile(fileInfo.getFullPath());
                    // Entries with a storage id are kept without a file check; local ones only if
                    // the file exists.
                    if (storageId != null && storageId.length() != 0) {
                        FileInfoCache.entries.put(file.getAbsolutePath(), fileInfo);
                        continue;
                    }
                    if (file.exists()) {
                        FileInfoCache.entries.put(file.getAbsolutePath(), fileInfo);
                    }
                }
            } catch (Exception e) {
                UiUtils.logStackTrace(e.getStackTrace());
            }
        } catch (Exception e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } finally {
            SQLiteOpenHelper helper = FileInfoCache.database;
            if (helper != null) {
                helper.close();
            }
            if (readQuery != null) {
                readQuery.database.close();
            }
        }

        // Settings key 3 is cleared and int key 95 zeroed on each create.
        SettingsStore.getInstance().putString(this, 3, null);
        SettingsStore.getInstance().putInt(this, 95, 0);

        // Runs the subclass hook only after the favorites cache is loaded.
        refreshContent();

        LicenseManager2.obtain(this).startCheck();

        // Registers this screen as the current activity; onDestroy clears it again.
        ActivityRegistry.getInstance().currentActivity = this;
    }

    @Override
    public void onDestroy() {
        // Clears the shared home state, unbinds the view tree and removes shared files before the
        // base teardown.
        homeState = null;
        DisplayUtil.unbindView(HomeActivity.this.findViewById(IdRes.RootView));

        AppFeatures.clearSharedFiles();

        ActivityRegistry.getInstance().currentActivity = null;
        System.gc();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Ctrl+Up moves focus to the more button; the event still goes on to the base
                // class.
                if (((event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON)) {
                    mMoreBtn.requestFocus();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Alt moves focus to the more button; the menu key opens the more popup.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                mMoreBtn.requestFocus();
                break;

            case KeyEvent.KEYCODE_MENU:
                // isMenuKey keeps a key-up from opening a popup while one opened by the key is
                // marked as showing.
                if (!isMenuKey) {
                    isMenuKey = true;
                    showMorePopupMenu();
                }

                // The flag is cleared whenever no popup is showing after the check, so the next
                // press can open one again.
                if (mPopup_window == null || (mPopup_window != null && !mPopup_window.isShowing()))
                    this.isMenuKey = false;

                // Returns false, so the menu key-up is not marked as handled.
                return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Item id 8 opens the same settings screen as the popup's settings entry.
            case 8:
                this.openSettings();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The popup is closed before pausing so none stays up over a paused screen.
        dismissMenuPopup();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The system options menu is always left empty; the more popup takes its place.
        menu.clear();
        return true;
    }

    @Override
    public void onResume() {

        // Each resume goes back to the first page and reloads recents, so changes made on other
        // screens show up.
        this.mPageIndex = 0;
        this.refreshNavigator();
        AppFeatures.onHomeResumed();

        if (!this.checkRecovery) {
            // Recovery is scanned only while checkRecovery is false and settings key 16 is true,
            // which is also its default.
            if (SettingsStore.getInstance().getBoolean(this.getApplicationContext(), 16, true) == true) {
                ListableFile recoveryDir = new ListableFile(StoragePaths.UserPaths.getRecoveryPath());
                if (!recoveryDir.exists()) {
                    StringHelper.appendFilePath(recoveryDir, StringHelper.newBuilder("[onStartRecovery] "), " does not exist.", tag);
                } else {
                    File[] list = recoveryDir.listFiles();
                    if (list == null || list.length == 0) {
                        UiUtils.logError(tag, "[onStartRecovery] files == null");
                    } else {
                        strRecoverFilePath = null;
                        int count = list.length;

                        String sKey = null;
                        // Each file in the recovery folder is looked up in settings by its
                        // absolute path; the first one with a stored string is used.
                        for (int i = 0; i < count; i++) {
                            sKey = list[i].getAbsolutePath();
                            strRecoverFilePath = SettingsStore.getInstance().getStringForKey(this.getApplicationContext(), sKey, null);
                            if (strRecoverFilePath != null)
                                break;
                        }

                        // Opens the recovery screen with request 4099 only when some file had a
                        // stored value.
                        if (strRecoverFilePath != null) {
                            Intent intent = new Intent(this, OfficeRecoveryActivity.class);
                            this.startActivityForResult(intent, 4099);
                        }
                    }
                }
            }
        }
        super.onResume();
    }

    public final void setTitleTexts() {

        // The title is centred vertically and wraps its content, then each visible text is set
        // again from its resource.
        LinearLayout.LayoutParams titleTxtLp = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        titleTxtLp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        titleTxtLp.gravity = Gravity.CENTER_VERTICAL;
        mTitle.setLayoutParams(titleTxtLp);

        mEmptyTxt.setText(StringRes.fm_msg_no_recent);
        mTabBrowser.setText(StringRes.po_title_browser);
        mTabTypes.setText(StringRes.po_title_types);
        mTabFavorite.setText(StringRes.po_title_favorite);
    }

    public final void refreshNavigator() {
        int currentType = DisplayUtil.getScreenType(this.getApplicationContext());

        // Reloading first gives the clamp and the adapter the current list size.
        loadRecentFiles();

        // The page index is clamped only in portrait, as (size - 1) / per page. For example, with
        // 20 items and 9 per page: 19 / 9 = 2.
        if (this.mPageIndex > 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int recentCount = mRecentList.size();
                int lastindex = 1;
                if (DisplayUtil.isLargeScreen(this.getApplicationContext()) || currentType == 3) {
                    lastindex = (recentCount - 1) / mPageItemCount_portrait_low;
                } else {
                    lastindex = (recentCount - 1) / mPageItemCount_portrait_high;
                }
                if (lastindex < mPageIndex) mPageIndex = lastindex;
            }
        }

        // A new adapter each time; its constructor also updates mPagerCount, which the dot loops
        // below read.
        mPagerAdapter = new HomePagerAdapter();
        mPager.setAdapter(mPagerAdapter);

        UiUtils.logDebug(tag, "setNavigatorLayout()");

        for (int i = 0; i < 5; i++) {
            // All five dots are visited; the first mPagerCount are shown, so 21 items at 9 per
            // page show dots 0 to 2.
            getNavigatorView(i).setVisibility(i < mPagerCount ? View.VISIBLE : View.GONE);
        }

        int pageIndex = mPageIndex;
        StringHelper.logWithValue("setNavigator() aItemIndex = ", pageIndex, tag);

        // When the page index is not below the page count, such as with no pages, the dot images
        // are left as they were.
        if (pageIndex < mPagerCount) {
            for (int i = 0; i < mPagerCount; i++) {
                ImageView img = this.getNavigatorView(i);
                // getNavigatorView returns null past the fifth dot, so pages beyond five get no
                // dot.
                if (img == null) continue;

                if (i == pageIndex) {
                    mPageIndex = pageIndex;
                    img.setImageResource(DrawableIds.home_indicator_s);
                } else {
                    img.setImageResource(DrawableIds.home_indicator_n);
                }
            }
        }

        mPager.setCurrentItem(this.mPageIndex);

        // Removes the listener added by the previous refresh before adding the new one.
        if (mPageChangeListener != null) mPager.removeOnPageChangeListener(mPageChangeListener);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Kept in sync with swipes so getItemPosition resolves long-pressed entries on the
                // right page.
                mPageIndex = position;
                for (int i = 0; i < mPagerCount && i < 5; i++) // the dot of the page shown is marked, as above
                    getNavigatorView(i).setImageResource(i == position ? DrawableIds.home_indicator_s : DrawableIds.home_indicator_n);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        };
        mPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Builds the settings-only menu (code 99) and drops it below the more button.
     */
    public final void showMorePopupMenu() {
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService("layout_inflater");
        buildMenu(99);
        PopupMenuAdapter mAdapter = createPopupAdapter();

        View subView = mInflater.inflate(LayoutIds.fm_actionbar_popup, null);

        ListView popUpList = subView.findViewById(IdRes.fm_more_list);
        popUpList.setAdapter(mAdapter);
        popUpList.setOnItemClickListener(mPopupListener);

        // Starting width passed to computePopupSize together with a fixed 144dp content width.
        int popupWidth = mPopupMaxHeight;
        int fixContentWidth = DisplayUtil.dpToPx(this, 144);

        int controllerHeight = 0;

        // With no divider, the height formula below reduces to rows x row height plus background
        // padding.
        popUpList.setDivider(null);
        popUpList.setFooterDividersEnabled(false);
        Drawable popBack = this.getResources().getDrawable(DrawableIds.popover_bg);
        Rect pad = new Rect();
        popBack.getPadding(pad);

        popUpList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        if (mMenuList.size() != 0) {
            controllerHeight = popUpList.getMeasuredHeight() + popUpList.getDividerHeight();
            controllerHeight *= mMenuList.size();
            controllerHeight -= popUpList.getDividerHeight();
            controllerHeight += pad.top + pad.bottom;
        }
        View contentView = null;

        Rect anchorRect = new Rect();
        mMoreBtn.getGlobalVisibleRect(anchorRect);
        int anchorBottomY = anchorRect.bottom;

        contentView = getWindow().getDecorView();
        // The space from the button's bottom to the decor view's bottom bounds the height; for
        // example, a 2400 bottom and 200 button bottom leave 2200, so a 150 px list stays 150 and
        // a 3000 px list is cut to 2200.
        int availW = contentView.getBottom() - anchorBottomY;

        if (availW > controllerHeight) availW = controllerHeight;
        else availW = contentView.getBottom() - anchorBottomY;

        int[] measuredWH = computePopupSize(fixContentWidth, popupWidth);
        popupWidth = measuredWH[0];

        int xOffset = measuredWH[1];

        mPopup_window = new PopupWindow(subView, popupWidth, availW);
        mPopup_window.setBackgroundDrawable(popBack);
        mPopup_window.setFocusable(true);
        mPopup_window.setTouchable(true);
        mPopup_window.setOutsideTouchable(true);
        mPopup_window.setClippingEnabled(false);
        mPopup_window.setAnimationStyle(StyleRes.CustomPopupAnimation);

        // When opened by the menu key, the list can take focus in touch mode and a key listener
        // closes it on menu key-up; the listener returns true, so it consumes every key event it
        // receives.
        if (isMenuKey) {
            mPopup_window.getContentView().setFocusableInTouchMode(true);
            mPopup_window.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
                        dismissMenuPopup();
                        isMenuKey = true;
                    }
                    return true;
                }
            });
        }
        mPopup_window.setOnDismissListener(mDismissListener);

        // Shifted left by the second value from computePopupSize.
        mPopup_window.showAsDropDown(mMoreBtn, -xOffset, 0);
        mPopup_window.update();
        mMoreBtn.setSelected(true);
    }

    public final void showLicenseDialog(final String aMessage) {
        // The dialog cannot be closed by touching outside it; its OK button calls checkLicense(0).
        AlertDialog mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(StringRes.license_checking)
                .setMessage(aMessage)
                .setPositiveButton(StringRes.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        checkLicense(0);
                    }
                }).create();

        mAlertDialog.setOwnerActivity(this);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

    }

    public final void checkLicense(int aDaysLeft) {
        // Only 3 takes the network path; any other value, including the 0 from the dialog, opens
        // the license screen with request 4101.
        if (aDaysLeft == 3) {
            LicenseManager2 mLicenseMgr = LicenseManager2.obtain(this);
            // With network type 0 the dialog is shown again instead of checking.
            if (mLicenseMgr.getNetworkType() == 0) {
                showLicenseDialog(getResources().getString(StringRes.license_network_error));
            } else {
                mLicenseMgr.saveCid(mLicenseMgr.getSavedCid());
                // The license manager gets mMainHandler before the new check starts.
                mLicenseMgr.uiHandler = mMainHandler;

                mLicenseMgr.startCheck();
            }
        } else {
            Intent i = new Intent(HomeActivity.this, LicenseCheckActivity.class);
            AppFeatures.prepareLicenseCheck();
            startActivityForResult(i, 4101);
        }
    }

    public final void dismissMenuPopup() {
        if (mPopup_window != null) {
            // dismiss also runs mDismissListener, which nulls the field first; setting null again
            // here is harmless.
            mPopup_window.dismiss();
            mPopup_window = null;
        }
    }

    /**
     * Widens the popup to fit its widest menu row and returns {width, second value}. A row is
     * measured as: icon and leading gap (only for types 20 to 26), plus the label's pixel width at
     * 17.33sp, plus 4dp on each side, plus one pixel per label character. If the widest row is
     * wider than aDefaultWidth, the width becomes that row and aDefaultHeight grows by the same
     * amount. For example, a given width of 400 with a widest row of 450 returns 450, and a second
     * value of 300 becomes 350.
     */
    public int[] computePopupSize(int aDefaultWidth, int aDefaultHeight) {
        // create dummy text item
        TextView dummy = new TextView(this);
        // The dummy view is used only for its paint, which measures each label at 17.33sp; its
        // width does not affect measureText.
        dummy.setWidth(aDefaultWidth);
        dummy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33f);

        int beforespace = DisplayUtil.dpToPx(this, 1);
        int afterspace = DisplayUtil.dpToPx(this, 4);
        int iconSize = DisplayUtil.dpToPx(this, 42.67f);

        int maxLength = 0;
        int strLength = 0;
        // With an empty menu list maxLength stays 0, so both inputs come back unchanged.
        for (int i = 0, size = mMenuList.size(); i < size; i++) {
            FileEntry item = mMenuList.get(i);

            strLength = 0;
            // Only codes 20 to 26 reserve icon space, so the settings entry (code 8) is measured
            // by its text alone.
            strLength += (20 <= item.startOffset && item.startOffset <= 26) ? (beforespace + iconSize) : 0;
            strLength += (int) dummy.getPaint().measureText(item.label);
            strLength += afterspace * 2;
            strLength += item.label.length();

            maxLength = (maxLength < strLength ? strLength : maxLength);
        }

        if (aDefaultWidth < maxLength) {
            aDefaultHeight += (maxLength - aDefaultWidth);
            aDefaultWidth = maxLength;
        }

        int popupSize[] = {aDefaultWidth, aDefaultHeight};

        return popupSize;
    }

    /**
     * Must return an adapter whose rows follow mMenuList in order, since clicks and widths are
     * matched by position.
     */
    public abstract PopupMenuAdapter createPopupAdapter();

    /**
     * Base intent for the list screen; callers add list type, content type and paths as extras.
     */
    public abstract Intent createIntent();

    /**
     * Subclass refresh, called at the end of onCreate and after a locale change.
     */
    public abstract void refreshContent();

    /**
     * Pages mRecentList into grids; its sizes and count are fixed when it is built, so
     * refreshNavigator builds a new one after each reload.
     */
    public class HomePagerAdapter extends PagerAdapter {
        public int device_type = DisplayUtil.getScreenType(HomeActivity.this.getApplicationContext());
        public int mTmpColumns;
        public int mTmpRows;
        public int mTotalCount;

        public HomePagerAdapter() {
            // Same grid choice as getItemPosition: the low sizes on large screens or screen type
            // 3, the high ones otherwise.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (DisplayUtil.isLargeScreen(HomeActivity.this.getApplicationContext()) || device_type == 3) {
                    mTmpColumns = mColumn_portrait_low;
                    mTmpRows = mRow_portrait_low;
                } else {
                    mTmpColumns = mColumn_portrait_high;
                    mTmpRows = mRow_portrait_high;
                }
            } else {
                if (DisplayUtil.isLargeScreen(HomeActivity.this.getApplicationContext()) || device_type == 3) {
                    mTmpColumns = mColumn_landscape_low;
                    mTmpRows = mRow_landscape_low;
                } else {
                    mTmpColumns = mColumn_landscape_high;
                    mTmpRows = mRow_landscape_high;
                }
            }

            // With no list, mTotalCount stays 0 and mPagerCount keeps its previous value.
            if (mRecentList == null) return;

            int itemCount = mRecentList.size();
            mTotalCount = itemCount;

            if (0 == itemCount) {
                HomeActivity.this.mPagerCount = 0;
                return;
            }

            // Page count is rounded up; for example, 21 items at 9 per page give 2 full pages plus
            // 3 left over, so 3 pages.
            int pageItemCount = mTmpColumns * mTmpRows;
            int fullPages = itemCount / pageItemCount;
            int remainder = itemCount % pageItemCount;

            HomeActivity.this.mPagerCount = fullPages;
            if (remainder != 0) HomeActivity.this.mPagerCount = fullPages + 1;
        }

        @Override
        public int getCount() {
            // Reads the outer field, so building a newer adapter also changes this one's count.
            return mPagerCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view is returned as its own key, so the check is an identity comparison.
            return view == object;
        }

        /**
         * A page of recent entries, mTmpColumns per row. A long press offers delete and share for
         * the entry.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridLayout page = new GridLayout(HomeActivity.this);
            page.setColumnCount(mTmpColumns);
            // First list index of the page; for example, page 2 of a 3 x 3 grid covers indexes 18
            // to 26, cut at mTotalCount.
            int first = position * mTmpColumns * mTmpRows;
            for (int i = first; i < mTotalCount && i < first + mTmpColumns * mTmpRows; i++) {
                // Page-relative index, which getItemPosition later converts back to the list
                // index.
                final int itemIndex = i - first;
                TextView item = new TextView(HomeActivity.this);
                item.setText(mRecentList.get(i).getFileName());
                // Each entry takes its column: the pager's width over mTmpColumns, its name on one line
                // (a long one cut in the middle, keeping its type) with 4 dp either side, so neighbouring
                // names stand apart.
                item.setWidth(container.getMeasuredWidth() / mTmpColumns);
                int gap = DisplayUtil.dpToPx(HomeActivity.this, 4);
                item.setPadding(gap, 0, gap, 0);
                item.setSingleLine(true);
                item.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                // Captured per item so each click handler opens its own entry.
                final FileInfo fileInfo = mRecentList.get(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fullPath = fileInfo.getFullPath();
                        // A sample (empty path) opens as a copy of its asset, made where the
                        // launcher opens from.
                        if (fileInfo.path.equals("")) {
                            try {
                                fullPath = copySample(fileInfo, getExternalFilesDir(null));
                            } catch (IOException e) {
                                UiUtils.logStackTrace(e.getStackTrace());
                                return;
                            }
                        }
                        Intent intent = new Intent(HomeActivity.this, UiUtils.loadClassOrNull("com.privenex.polarisoffice6.OfficeLauncherActivity"));
                        intent.putExtra("INTCMD", 0);
                        intent.putExtra("key_filename", fullPath);
                        intent.putExtra("key_home_recent_file", true);
                        // Request 4116, whose canceled and source-removed results onActivityResult
                        // turns into toasts.
                        startActivityForResult(intent, 4116);
                    }
                });
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The index is stored before the popup opens, so the delete and share
                        // listeners act on this entry.
                        mMenuItemIndex = itemIndex;
                        showItemPopup(v);
                        return true;
                    }
                });
                page.addView(item);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added.
            container.removeView((View) object);
        }
    }

    /**
     * Two-row popup under the pressed entry; delete and share read mMenuItemIndex set by the long
     * press.
     */
    public final void showItemPopup(View anchor) {
        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        TextView delete = new TextView(this);
        delete.setText(StringRes.cm_btn_delete);
        delete.setOnClickListener(mDeleteRecentListener);
        TextView share = new TextView(this);
        share.setText(StringRes.home_share);
        share.setOnClickListener(mShareListener);
        menu.addView(delete);
        menu.addView(share);
        // The fourth argument makes the popup focusable; it replaces any earlier mPopup_window
        // reference.
        mPopup_window = new PopupWindow(menu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Shares mDismissListener, which nulls the reference and deselects both title buttons when
        // the popup closes.
        mPopup_window.setOnDismissListener(mDismissListener);
        mPopup_window.showAsDropDown(anchor);
    }
}
