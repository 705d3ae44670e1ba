package app.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

import com.privenex.office.evengine.EV;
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

/** A number or masked text form field: an empty number is written as 0; a masked field needs every digit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfAnnotTextDialogTest {
    static final List<String> calls = new ArrayList<>();

    static class NoteEngine extends EvCompInterfaceMsg {
        NoteEngine(Context context) { super(context); }

        @Override
        public void IModifyPDFAnnotation(long annot, String text, long color, long fill) {
            calls.add(annot + ":" + text);
        }
    }

    @Before
    public void engine() throws Exception {
        setEngine(new NoteEngine(RuntimeEnvironment.getApplication()));
        calls.clear();
    }

    @After
    public void release() throws Exception { setEngine(null); }

    static void setEngine(EvInterface engine) throws Exception {
        Field field = EvInterface.class.getDeclaredField("mInterface");
        field.setAccessible(true);
        field.set(null, engine);
    }

    static PdfAnnotTextDialog open(EV.PDF_ANNOT_ITEM item) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PdfAnnotTextDialog dialog = new PdfAnnotTextDialog(EvInterface.getInterface(), item);
        dialog.show(activity.getFragmentManager(), "note");
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    static EV.PDF_ANNOT_ITEM item(int type, int sub, String text) {
        EV.PDF_ANNOT_ITEM item = EvInterface.getInterface().EV().new PDF_ANNOT_ITEM();
        item.pAnnot = 42;
        item.nEditTextType = type;
        item.nEditTextType_ex = sub;
        item.szContents = text;
        return item;
    }

    @Test
    public void numberFieldAndMask() {
        PdfAnnotTextDialog number = open(item(2, 0, ""));
        ((AlertDialog) number.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("42:0"), calls);

        PdfAnnotTextDialog zip = open(item(5, 0, ""));
        assertEquals(5, zip.maxLength);
        AlertDialog alert = (AlertDialog) zip.getDialog();
        zip.editText.setText("123");
        assertFalse(alert.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        zip.editText.setText("12345");
        assertTrue(alert.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    }
}
