package com.privenex.document.word;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ListView;

import app.core.BaseApplication;
import app.dialogs.PageBreakDialog;
import app.dialogs.ViewSettingDialog;
import app.docedit.function.DocEditFunction;
import app.docview.helper.WordViewerFragment;
import app.insert.media.CameraInsertHandler;
import app.res.IdRes;

import com.privenex.document.DocumentScreens;
import com.privenex.document.function.insert.InsertTableActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The Word screen's menu items that open a dialog or another app and hand the answer to the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordMenuJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    WordActivity activity;
    WordViewerFragment fragment;

    void open() throws Exception {
        File file = tmp.newFile("report.docx");
        Files.write(file.toPath(), "document".getBytes());
        activity = DocumentScreens.open(WordActivity.class, file.getPath());
        fragment = (WordViewerFragment) activity.getPresenter();
    }

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
    }

    ShadowActivity.IntentForResult started(int requestCode) {
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        return request;
    }

    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
    }

    @Test
    public void tableOfTheChosenSizeIsCreated() throws Exception {
        open();
        fragment.handleMenuClick(18); // insert table
        InsertTableActivity screen = Robolectric.buildActivity(InsertTableActivity.class, started(5).intent).setup().get();
        screen.colWheel.nextButton.performClick(); // one column more than the two offered
        screen.onMenuClick(0);
        ShadowActivity result = shadowOf(screen);
        logEngineCalls();
        fragment.onActivityResult(5, result.getResultCode(), result.getResultIntent());
        assertTrue(engineCalled("ICreateTable() - a_nRow : [2], a_nCol : [3]"));
    }

    @Test
    public void cameraPhotoIsInserted() throws Exception {
        open();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                new android.content.pm.ResolveInfo() {{ activityInfo = new android.content.pm.ActivityInfo(); activityInfo.packageName = "camera"; activityInfo.name = "Camera"; }});
        fragment.handleMenuClick(24); // insert a camera image
        started(18);
        // the camera app writes its photo where the handler asked
        String photo = ((CameraInsertHandler) ((DocEditFunction) fragment.docFunction).passwordHelper).imageCapturePath;
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        logEngineCalls();
        fragment.onActivityResult(18, Activity.RESULT_OK, new Intent());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("[InsertAPI][setImgPath] szImgFileName : " + photo + ",")));
        assertTrue(engineCalled("IImageInsert() - a_pImgPath:null|"));
    }

    @Test
    public void pageBreakChosenInTheDialogReachesTheEngine() throws Exception {
        open();
        fragment.handleMenuClick(352); // page break
        PageBreakDialog dialog = (PageBreakDialog) ShadowDialog.getLatestDialog();
        dialog.sectionDividing1Box.performClick();
        ShadowLog.clear();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(logged("EvNative", "page break 3"));
    }

    @Test
    public void viewOptionsTurnOnTheNoMarginView() throws Exception {
        open();
        fragment.handleMenuClick(121); // view options
        ViewSettingDialog dialog = fragment.optionDialog;
        ListView list = dialog.listView;
        for (int i = 0; i < dialog.options.size(); i++)
            if (dialog.options.get(i).name.equals("NO_MARGIN_VIEW"))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        logEngineCalls();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragment.noMarginView);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("[[Engine]]INoMarginView")));
    }
}
