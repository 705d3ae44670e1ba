package com.privenex.document.word;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.core.BaseApplication;
import app.docview.helper.WordViewerFragment;
import app.editor.caret.InlinePopup;
import app.memo2.MemoManager;
import app.office.res.IdRes;

import com.privenex.document.DocumentScreens;
import com.privenex.office.evengine.EvInterface;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WordMemoTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    WordViewerFragment fragment;

    /** Opens a Word document in editing. */
    void open() throws Exception {
        WordActivity activity = DocumentScreens.open(WordActivity.class, tmp, "report.docx", "document".getBytes());
        fragment = (WordViewerFragment) activity.getPresenter();
        DocumentScreens.swipeToEditing(fragment);
    }

    /** A long press on the page, then the caret popup's "more" button (which offers no spelling row and each row once), then the row of the popup it opens. */
    void pickFromMore(int row) {
        pickFromMore(50, row);
    }

    /** The same, with the long press at that height of the page. */
    void pickFromMore(int y, int row) {
        long t = SystemClock.uptimeMillis();
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        fragment.documentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 50, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        InlinePopup popup = fragment.createGesturePopup();
        popup.getContentView().findViewById(5).performClick(); // more
        assertNull(popup.subPanel.getContentView().findViewById(68)); // no spelling row: no misspelt word at the caret
        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < popup.subPanel.itemContainer.getChildCount(); i++) {
            assertTrue(shown.add(popup.subPanel.itemContainer.getChildAt(i).getId())); // each row once
        }
        popup.subPanel.getContentView().findViewById(row).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    void addMemo() throws Exception {
        open();
        pickFromMore(80); // memo
        assertTrue(fragment.memoPanel.isShowing());
    }

    @Test
    public void memoAddedAtTheCaretKeepsTheTypedText() throws Exception {
        addMemo();
        fragment.memoPanel.contentPanel.getContentTextView().setText("Check this");
        fragment.closeLayoutPanel();
        int[] ids = EvInterface.getInterface().IGetMemoIDArray();
        assertEquals(1, ids.length);
        assertEquals("Check this", MemoManager.getInstance().getMemoText(ids[0]));
    }

    @Test
    public void memoPanelShowsTheMemoAndItsButtonsWhole() throws Exception {
        addMemo();
        TextView text = fragment.memoPanel.contentPanel.getContentTextView();
        text.setText("Check this");
        ShadowLooper.idleMainLooper();
        for (View view : new View[] {text, fragment.memoPanel.deleteButton, fragment.memoPanel.prevButton, fragment.memoPanel.nextButton}) {
            Rect rect = new Rect();
            assertTrue(view.getGlobalVisibleRect(rect) && rect.height() == view.getHeight());
        }
        assertTrue(text.getHeight() >= text.getLineHeight());
    }

    /** A document opened, then More's memo: on a tablet its dialog. */
    android.app.Dialog memoDialog() throws Exception {
        open();
        pickFromMore(80); // memo
        return fragment.memoPanel.memoPopup.dialog;
    }

    /** On a tablet the memo opens in its dialog, whose window is see-through: the memo's own view gives it a plain background. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void memoDialogShowsOnABackgroundOfItsOwn() throws Exception {
        android.app.Dialog dialog = memoDialog();
        assertTrue(dialog.isShowing());
        View memo = ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(android.graphics.PixelFormat.OPAQUE, memo.getBackground().getOpacity());
    }

    /** On a tablet the memo is typed in its dialog's field, as wide as the dialog; back closes it and the memo keeps the text. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void memoTypedInTheDialogsWholeField() throws Exception {
        android.app.Dialog dialog = memoDialog();
        android.widget.EditText field = dialog.findViewById(app.res.IdRes.dialog_memo_text);
        assertEquals(dialog.getWindow().getDecorView().getWidth(), field.getWidth());
        DocumentScreens.type(field, "Check this");
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals("Check this", MemoManager.getInstance().getMemoText(EvInterface.getInterface().IGetMemoIDArray()[0]));
    }

    @Test
    public void memoIsEditedFromTheCaretPopup() throws Exception {
        addMemo();
        fragment.memoPanel.contentPanel.getContentTextView().setText("Check this");
        fragment.closeLayoutPanel();
        pickFromMore(22); // the memo at the caret
        assertTrue(fragment.memoPanel.isShowing());
        fragment.memoPanel.contentPanel.getContentTextView().setText("Checked");
        fragment.closeLayoutPanel();
        assertEquals("Checked", MemoManager.getInstance().getMemoText(EvInterface.getInterface().IGetMemoIDArray()[0]));
    }

    /** Two memos: the panel's next button shows the second, its previous button the first again. */
    @Test
    public void memoPanelsNextAndPreviousStepThroughTheMemos() throws Exception {
        addMemo();
        TextView text = fragment.memoPanel.contentPanel.getContentTextView();
        text.setText("First");
        fragment.closeLayoutPanel();
        pickFromMore(300, 80); // a memo lower in the page
        text.setText("Second");
        fragment.closeLayoutPanel();
        pickFromMore(22); // the first memo, at the caret
        assertEquals("First", text.getText().toString());
        DocumentScreens.tap(fragment.memoPanel.nextButton);
        assertEquals("Second", text.getText().toString());
        DocumentScreens.tap(fragment.memoPanel.prevButton);
        assertEquals("First", text.getText().toString());
    }

    @Test
    public void memoIsDeletedFromItsPanel() throws Exception {
        addMemo();
        fragment.memoPanel.deleteMenu.contentView.findViewById(IdRes.delete_current).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(fragment.memoPanel.isShowing());
        assertArrayEquals(new int[0], EvInterface.getInterface().IGetMemoIDArray());
    }
}
