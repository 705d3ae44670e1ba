package com.privenex.document.word;

import static com.privenex.document.DocumentScreens.engineCalled;
import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.BaseApplication;
import app.docview.helper.WordViewerFragment;
import app.password.PasswordDialog;

import com.privenex.document.DocumentScreens;
import com.privenex.office.evengine.EvInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordSubScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    WordActivity activity;
    WordViewerFragment fragment;

    File file;

    void open(String name, byte[] content) throws Exception {
        file = tmp.newFile(name);
        Files.write(file.toPath(), content);
        activity = DocumentScreens.open(WordActivity.class, file.getPath());
        fragment = (WordViewerFragment) activity.getPresenter();
    }

    @Test
    public void protectedDocumentAsksForThePasswordAndOpensWithIt() throws Exception {
        // an encrypted Office document: a compound file whose directory names an EncryptionInfo stream
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1});
        bytes.write(new byte[504]);
        bytes.write("EncryptionInfo".getBytes(StandardCharsets.UTF_16LE));
        open("secret.docx", bytes.toByteArray());
        PasswordDialog dialog = (PasswordDialog) fragment.resultDialog;
        dialog.passwordFragment.passwordEditText.setText("s3cret");
        logEngineCalls();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(engineCalled("IOpenEx() - a_sFilePath:" + file.getPath() + " |a_sPassword:****"));
        assertEquals("s3cret", new String(EvInterface.getInterface().EV().getOpenEx().pPassword));
        assertTrue(fragment.loadComplete);
    }
}
