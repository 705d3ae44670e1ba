package editor.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import com.privenex.office.evengine.EvInterface;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** Read aloud: once the speech engine is ready the player asks the document for text and speaks what it gets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextToSpeechPlayerTest {
    @After
    public void tearDown() {
        AppState.getInstance().registry.config.persistent = false;
    }

    @Test
    public void readyPlayerRequestsTextAndSpeaksIt() {
        Application app = RuntimeEnvironment.getApplication();
        EvInterface.getInterface(app);
        AppState.getInstance().registry.config.persistent = true; // the engine wrapper logs each call
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        TextToSpeechPlayer player = new TextToSpeechPlayer(app);

        player.speak("ignored before init");
        assertNull(shadowOf(player.tts).getLastSpokenText());

        ShadowLog.clear();
        player.onInit(TextToSpeech.SUCCESS);
        boolean requested = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            requested |= item.msg.contains("IGetTextToSpeachString");
        assertTrue(requested);

        player.speak("First sentence.");
        assertEquals("First sentence.", shadowOf(player.tts).getLastSpokenText());
    }

    @Test
    public void theBarIsToldWhenReadingStarts() {
        Application app = RuntimeEnvironment.getApplication();
        EvInterface.getInterface(app);
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        TextToSpeechPlayer player = new TextToSpeechPlayer(app);
        final int[] began = {0};
        player.callback = new SpeechEngineBase.SpeechCallback() {
            @Override
            public void onSpeakBegan() {
                began[0]++;
            }
        };
        player.onInit(TextToSpeech.SUCCESS);

        shadowOf(player.tts).getUtteranceProgressListener().onStart("some other utterance");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(0, began[0]);

        shadowOf(player.tts).getUtteranceProgressListener().onStart(TextToSpeechPlayer.UTTERANCE_ID);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, began[0]);
    }
}
