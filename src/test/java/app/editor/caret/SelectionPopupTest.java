package app.editor.caret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.clipboard.PhClipboardManager;
import app.core.BaseApplication;
import app.docview.helper.WordViewerFragment;

import com.privenex.document.DocumentScreens;
import com.privenex.document.word.WordActivity;

import java.util.concurrent.TimeUnit;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelectionPopupTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
    }

    /** "two words" opened in editing, then a long press that marks the word under it and shows the selection popup. */
    WordViewerFragment markWordInEditing() throws Exception {
        WordViewerFragment fragment = (WordViewerFragment) DocumentScreens.open(WordActivity.class, tmp, "report.docx", "two words".getBytes()).getPresenter();
        DocumentScreens.swipeToEditing(fragment);
        long t = SystemClock.uptimeMillis();
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS); // a long press marks the word
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return fragment;
    }

    @Test
    public void selectAllThenCopyPutsTheTextOnTheClipboard() throws Exception {
        WordViewerFragment fragment = markWordInEditing();
        WordActivity activity = (WordActivity) fragment.getActivity();
        InlinePopup popup = fragment.gestureMenu;
        popup.getContentView().findViewById(16).performClick(); // select all
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        popup.getContentView().findViewById(1).performClick(); // copy
        ShadowLooper.idleMainLooper();
        // the app's own clipboard (the host's only with external copy and paste on)
        assertEquals("two words", PhClipboardManager.getInstance(activity).getText().toString());
    }

    @Test
    public void cutWordIsPastedBackAtTheCaret() throws Exception {
        WordViewerFragment fragment = markWordInEditing();
        WordActivity activity = (WordActivity) fragment.getActivity();
        DocumentScreens.logEngineCalls();
        fragment.gestureMenu.getContentView().findViewById(2).performClick(); // cut
        ShadowLooper.idleMainLooper();
        assertTrue(DocumentScreens.engineCalled("IEditDocument() - EEV_EDIT_DOCUMENT0|"));
        assertEquals("two", PhClipboardManager.getInstance(activity).getText().toString());
        long t = SystemClock.uptimeMillis();
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS); // a tap places the caret and shows its popup
        fragment.gestureMenu.getContentView().findViewById(4).performClick(); // paste
        ShadowLooper.idleMainLooper();
        assertTrue(DocumentScreens.engineCalled("IEditDocument() - EEV_EDIT_DOCUMENT2|nDataType:0|data:two|"));
    }
}
