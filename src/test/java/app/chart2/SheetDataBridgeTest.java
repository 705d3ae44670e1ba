package app.chart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The number-format screens' index rules: format categories, locales and the time-list bounds. */
public class SheetDataBridgeTest {
    private final SheetDataBridge bridge = new SheetDataBridge();

    @Test
    public void formatCategoryIndexRoundTrips() {
        for (SheetNumberFormat.FormatType type : SheetNumberFormat.FormatType.values()) {
            int index = bridge.indexOfFormat(type);
            assertSame(type, bridge.getFormat(index));
        }
        assertEquals(7, bridge.indexOfFormat(SheetNumberFormat.FormatType.SHEET_FORMAT_FRACTION));
    }

    @Test
    public void localesMapToEngineLanguageCodes() {
        assertEquals(1, bridge.toAlignmentIndex(SheetNumberFormat.Locale2.LOCALE_KOREAN));
        assertEquals(34, bridge.toAlignmentIndex(SheetNumberFormat.Locale2.LOCALE_US_ENGLISH));
    }

    @Test
    public void timeListBoundsForEachLanguage() {
        assertEquals(0, bridge.toBorderIndex(SheetNumberFormat.TimeFormat.SHEET_TIME_1));
        assertEquals(8, bridge.toBorderIndex(SheetNumberFormat.TimeFormat.SHEET_TIME_9));
        assertEquals(12, bridge.toBorderIndex(SheetNumberFormat.TimeFormat.SHEET_TIME_13));
        assertEquals(-1, bridge.toBorderIndex(SheetNumberFormat.TimeFormat.SHEET_TIME_8));
    }
}
