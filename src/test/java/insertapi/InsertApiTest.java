package insertapi;

import static org.junit.Assert.assertTrue;

import com.privenex.office.evengine.EvInterface;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The insert panels' calls reach the engine: a typed symbol as a character, a text box with its direction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InsertApiTest {
    @After
    public void tearDown() {
        AppState.getInstance().registry.config.persistent = false;
    }

    static boolean engineCalled(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains(text))
                return true;
        return false;
    }

    @Test
    public void symbolAndTextBoxReachTheEngine() {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        AppState.getInstance().registry.config.persistent = true; // the engine wrapper logs each call
        InsertApi.instance = null;
        ShadowLog.clear();
        InsertApi.getInstance().inputChar('x');
        InsertApi.getInstance().insertTextBox(true);
        assertTrue(engineCalled("EEV_CHAR_IPUT:0|a_wCode:120|"));
        assertTrue(engineCalled("IInsertTextBox() - aVert:true"));
    }
}
