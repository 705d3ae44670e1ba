package com.privenex.polarisoffice6.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.chart2.ChartController;
import app.core.resource.IdRes;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Chart data: a cell edited in the grid is written to the chart when Done is pressed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartDataActivityTest {
    @Test
    public void editedCellIsWrittenToTheChart() {
        Application app = RuntimeEnvironment.getApplication();
        EvInterface.getInterface(app);
        ChartController.instance = null;
        ChartDataActivity activity = Robolectric.buildActivity(ChartDataActivity.class,
                new Intent(app, ChartDataActivity.class)).setup().get();

        ((TextView) activity.findViewById(10203)).performClick();
        EditText editor = (EditText) activity.findViewById(IdRes.editText1);
        editor.setText("42");
        editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        android.widget.ImageButton done = activity.findViewById(IdRes.activie_done_button);
        org.junit.Assert.assertNotNull(done.getDrawable()); // not a blank button
        com.privenex.document.DocumentScreens.tap(done);

        EV.CHART_BWP_CELL_EDIT_DATA edit = EvInterface.getInterface().EV().getChartBwpSetValue().pDataArray[0];
        assertEquals("42", edit.szValue);
        assertEquals(1, edit.nRow);
        assertEquals(2, edit.nCol);
        assertTrue(activity.isFinishing());
    }
}
