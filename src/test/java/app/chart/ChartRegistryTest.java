package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The engine's (major, minor) chart codes and the chart panel's type order. */
public class ChartRegistryTest {
    @Test
    public void engineCodesMapToTypes() {
        ChartRegistry registry = new ChartRegistry();
        ChartRegistry.ChartTypeEntry line = registry.findByKeys(3, 4);
        assertEquals(ChartType.Marker_Line, line.chartType);
        assertEquals(0, line.option);
        assertEquals(1, registry.findByKeys(0, 4).subOption);
        assertNull(registry.findByKeys(3, 1));
    }

    @Test
    public void panelIndexFindsEntryByType() {
        ChartRegistry registry = new ChartRegistry();
        ChartRegistry.ChartTypeEntry entry = registry.findByTypeIndex(31);
        assertEquals(3, entry.majorType);
        assertEquals(4, entry.minorType);
        assertEquals(ChartType.Verticalbar, registry.findByTypeIndex(0).chartType);
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void indexPastTheListThrows() {
        new ChartRegistry().findByTypeIndex(35);
    }
}
