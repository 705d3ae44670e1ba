package com.privenex.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.storage.StoragePaths;

import com.privenex.document.word.WordActivity;
import com.privenex.filemanager.home.OfficeStart;
import com.privenex.filemanager.home.SecOfficeHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateListActivityTest {

    @Before
    public void appFolders() {
        StoragePaths.documentsBasePath = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/";
        StoragePaths.UserPaths.rootPath = RuntimeEnvironment.getApplication().getFilesDir() + "/";
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private TemplateListActivity start(int contentType) {
        Intent intent = new Intent(context, TemplateListActivity.class)
                .putExtra("key_content_type", contentType).putExtra("key_current_file", "/sdcard/Documents");
        return Robolectric.buildActivity(TemplateListActivity.class, intent).setup().get();
    }

    @Test
    public void pickedTemplateIsCopiedAndReturned() throws Exception {
        TemplateListActivity list = start(4);
        assertEquals(8, list.templateAdapter.getCount());
        list.templateGrid.performItemClick(new android.view.View(list), 1, 1);

        ShadowActivity shadow = Shadows.shadowOf(list);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        String name = result.getStringExtra("key_content_name");
        try (InputStream asset = context.getAssets().open("docx/eng/" + name)) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(Paths.get(result.getStringExtra("key_template_file"))));
        }
        assertEquals("/sdcard/Documents", result.getStringExtra("key_current_folder"));
    }

    /** From the office entry: New, new document, a template picked; the Word screen opens a copy of it under its name. */
    @Test
    public void homeNewDocumentStartsFromATemplate() throws Exception {
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000, 500, 500);
        SecOfficeHomeActivity home = OfficeStart.home();
        home.mNewBtn.performClick();
        ((android.widget.ListView) home.mPopup_window.getContentView().findViewById(com.dalrinex.m.drmviewer.R.id.fm_more_list))
                .performItemClick(null, 0, 0);
        Activity newDocument = OfficeStart.next(home);
        TemplateListActivity list = OfficeStart.next(newDocument);
        list.templateGrid.performItemClick(new android.view.View(list), 1, 1);
        Shadows.shadowOf(newDocument).receiveResult(list.getIntent(), Shadows.shadowOf(list).getResultCode(), Shadows.shadowOf(list).getResultIntent());
        WordActivity word = OfficeStart.next(OfficeStart.next(newDocument));
        Intent result = Shadows.shadowOf(list).getResultIntent();
        assertEquals(2, word.getIntent().getIntExtra("INTCMD", -1));
        assertEquals(result.getStringExtra("key_template_file"), word.getIntent().getStringExtra("key_filename"));
        assertEquals(result.getStringExtra("key_content_name"), word.getIntent().getStringExtra("key_new_file"));
    }

    /** From the office entry: New, new presentation; a template cell shows its thumbnail filling the slide-sized frame. */
    @Test
    public void slideTemplateCellShowsItsThumbnailInTheFrame() throws Exception {
        SecOfficeHomeActivity home = OfficeStart.home();
        home.mNewBtn.performClick();
        ((android.widget.ListView) home.mPopup_window.getContentView().findViewById(com.dalrinex.m.drmviewer.R.id.fm_more_list))
                .performItemClick(null, 2, 2);
        TemplateListActivity list = OfficeStart.next(OfficeStart.next(home));
        android.view.View cell = list.templateGrid.getChildAt(1);
        android.view.View thumbnail = cell.findViewById(com.dalrinex.m.drmviewer.R.id.fm_template_thumbnail);
        assertSame(cell.findViewById(com.dalrinex.m.drmviewer.R.id.fm_template_layout), thumbnail.getParent());
        assertEquals(list.getResources().getDimensionPixelSize(com.dalrinex.m.drmviewer.R.dimen.template_columnWidth_slide), thumbnail.getWidth());
        assertEquals(list.getResources().getDimensionPixelSize(com.dalrinex.m.drmviewer.R.dimen.template_columnWidth_slide_height), thumbnail.getHeight());
    }

    @Test
    public void blankAndOtherTypesReturnNoTemplate() {
        TemplateListActivity list = start(5);
        list.templateGrid.performItemClick(new android.view.View(list), 0, 0);
        assertFalse(Shadows.shadowOf(list).getResultIntent().hasExtra("key_template_file"));

        TemplateListActivity text = start(8);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(text).getResultCode());
        assertEquals(8, Shadows.shadowOf(text).getResultIntent().getIntExtra("key_content_type", -1));
    }
}
