package app.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.resources.IdRes;

/** A PDF list form field: the dialog lists the field's items from the engine and writes the tapped one back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfListDialogTest {
    static final List<String> calls = new ArrayList<>();

    static class ListFieldEngine extends EvCompInterfaceMsg {
        ListFieldEngine(Context context) { super(context); }

        @Override
        public String IGetPDFListWidgetString(long item, int idx) { return "choice " + idx; }

        @Override
        public int ISetPDFListWidgetAnnotation(long item, int idx) {
            calls.add(item + ":" + idx);
            return 0;
        }
    }

    @Before
    public void engine() throws Exception {
        setEngine(new ListFieldEngine(RuntimeEnvironment.getApplication()));
        calls.clear();
    }

    @After
    public void release() throws Exception { setEngine(null); }

    static void setEngine(EvInterface engine) throws Exception {
        Field field = EvInterface.class.getDeclaredField("mInterface");
        field.setAccessible(true);
        field.set(null, engine);
    }

    @Test
    public void listsItemsAndWritesTappedIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PdfListDialog dialog = new PdfListDialog(EvInterface.getInterface(), 2, 77L, 3);
        dialog.show(activity.getFragmentManager(), "list");
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) dialog.getDialog().findViewById(IdRes.cm_menu_list);
        assertEquals(3, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(2, null, list);
        assertEquals("choice 2", ((TextView) row.findViewById(IdRes.cm_menu_name)).getText().toString());
        assertTrue(((RadioButton) row.findViewById(IdRes.cm_menu_radio)).isChecked());
        assertFalse(((RadioButton) list.getAdapter().getView(0, null, list).findViewById(IdRes.cm_menu_radio)).isChecked());

        list.performItemClick(row, 1, 1);
        assertEquals(List.of("77:1"), calls);
    }
}
