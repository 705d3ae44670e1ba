package com.privenex.document.word;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertTrue;

import app.core.BaseApplication;
import app.docview.helper.WordViewerFragment;
import app.review.actions.TraceChoiceDialog;
import app.review.actions.TracePopup;

import com.privenex.document.DocumentScreens;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Word screen's tracked changes on a tablet: the change's popup accepts or rejects what its list names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "sw600dp")
public class WordTraceTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
    }

    @Test
    public void typedChangeIsAcceptedFromItsPopup() throws Exception {
        File file = tmp.newFile("report.docx");
        Files.write(file.toPath(), "document".getBytes());
        WordViewerFragment fragment = (WordViewerFragment) DocumentScreens.open(WordActivity.class, file.getPath()).getPresenter();
        fragment.handleMenuClick(320); // track changes on
        fragment.documentView.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Hi", 1);
        fragment.handleSearchKey(95); // the change's popup
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TracePopup popup = fragment.thumbnailPanel.memoPopup;
        assertTrue(popup.popup.isShowing());
        popup.applyButton.performClick();
        TraceChoiceDialog choices = (TraceChoiceDialog) ShadowDialog.getLatestDialog();
        logEngineCalls();
        choices.listView.performItemClick(null, 0, 0); // this change
        assertTrue(engineCalled("ISetRevisionState() - a_nApplyMode : [1], a_nMove : [1]"));
    }
}
