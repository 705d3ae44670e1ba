package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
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
}
