package app.office.gesture;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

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
public class GestureHandlerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
    }

    @Test
    public void quickSwipeUpFlingsThePage() throws Exception {
        WordViewerFragment fragment = (WordViewerFragment) DocumentScreens.open(WordActivity.class, tmp, "report.docx", "document".getBytes()).getPresenter();
        logEngineCalls();
        long t = SystemClock.uptimeMillis();
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 600, 0));
        for (int i = 1; i <= 4; i++)
            fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 200, 600 - 75 * i, 0));
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 300, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(engineCalled("IFlick() - a_nVelocityX:0|a_nVelocityY:500")); // 7500 px/s up, a fifteenth of it
    }
}
