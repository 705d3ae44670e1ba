package com.privenex.filemanager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.database.ActivityRegistry;
import app.database.DbQuery;
import app.files.db.RecentFilesDb;
import app.settings.SettingsStore;

import com.privenex.filemanager.recovery.OfficeRecoveryActivity;
import com.privenex.filemanager.setting.SettingActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.polarisoffice6.OfficeLauncherActivity;

import app.storage.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

import android.view.KeyEvent;
import android.view.SurfaceHolder;
import app.editor.headerfooter.BasePageLayoutActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecOfficeHomeActivityTest {

    @Before
    public void appFolders() {
        StoragePaths.documentsBasePath = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/";
        StoragePaths.UserPaths.rootPath = RuntimeEnvironment.getApplication().getFilesDir() + "/";
        // no document screen is open: the launcher opens at once
        ActivityRegistry.getInstance().currentViewer = null;
        ActivityRegistry.getInstance().currentEditor = null;
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000, 1000, 1000); // the device has room: the launcher opens
    }

    /** FileProvider keeps the folders of the first app data folder it saw; each test has its own. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private File addRecent(String name, long accessed) throws Exception {
        File file = new File(context.getExternalFilesDir(null), name);
        file.createNewFile();
        DbQuery query = new RecentFilesDb(context).openWritable();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("filename", file.getName());
        values.put("path", file.getParent());
        values.put("storageid", "");
        values.put("last_accessed", accessed);
        query.database.insert("RecentFiles", null, values);
        query.database.close();
        return file;
    }

    private int recentRows() {
        DbQuery query = new RecentFilesDb(context).openReadable();
        int count = query.database.rawQuery("SELECT * FROM RecentFiles", null).getCount();
        query.database.close();
        return count;
    }

    private SecOfficeHomeActivity start() {
        return Robolectric.buildActivity(SecOfficeHomeActivity.class).setup().get();
    }

    private View page(SecOfficeHomeActivity home, int index) {
        return (View) home.mPagerAdapter.instantiateItem(new FrameLayout(home), index);
    }

    private Intent next(SecOfficeHomeActivity home) {
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void recentPagerShowsRecentFilesThenSamples() throws Exception {
        addRecent("report.docx", 1);
        SecOfficeHomeActivity home = start();
        assertEquals(4, home.mRecentList.size());
        assertEquals("report.docx", home.mRecentList.get(0).getFileName());
        assertEquals("Sample.docx", home.mRecentList.get(1).getFileName());
        assertEquals(1, home.mPagerCount);
        assertEquals(4, ((ViewGroup) page(home, 0)).getChildCount());
    }

    @Test
    public void recentFileOpensThroughTheLauncher() throws Exception {
        String path = addRecent("report.docx", 1).getAbsolutePath();
        SecOfficeHomeActivity home = start();
        ((ViewGroup) page(home, 0)).getChildAt(0).performClick();
        Intent launch = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(OfficeLauncherActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("key_home_recent_file", false));
        OfficeLauncherActivity launcher = Robolectric.buildActivity(OfficeLauncherActivity.class, launch).setup().get();
        Intent screen = null;
        for (int i = 0; i < 100 && (screen == null || screen.getComponent().getClassName().equals(launch.getComponent().getClassName())); i++) {
            Thread.sleep(50);
            screen = Shadows.shadowOf(launcher).peekNextStartedActivity();
        }
        assertEquals(WordActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(path, screen.getStringExtra("key_filename"));
    }

    /** From the office entry: a recent file removed since the home listed it is tapped; the launcher says so and closes. */
    @Test
    public void removedRecentFileIsReportedGone() throws Exception {
        File file = addRecent("report.docx", 1);
        SecOfficeHomeActivity home = OfficeStart.home();
        file.delete();
        com.privenex.document.DocumentScreens.tap(((ViewGroup) home.mPager.getChildAt(0)).getChildAt(0));
        Activity launcher = OfficeStart.next(home);
        for (int i = 0; i < 250 && !launcher.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(launcher.isFinishing());
        assertEquals(context.getString(com.dalrinex.m.drmviewer.R.string.fm_err_src_removed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoSavedDocumentIsOfferedAndReopened() throws Exception {
        File recoveryDir = new File(StoragePaths.UserPaths.getRecoveryPath());
        recoveryDir.mkdirs();
        File recovery = new File(recoveryDir, "plan.docx");
        recovery.createNewFile();
        SettingsStore.getInstance().putStringForKey(context, recovery.getAbsolutePath(), "/docs/plan.docx");
        SecOfficeHomeActivity home = start();
        Intent offer = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(OfficeRecoveryActivity.class.getName(), offer.getComponent().getClassName());
        Shadows.shadowOf(home).receiveResult(offer, Activity.RESULT_OK, null);
        Intent launch = next(home);
        assertEquals(OfficeLauncherActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("/docs/plan.docx", launch.getStringExtra("key_filename"));
    }

    @Test
    public void recentListIsTrimmedToTwentyAndSamplesStop() throws Exception {
        for (int i = 0; i < 25; i++)
            addRecent("doc" + i + ".docx", i);
        SecOfficeHomeActivity home = start();
        assertEquals(20, recentRows());
        assertEquals(20, home.mRecentList.size());
        assertEquals("doc24.docx", home.mRecentList.get(0).getFileName());
        assertTrue(SettingsStore.getInstance().getBoolean(context, 130, false));
    }

    /** From the office entry, with two pages of recent files: a swipe to the second page marks its dot. */
    @Test
    public void swipedRecentPageMarksItsDot() throws Exception {
        for (int i = 0; i < 20; i++)
            addRecent("doc" + i + ".docx", i);
        SecOfficeHomeActivity home = OfficeStart.home();
        int[] at = new int[2];
        home.mPager.getLocationInWindow(at);
        int y = at[1] + home.mPager.getHeight() / 2;
        com.privenex.document.DocumentScreens.drag(home.mPager.getRootView(), at[0] + home.mPager.getWidth() - 10, y, at[0] + 10, y);
        assertEquals(1, home.mPager.getCurrentItem());
        assertEquals(app.res.DrawableIds.home_indicator_n, Shadows.shadowOf(home.getNavigatorView(0).getDrawable()).getCreatedFromResId());
        assertEquals(app.res.DrawableIds.home_indicator_s, Shadows.shadowOf(home.getNavigatorView(1).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recentEntryWhoseFileIsGoneIsDropped() throws Exception {
        addRecent("gone.docx", 1).delete();
        assertEquals(3, start().mRecentList.size());
    }

    @Test
    public void deleteFromRecentRemovesTheRow() throws Exception {
        addRecent("report.docx", 1);
        SecOfficeHomeActivity home = start();
        ((ViewGroup) page(home, 0)).getChildAt(0).performLongClick();
        ((ViewGroup) home.mPopup_window.getContentView()).getChildAt(0).performClick();
        assertEquals(0, recentRows());
        assertEquals(3, home.mRecentList.size());
    }

    @Test
    public void shareSendsTheSampleAsAStream() {
        SecOfficeHomeActivity home = start();
        ((ViewGroup) page(home, 0)).getChildAt(0).performLongClick();
        ((ViewGroup) home.mPopup_window.getContentView()).getChildAt(1).performClick();
        Intent sent = next(home);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("message/rfc822", sent.getType());
        assertEquals(1, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void tabsOpenTheirLists() {
        SecOfficeHomeActivity home = start();
        home.mTabBrowser.performClick();
        Intent browser = next(home);
        assertEquals(SecOfficeHomeSwitch.class.getName(), browser.getComponent().getClassName());
        assertEquals(1, browser.getIntExtra("key_list_type", -1));
        home.mTabTypes.performClick();
        assertEquals(4, next(home).getIntExtra("key_list_type", -1));
        home.mTabFavorite.performClick();
        assertEquals(5, next(home).getIntExtra("key_list_type", -1));
    }

    @Test
    public void newDocumentAsksTheSwitchForAWordFile() {
        SecOfficeHomeActivity home = start();
        home.mNewBtn.performClick();
        ListView menu = ((View) home.mPopup_window.getContentView()).findViewById(com.dalrinex.m.drmviewer.R.id.fm_more_list);
        assertEquals(4, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        Intent intent = next(home);
        assertEquals(6, intent.getIntExtra("key_list_type", -1));
        assertEquals(4, intent.getIntExtra("key_content_type", -1));
    }

    @Test
    public void moreMenuOpensSettings() {
        SecOfficeHomeActivity home = start();
        home.mMoreBtn.performClick();
        ListView menu = ((View) home.mPopup_window.getContentView()).findViewById(com.dalrinex.m.drmviewer.R.id.fm_more_list);
        menu.performItemClick(null, 0, 0);
        Intent intent = next(home);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("key_interanl_mode", false));
    }

    /** From the office's entry, a tap on each sample opens a copy of it on its screen. */
    @Test
    public void tappedSampleOpensOnItsScreen() throws Exception {
        SecOfficeHomeActivity home = OfficeStart.home();
        ViewGroup page = (ViewGroup) home.mPager.getChildAt(0);
        Class<?>[] screens = {WordActivity.class, PPTActivity.class, SheetActivity.class};
        for (int i : new int[] {0, 2, 1}) { // the presentation last: it is not closed after
            page.getChildAt(i).performClick();
            BasePageLayoutActivity screen = OfficeStart.next(OfficeStart.next(home)); // the launcher, then the screen it opens
            assertEquals(screens[i], screen.getClass());
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(screen.getPresenter().documentView).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 1, 480, 800);
            }
            ShadowLooper.idleMainLooper();
            String path = screen.getIntent().getStringExtra("key_filename");
            assertTrue(ShadowLog.getLogsForTag("EvNative").stream().anyMatch(log -> log.msg.startsWith("load complete " + path + " ")));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // back to the home
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();
        }
    }

    /** The recent row shows each name in its own column, as many columns as the pager counts, in the real font on one line, a long one cut short, and apart from the next. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recentNamesTakeAColumnEach() throws Exception {
        addRecent("Quarterly budget review.docx", 1);
        SecOfficeHomeActivity home = OfficeStart.home();
        ViewGroup page = (ViewGroup) home.mPager.getChildAt(0);
        int column = home.mPager.getWidth() / home.mPagerAdapter.mTmpColumns;
        assertTrue(column > 0);
        assertEquals(4, page.getChildCount());
        float end = 0;
        for (int i = 0; i < 4; i++) {
            TextView name = (TextView) page.getChildAt(i);
            assertEquals(column * i, name.getLeft());
            assertEquals(column, name.getWidth());
            assertEquals(name.getText().toString(), 1, name.getLineCount());
            float start = name.getLeft() + name.getTotalPaddingLeft() + name.getLayout().getLineLeft(0);
            assertTrue(name.getText() + " runs into the name before it", start > end);
            end = name.getLeft() + name.getTotalPaddingLeft() + name.getLayout().getLineRight(0);
            assertTrue(name.getText() + " runs out of its column", end <= name.getRight() - name.getTotalPaddingRight());
        }
    }
}
