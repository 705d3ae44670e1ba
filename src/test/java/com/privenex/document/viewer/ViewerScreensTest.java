package com.privenex.document.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.editor.core.DocumentFragmentBase;
import app.editor.headerfooter.BasePageLayoutActivity;
import app.dialog.FileInfoViewDialog;
import app.dialogs.ViewSettingDialog;
import app.res.IdRes;
import app.res.StringRes;
import app.storage.StoragePaths;

import com.privenex.component.FileInfoViewActivity;
import com.privenex.component.FileInfoViewFragment;
import com.privenex.document.DocumentScreens;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.home.OfficeStart;
import com.privenex.filemanager.home.SecOfficeHomeActivity;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;

import app.core.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ViewerScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    DocumentFragmentBase open(Class<? extends BasePageLayoutActivity> screen, String name) throws Exception {
        DocumentFragmentBase fragment = DocumentScreens.open(screen, tmp, name, "document".getBytes()).getPresenter();
        assertEquals(Color.WHITE, fragment.documentView.bitmap.getPixel(10, 10));
        return fragment;
    }

    @Test
    public void rtfDocumentLoadsAndItsPageIsDrawn() throws Exception {
        assertTrue(open(RtfActivity.class, "letter.rtf").loadComplete);
    }

    @Test
    public void imageLoadsAndIsDrawn() throws Exception {
        assertTrue(open(ImageActivity.class, "photo.png").loadComplete);
    }

    @Test
    public void otherDocumentLoadsInTheGenericViewer() throws Exception {
        assertTrue(open(ViewerActivity.class, "data.xml").loadComplete);
    }

    /** A word double-tapped on an RTF page shows its menu (the caret popup, never shown itself, opens it), whose Send shares the word. */
    @Test
    public void rtfWordDoubleTappedIsSent() throws Exception {
        BasePageLayoutActivity screen = DocumentScreens.open(RtfActivity.class, tmp, "note.rtf", "Dear reader".getBytes());
        DocumentScreens.doubleTap(screen.getPresenter().documentView, 100, 200);
        DocumentScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(30));
        Intent chooser;
        do chooser = shadowOf(screen).getNextStartedActivity(); // after the launcher's start
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        assertEquals("Dear", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A new user opens the file from the office's entry: Allow, Browser, the file's row; then the page surface comes up. */
    BasePageLayoutActivity fromBrowser(String name) throws Exception {
        File file = new File(StoragePaths.UserPaths.getBrowserPath(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "document".getBytes());
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000, 1000, 1000); // the device has room: the launcher opens
        SecOfficeHomeActivity home = OfficeStart.home();
        home.mTabBrowser.performClick();
        FmFileTreeListActivity list = OfficeStart.next(OfficeStart.next(home));
        list.getListView().performItemClick(null, 0, 0);
        BasePageLayoutActivity screen = OfficeStart.next(OfficeStart.next(list));
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(screen.getPresenter().documentView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, 480, 800);
        }
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The bar shows the file's name as its title, and the button, on the screen (not squeezed to nothing). */
    static void barShows(BasePageLayoutActivity screen, String title, int button) {
        TextView titleView = screen.findViewById(IdRes.actionbar_title);
        assertEquals(title, titleView.getText().toString());
        assertTrue(titleView.getGlobalVisibleRect(new Rect()));
        assertTrue(screen.findViewById(button).getGlobalVisibleRect(new Rect()));
    }

    /** The RTF viewer's bar: its menu's view settings, a tap on the no-margin row's box, then Done: the engine turns it on, and the dialog opened again shows it on. */
    @Test
    public void rtfViewerViewSettingsTurnOnTheNoMarginView() throws Exception {
        BasePageLayoutActivity screen = fromBrowser("letter.rtf");
        barShows(screen, "letter.rtf", IdRes.actionbar_menu);
        DocumentScreens.menuRow(screen.findViewById(IdRes.actionbar_menu), 121);
        ViewSettingDialog dialog = (ViewSettingDialog) ShadowDialog.getLatestDialog();
        DocumentScreens.tapRow(dialog.listView, 0, IdRes.check); // the no-margin row, on its box
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        DocumentScreens.logEngineCalls();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("[[Engine]]INoMarginView")));
        DocumentScreens.menuRow(screen.findViewById(IdRes.actionbar_menu), 121); // opened again: its box shows it on
        dialog = (ViewSettingDialog) ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.listView.getChildAt(0).findViewById(IdRes.check)).isChecked());
    }

    /** The RTF viewer's bar shows no undo or redo, which a viewer never offers, so the title keeps their room. */
    @Test
    public void rtfViewerBarShowsNoUndoOrRedo() throws Exception {
        BasePageLayoutActivity screen = fromBrowser("note.rtf");
        assertTrue(!screen.findViewById(IdRes.view_actionbar_undo).isShown() && !screen.findViewById(IdRes.view_actionbar_redo).isShown());
    }

    /** The image viewer's bar: its file menu's information row shows the image's name. */
    @Test
    public void imageViewerBarShowsFileInformation() throws Exception {
        BasePageLayoutActivity screen = fromBrowser("photo.png");
        barShows(screen, "photo.png", IdRes.actionbar_save);
        DocumentScreens.fileMenu(screen.getPresenter(), StringRes.cm_information);
        FileInfoViewDialog info = (FileInfoViewDialog) screen.getFragmentManager().findFragmentByTag("FILE_INFO_VIEW");
        assertEquals("photo.png\u00A0", info.viewFragment.nameView.getText().toString());
    }

    /** On a tablet the image viewer's file information is a screen of its own: it opens with its bar's done shown, and the image's name. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletImageViewerFileInformationOpensWithItsBar() throws Exception {
        BasePageLayoutActivity screen = DocumentScreens.open(ImageActivity.class, tmp, "photo.png", "document".getBytes());
        DocumentScreens.fileMenu(screen.getPresenter(), StringRes.cm_information);
        Intent started = shadowOf(screen).getNextStartedActivity();
        FileInfoViewActivity info = org.robolectric.Robolectric.buildActivity(FileInfoViewActivity.class, started).setup().get();
        assertTrue(info.findViewById(IdRes.common_actionbar_image_button).getGlobalVisibleRect(new Rect()));
        assertEquals("photo.png\u00A0", ((FileInfoViewFragment) info.getFragmentManager().findFragmentById(IdRes.file_info_view_fragment)).nameView.getText().toString());
    }

    /** The generic viewer's full screen button hides the bar; back brings it back, and the next back leaves the screen. */
    @Test
    public void genericViewerBackAfterFullScreenBringsTheBarBack() throws Exception {
        BasePageLayoutActivity screen = fromBrowser("data.xml");
        View bar = screen.findViewById(IdRes.main_actionbar_layout);
        DocumentScreens.tap(screen.findViewById(IdRes.actionbar_full));
        assertTrue(!bar.isShown());
        screen.onBackPressed();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(bar.isShown() && !screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** The generic viewer's bar: its file menu's exit row leaves the screen. */
    @Test
    public void genericViewerBarExitLeaves() throws Exception {
        BasePageLayoutActivity screen = fromBrowser("data.xml");
        barShows(screen, "data.xml", IdRes.actionbar_save);
        DocumentScreens.fileMenu(screen.getPresenter(), StringRes.bc_tooltip_close);
        assertTrue(screen.isFinishing());
    }
}
