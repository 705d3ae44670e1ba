package com.privenex.common.panel;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextContentPanelTest {
    Activity activity;
    TextContentPanel panel;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        panel = new TextContentPanel(activity, null);
    }

    @Test
    public void editingTheTextMarksThePanelChangedAndTheCaretGoesToTheEnd() {
        panel.setText("memo");
        assertTrue(panel.textChanged);
        assertEquals(4, panel.contentText.getSelectionStart());

        panel.textChanged = false;
        panel.setText("");
        assertTrue(panel.textChanged);
        assertEquals("", panel.getText());
    }

    @Test
    public void buttonWithTheSameTagKeepsTheShownOneAndNullEmptiesTheSlot() {
        Button first = new Button(activity);
        first.setTag("save");
        Button again = new Button(activity);
        again.setTag("save");
        Button other = new Button(activity);
        other.setTag("close");

        panel.setButtonView(first);
        panel.setButtonView(again);
        assertSame(first, panel.buttonContainer.getChildAt(0));

        panel.setButtonView(other);
        assertSame(other, panel.buttonContainer.getChildAt(0));
        assertEquals(1, panel.buttonContainer.getChildCount());

        panel.setButtonView(null);
        assertEquals(0, panel.buttonContainer.getChildCount());
    }
}
