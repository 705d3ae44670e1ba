package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;

import app.files.cache.FileInfoCache;

import com.privenex.document.word.WordActivity;
import com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity;
import com.privenex.filemanager.home.OfficeStart;
import com.privenex.filemanager.home.SecOfficeHomeActivity;

import app.storage.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FmFileTreeListActivityTest {

    @Before
    public void appFolders() {
        StoragePaths.documentsBasePath = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/";
        StoragePaths.UserPaths.rootPath = RuntimeEnvironment.getApplication().getFilesDir() + "/";
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000, 1000, 1000); // the device has room: the launcher opens
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void folderTapListsItAndFileTapOpensTheDocument() throws Exception {
        File root = new File(context.getFilesDir(), "docs");
        File sub = new File(root, "work");
        sub.mkdirs();
        new File(root, "a.docx").createNewFile();
        File report = new File(sub, "report.xlsx");
        report.createNewFile();

        FmFileTreeListActivity list = Robolectric.buildActivity(FmFileTreeListActivity.class,
                new Intent(context, FmFileTreeListActivity.class).putExtra("key_storage_path", root.getAbsolutePath())).setup().get();
        ListAdapter adapter = list.getListAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("a.docx", adapter.getItem(0));
        assertEquals("work/", adapter.getItem(1));

        list.getListView().performItemClick(null, 1, 1);
        assertEquals(sub.getAbsolutePath(), FmFileTreeListActivity.m_szStaticSavedCurrentPath);
        assertEquals("report.xlsx", list.getListAdapter().getItem(0));

        list.getListView().performItemClick(null, 0, 0);
        Intent open = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals("com.privenex.polarisoffice6.OfficeLauncherActivity", open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("INTCMD", -1));
        assertEquals(report.getAbsolutePath(), open.getStringExtra("key_filename"));
    }

    /** From the office entry: the home's Browser tab lists the documents folder, and a tap opens the document. */
    @Test
    public void homeBrowserOpensADocument() throws Exception {
        File doc = new File(StoragePaths.UserPaths.getBrowserPath(), "plan.docx");
        doc.getParentFile().mkdirs();
        doc.createNewFile();
        SecOfficeHomeActivity home = OfficeStart.home();
        home.mTabBrowser.performClick();
        FmFileTreeListActivity list = OfficeStart.next(OfficeStart.next(home));
        assertEquals("plan.docx", list.getListAdapter().getItem(0));
        list.getListView().performItemClick(null, 0, 0);
        WordActivity word = OfficeStart.next(OfficeStart.next(list));
        assertEquals(doc.getAbsolutePath(), word.getIntent().getStringExtra("key_filename"));
    }

    @Test
    public void documentTypeListGroupsDocumentsByType() throws Exception {
        File root = new File(app.storage.StoragePaths.UserPaths.getBrowserPath());
        new File(root, "sub").mkdirs();
        new File(root, "z.docx").createNewFile();
        new File(root, "sub/a.pdf").createNewFile();
        new File(root, "b.xlsx").createNewFile();
        new File(root, "notes.bin").createNewFile();

        FmDocumentTypeFileListActivity list = Robolectric.buildActivity(FmDocumentTypeFileListActivity.class).setup().get();
        ListAdapter adapter = list.getListAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("z.docx", adapter.getItem(0));
        assertEquals("b.xlsx", adapter.getItem(1));
        assertEquals("a.pdf", adapter.getItem(2));
    }

    @Test
    public void favoriteListShowsTheFavouritesHomeLoaded() throws Exception {
        File doc = new File(context.getFilesDir(), "fav.docx");
        doc.createNewFile();
        FileInfoCache.entries = new HashMap<>();
        FileInfoCache.entries.put(doc.getAbsolutePath(), null);

        FmFavoriteFileListActivity list = Robolectric.buildActivity(FmFavoriteFileListActivity.class).setup().get();
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("fav.docx", list.getListAdapter().getItem(0));
    }
}
