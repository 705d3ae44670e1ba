package app.chart2;

import static org.junit.Assert.assertEquals;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chart panels' calls reach the engine with the chosen values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartControllerImplTest {
    @Before
    public void engine() {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        ChartController.instance = null;
    }

    @Test
    public void chartTypeIsSentAsFullRecord() {
        ChartController.getInstance().setChartType(3, 4);
        EV.CHART_CREATE_MODIFY modify = EvInterface.getInterface().EV().getChartCreateModify();
        assertEquals(3, modify.chartData.nMainType);
        assertEquals(4, modify.chartData.nSubType);
        assertEquals(1, modify.nModifyMask);
    }
}
