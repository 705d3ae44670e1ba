package app.sheets;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The recent-function list: four seeded functions, the last used first, each once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentFunctionDbManagerTest {
    @Test
    public void lastUsedFunctionComesFirst() throws InterruptedException {
        RecentFunctionDbManager db = new RecentFunctionDbManager(RuntimeEnvironment.getApplication());
        assertEquals(4, db.getRecentFunctions().size());

        Thread.sleep(5);
        db.saveRecentFunction("VLOOKUP", "VLOOKUP(value,table,col)");

        ArrayList<TreeMap<String, String>> list = db.getRecentFunctions();
        assertEquals(5, list.size());
        assertEquals("VLOOKUP", list.get(0).get("title"));
        assertEquals("VLOOKUP(value,table,col)", list.get(0).get("definition"));

        db.saveRecentFunction("VLOOKUP", "VLOOKUP(value,table,col)"); // used again: still one row
        assertEquals(5, db.getRecentFunctions().size());
    }
}
