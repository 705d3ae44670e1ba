package app.sheet.model;

import static org.junit.Assert.assertEquals;

import com.privenex.office.evengine.EV;

import org.junit.Test;

/** Engine ranges become ChartRanges with all eight bounds, detached from the engine struct. */
public class SheetControllerImplTest {
    @Test
    public void rangeCopiesAllBounds() {
        EV.RANGE range = new EV().new RANGE();
        range.nRow1 = 1; range.nCol1 = 2; range.nRow2 = 3; range.nCol2 = 4;
        range.nLeft = 10; range.nTop = 20; range.nRight = 30; range.nBottom = 40;
        ChartRange copy = new SheetControllerImpl().toRangeInfo(range);
        range.nRow1 = 99;
        assertEquals(1, copy.row1);
        assertEquals(2, copy.col1);
        assertEquals(3, copy.row2);
        assertEquals(4, copy.col2);
        assertEquals(10, copy.left);
        assertEquals(20, copy.top);
        assertEquals(30, copy.right);
        assertEquals(40, copy.bottom);
    }
}
