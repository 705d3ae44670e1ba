package ui.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.res.StringRes;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileNameFilterTest {

    @Test
    public void reservedCharacterCutsTheNameAndTellsWhy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText name = new EditText(activity);
        name.setFilters(new FileNameFilter(activity).filters);

        name.setText("report:v2");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("report", name.getText().toString());
        assertEquals(activity.getString(StringRes.err_special_character_name), ShadowToast.getTextOfLatestToast());
        name.setText("two\nlines"); // a pasted line break ends the name
        assertEquals("two", name.getText().toString());
    }

    @Test
    public void nameLongerThanTheLimitIsCutToTheLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText name = new EditText(activity);
        FileNameFilter filter = new FileNameFilter(activity);
        filter.maxLength = 5;
        filter.isFolder = true;
        name.setFilters(filter.filters);

        name.setText("abcdefgh");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("abcde", name.getText().toString());
        assertEquals("A folder name can have up to 5 characters.", ShadowToast.getTextOfLatestToast());
    }
}
