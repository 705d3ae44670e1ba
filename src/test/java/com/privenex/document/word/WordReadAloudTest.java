package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import app.core.BaseApplication;
import app.docview.helper.WordViewerFragment;

import com.privenex.document.DocumentScreens;

import editor.speech.TextToSpeechPlayer;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordReadAloudTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readAloudSpeaksTheDocumentsText() throws Exception {
        WordActivity activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", WordMenuJobsTest.docx("word/document.xml",
                "<w:document><w:body><w:p><w:r><w:t>Dear </w:t></w:r><w:r><w:t xml:space=\"preserve\">Tom &amp; Ann,</w:t></w:r></w:p>"
                + "<w:p><w:r><w:t>Hello.</w:t></w:r></w:p></w:body></w:document>"));
        WordViewerFragment fragment = (WordViewerFragment) activity.getPresenter();
        // the device's speech engine has a voice for the user's language
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 7); // read aloud, offered for a document of words
        TextToSpeechPlayer player = (TextToSpeechPlayer) fragment.ttsBar.ttsEngine;
        // the host's speech service comes up
        shadowOf(player.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Dear Tom & Ann,\nHello.", shadowOf(player.tts).getLastSpokenText());
    }

    /** While the document is read, the play/pause button pauses the reading; tapped again, it reads on. */
    @Test
    public void playPauseButtonPausesTheReadingAndGoesOn() throws Exception {
        WordActivity activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", WordMenuJobsTest.docx("word/document.xml",
                "<w:document><w:body><w:p><w:r><w:t>Hello.</w:t></w:r></w:p></w:body></w:document>"));
        WordViewerFragment fragment = (WordViewerFragment) activity.getPresenter();
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        DocumentScreens.menuRow(DocumentScreens.swipeToEditing(fragment).editMenuButton, 7); // read aloud
        TextToSpeechPlayer player = (TextToSpeechPlayer) fragment.ttsBar.ttsEngine;
        shadowOf(player.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(android.os.Looper.getMainLooper()).runOneTask(); // the speech service starts the utterance
        shadowOf(android.os.Looper.getMainLooper()).runOneTask(); // and the bar hears of it; the utterance goes on
        android.view.View button = fragment.ttsBar.playPauseButton;
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(button.isShown() && button.getGlobalVisibleRect(shown) && !shown.isEmpty());
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(player.tts).isStopped());
        assertEquals(1, shadowOf(player.tts).getSpokenTextList().size());
        assertTrue(button.isShown());
        button.performClick();
        assertEquals(java.util.Arrays.asList("Hello.", "Hello."), shadowOf(player.tts).getSpokenTextList());
    }
}
