package app.sheets;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sheet tab names: forbidden characters dropped with a warning, CJK refused, at most 31 characters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SheetNameFiltersTest {
    private EditText field() {
        Application app = RuntimeEnvironment.getApplication();
        EditText edit = new EditText(app);
        edit.setFilters(new SheetNameFilters(app).filters);
        return edit;
    }

    @Test
    public void forbiddenCharactersAreDroppedWithAWarning() {
        EditText edit = field();
        edit.setText("Q1/Sales:[2024]");
        assertEquals("Q1Sales2024", edit.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(app.R.string.err_special_character_name),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastedNameStopsAtItsLineBreak() {
        EditText edit = field();
        edit.setText("Q1\nSales");
        assertEquals("Q1", edit.getText().toString());
    }

    @Test
    public void cjkTextIsRefusedAndNamesStopAt31() {
        EditText edit = field();
        edit.setText("\u5E02\u5834");
        assertEquals("", edit.getText().toString());
        edit.setText("abcdefghijklmnopqrstuvwxyz0123456789");
        assertEquals("abcdefghijklmnopqrstuvwxyz01234", edit.getText().toString());
    }
}
