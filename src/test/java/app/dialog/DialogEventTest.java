package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.core.ui.BaseFragment;
import app.password.PasswordDialog;
import app.res.StringRes;

import com.privenex.component.PasswordActivity;
import com.privenex.component.PasswordFragment;
import com.privenex.filemanager.setting.info.OfficeProductInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogEventTest {

    private OfficeProductInfo host;

    @Before
    public void startHost() {
        host = Robolectric.buildActivity(OfficeProductInfo.class).setup().get();
    }

    private AlertDialog show(DialogTarget event, Object... args) {
        host.showDialogWithArgs(event, args);
        ShadowLooper.idleMainLooper();
        return host.resultDialog.dialog;
    }

    private String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void saveConfirmationOffersSaveDiscardCancel() {
        final ArrayList<Integer> clicks = new ArrayList<>();
        AlertDialog dialog = show(DialogEvent.SAVE, (DialogInterface.OnClickListener) (d, which) -> clicks.add(which));
        assertEquals("Save changes?", message(dialog));
        assertEquals("Save", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Discard", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DialogInterface.BUTTON_NEUTRAL, (int) clicks.get(0));
    }

    @Test
    public void errorExitShowsItsMessageAndClosesTheScreen() {
        AlertDialog dialog = show(DialogEvent.ERROR_EXIT, com.dalrinex.m.drmviewer.R.string.dm_save_changes_confirm);
        assertEquals("Save changes?", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(host.isFinishing());
    }

    @Test
    public void protectionEventsShowTheirOwnMessages() {
        assertEquals(host.getString(StringRes.dm_document_edit_protect), message(show(DialogEvent.PROTECT_READ_ONLY)));
        assertEquals(host.getString(StringRes.string_indicate_write_doc_password), message(show(DialogEvent.WRITE_PASSWORD_ONLY)));
    }

    /** A document fragment as the dialogs see it: DocViewFunction calls its showDialogWithIntent on the engine's password codes. */
    public static class DocHost extends BaseFragment {
        @Override public void onWindowFocusChanged(boolean hasFocus) { }
        @Override public boolean dispatchTouchEvent(MotionEvent ev) { return false; }
        @Override public boolean dispatchKeyEvent(KeyEvent event) { return false; }
    }

    private AlertDialog showPassword(boolean authFail) {
        DocHost doc = new DocHost();
        host.getFragmentManager().beginTransaction().add(doc, "doc").commitNow();
        Intent intent = new Intent(host, PasswordActivity.class).putExtra("key_write_encrypted_doc", false).putExtra("key_auth_fail", authFail);
        doc.showDialogWithIntent(DialogEvent.PASSWORD, intent, "password");
        ShadowLooper.idleMainLooper();
        return doc.resultDialog.dialog;
    }

    @Test
    public void passwordIsTakenOnceTyped() {
        AlertDialog dialog = showPassword(false);
        PasswordFragment entry = ((PasswordDialog) host.getFragmentManager().findFragmentByTag("PASSWORD")).passwordFragment;
        assertEquals(host.getString(StringRes.str_open_password_required), entry.alertMessageView.getText().toString());
        assertEquals(View.INVISIBLE, entry.incorrectText.getVisibility());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        entry.passwordEditText.setText("secret");
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("secret", PasswordFragment.cachedPassword);
    }

    @Test
    public void wrongPasswordIsToldOnTheNextAsk() {
        showPassword(true);
        PasswordFragment entry = ((PasswordDialog) host.getFragmentManager().findFragmentByTag("PASSWORD")).passwordFragment;
        assertEquals(View.VISIBLE, entry.incorrectText.getVisibility());
    }

    @Test
    public void closeOnlyNamesTheFile() {
        AlertDialog dialog = show(DialogEvent.MULTI_LAUNCH, "plan.docx", null, null);
        assertTrue(message(dialog).contains("plan.docx"));
    }
}
