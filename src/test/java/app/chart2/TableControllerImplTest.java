package app.chart2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The table panel's insert and delete commands reach the engine under its own codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TableControllerImplTest {
    static final List<String> calls = new ArrayList<>();

    static class RecordingEngine extends EvCompInterfaceMsg {
        RecordingEngine(Context context) {
            super(context);
        }

        @Override
        public void IInsertTableRowCol(int table, int where) {
            calls.add("insert " + where);
        }

        @Override
        public void IDeleteTableRowCol(int table, int rows) {
            calls.add("delete " + rows);
        }
    }

    @Before
    public void engine() throws Exception {
        Field field = EvInterface.class.getDeclaredField("mInterface");
        field.setAccessible(true);
        field.set(null, new RecordingEngine(RuntimeEnvironment.getApplication()));
        TableController.instance = null;
        calls.clear();
    }

    @After
    public void release() throws Exception {
        Field field = EvInterface.class.getDeclaredField("mInterface");
        field.setAccessible(true);
        field.set(null, null);
        TableController.instance = null; // it holds this test's engine
    }

    @Test
    public void insertAndDeleteCodes() {
        TableController tables = TableController.getInstance();
        for (int type = 0; type < 5; type++)
            tables.insertTableRowCol(type);
        tables.deleteRow();
        tables.deleteColumn();
        assertEquals(Arrays.asList("insert 2", "insert 0", "insert 3", "insert 1", "delete 1", "delete 0"), calls);
    }
}
