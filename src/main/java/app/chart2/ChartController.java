/*
 * Declares chart-type and label enums, plain holder classes that carry chart state to and from the
 * engine, and the abstract chart operations. getInstance lazily creates one shared
 * ChartControllerImpl. The getters fill the holders from engine structs. The setters read the
 * current holder through that shared instance, change a few bits, and send it back, so each edit
 * starts from the engine's current state.
 */
package app.chart2;

import app.sheet.model.ChartRange;
import com.privenex.office.evengine.EV;

import java.util.ArrayList;

public abstract class ChartController extends ShapeFormat {

    /**
     * Chooses which text a title edit targets; modifyTypeToFlag turns each value into one bit.
     */
    public enum ChartModifyType {
        MODIFY_CHART_TITLE,
        MODIFY_CHART_XTITLE,
        MODIFY_CHART_YTITLE,
        MODIFY_CHART_LEGEND,
    }

    public enum ChartType {
        SHEET_CHART_TYPE_COLUMN,
        SHEET_CHART_TYPE_BAR,
        SHEET_CHART_TYPE_PIE,
        SHEET_CHART_TYPE_LINE,
        SHEET_CHART_TYPE_SCATTER,
        SHEET_CHART_TYPE_AREA,
        SHEET_CHART_TYPE_DOUGHNUT,
        SHEET_CHART_TYPE_RADAR,
        SHEET_CHART_TYPE_SURFACE,
        SHEET_CHART_TYPE_UNKNOWN
    }

    /**
     * Each subtype enum ends with SHEET_CHART_TYPE_UNKNOWN, and the enums have different entry
     * counts.
     */
    public enum ColumnChartType {
        SHEET_CHART_CLUSTERD_COLUMN,
        SHEET_CHART_STACKED_COLUMN,
        SHEET_CHART_PERCENT_COLUMN,
        SHEET_CHART_3D_CLUSTERD_COLUMN,
        SHEET_CHART_3D_STACKED_COLUMN,
        SHEET_CHART_3D_PERCENT_COLUMN,
        SHEET_CHART_3D_COLUMN,
        SHEET_CHART_TYPE_UNKNOWN
    }

    public enum LineChartType {
        SHEET_CHART_LINE_WITH_MARKERS,
        SHEET_CHART_STACKED_LINE,
        SHEET_CHART_STACKED_LINE_WITH_MARKERS,
        SHEET_CHART_3D_LINE,
        SHEET_CHART_TYPE_UNKNOWN
    }

    public enum PieChartType {
        SHEET_CHART_PIE,
        SHEET_CHART_3D_PIE,
        SHEET_CHART_TYPE_UNKNOWN

    }

    public enum BarChartType {
        SHEET_CHART_CLUSTERD_BAR,
        SHEET_CHART_STACKED_BAR,
        SHEET_CHART_PERCENT_BAR,
        SHEET_CHART_3D_CLUSTERD_BAR,
        SHEET_CHART_3D_STACKED_BAR,
        SHEET_CHART_3D_PERCENT_BAR,
        SHEET_CHART_TYPE_UNKNOWN
    }

    public enum AreaChartType {
        SHEET_CHART_AREA,
        SHEET_CHART_STACKED_AREA,
        SHEET_CHART_PERCENT_AREA,
        SHEET_CHART_3D_AREA,
        SHEET_CHART_3D_STACKED_AREA,
        SHEET_CHART_TYPE_UNKNOWN

    }

    public enum RadarChartType {
        SHEET_CHART_RADAR,
        SHEET_CHART_MARKER_RADAR,
        SHEET_CHART_FILLED_RADAR,
        SHEET_CHART_TYPE_UNKNOWN
    }

    public enum SurfaceChartType {
        SHEET_CHART_3D_SURFACE,
        SHEET_CHART_3D_WIRE_SURFACE,
        SHEET_CHART_CONTOUR,
        SHEET_CHART_WIRE_CONTOUR,
        SHEET_CHART_TYPE_UNKNOWN
    }

    /**
     * setDataLabelType maps dataPointType 1 to 6 onto these; TYPE6 has no position table there, so
     * its labelPos stays as the engine reported it.
     */
    public enum DataLabelType {
        DATALABEL_TYPE1,
        DATALABEL_TYPE2,
        DATALABEL_TYPE3,
        DATALABEL_TYPE4,
        DATALABEL_TYPE5,
        DATALABEL_TYPE6
    }

    /**
     * slopeToFlag turns the X slope into 0 and the Y slope into 1.
     */
    public enum DataLabelSlope {
        DATALABEL_XAXIS_SLOPE,
        DATALABEL_YAXIS_SLOPE

    }

    // 차트 기본 정보
    public class ChartDataInfo {
        public int mainType;                    // 메인 차트 유형
        public int subType;                     // 서브 차트 유형
        public ChartRange range;        // range 정보
        public String rangeText;                // range 텍스트 정보
        public int seriesInRows;                // 1 : 행 선택 , 0: 열 선택
        public String title;                    // 차트 타이틀
        public String xAxisTitle;               // x축 타이틀
        public String yAxisTitle;               // y축 타이틀
        public int legend;                      // 레전드 타입
        public int styleId;                     // 스타일 아이디
        public boolean externData;              // 외부데이터 사용 유무
        public boolean plotVisibleOnly;         // 감춰진 셀의 데이터는 차트에 표시되지 않음 유무

        /**
         * Starts every string as "" and the range as an empty ChartRange, so fields read before an
         * engine fill are never null; ints and booleans keep their defaults of 0 and false.
         */
        public ChartDataInfo() {
            range = new ChartRange();
            rangeText = "";
            title = "";
            xAxisTitle = "";
            yAxisTitle = "";
        }
    }

    //차트 타이틀 정보
    public class ChartTitleInfo {
        /**
         * getTitleInfo never sets categoryNames, labelCount or hasData, so these keep whatever
         * earlier code stored.
         */
        public String[] categoryNames;
        public String[] seriesNames;
        /**
         * Derived in getTitleInfo from the engine's raw-data size, not read directly.
         */
        public int rowCount;                    // 차트 데이터 로우 카운트
        public int colCount;                    // 차트 데이터 컬럼 카운트
        public int mainType;
        public int seriesInRows;
        public String title;
        public String xAxisTitle;
        public String yAxisTitle;
        public int legend;
        public int labelCount;
        public int subType;
        public int styleId;
        public boolean plotVisibleOnly;
        public boolean seriesInRowsFlag;
        public boolean hasData;
        public boolean placeHolder;
        public boolean titleOverlay;
    }

    // 축 정보
    public class ChartAxesInfo {
        /**
         * The five-slot arrays below only hold until getAxesInfo runs, which replaces each one
         * with the engine's own array. The setters edit slots 0 and 1 of axesInfo and slot 1 of
         * scaleInfo.
         */
        public int chartCount;                  // nChart 개수
        public char[] axesExist = new char[5];
        public int[] axesInfo = new int[5];
        public int[] alignment = new int[5];
        public char[] scaleInfo = new char[5];
        public double[] logBase = new double[5];
        public int[] unitIndex = new int[5];
        public char hasMinusValue;
    }

    /**
     * Fields line up with IChartDataLabelModify's arguments, where showOption comes before
     * separatePos.
     */
    public class ChartDataLabelInfo {
        public int flag;
        public int labelPos;
        public int enableNumFmt;
        public int decPlaces;
        public int negativeType;
        public int separatePos;
        public int showOption;
    }

    // 폰트 정보
    public class ChartFontInfo {
        /**
         * getFontInfo sets all six names to the same engine font name.
         */
        public String[] fontNames = new String[6];
        public float fontRatio;
    }

    /**
     * Holds index data for the controller; the shown methods never read or write it.
     */
    public class ChartIndexInfo {
        public int[] indexes;
        public int index;
    }

    /**
     * The list is created with the holder, so it starts empty and is never null.
     */
    public class CellEditList {
        public ArrayList<EV.CHART_BWP_CELL_EDIT_DATA> cellEditData = new ArrayList<EV.CHART_BWP_CELL_EDIT_DATA>();
    }


    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object. Because
     * the field is public, other code can also replace it.
     */
    public static volatile ChartController instance;

    /**
     * Checks once without locking, then again inside the lock, so concurrent first calls create
     * only one ChartControllerImpl.
     */
    public static ChartController getInstance() {
        if (instance == null) {
            synchronized (ChartController.class) {
                if (instance == null) {
                    instance = new ChartControllerImpl();
                }
            }
        }
        return instance;
    }

    public abstract ChartAxesInfo getAxesInfo();

    public abstract ChartDataLabelInfo getDataLabelInfo();

    public abstract ChartFontInfo getFontInfo();

    /**
     * The flag is passed straight to the engine's chart-info query, the same one getDataInfo and
     * getTitleInfo use.
     */
    public abstract EV.CHART_DATA getChartData(boolean isEngine);

    public abstract ChartDataInfo getDataInfo(boolean initAllting);

    public abstract ChartTitleInfo getTitleInfo();

    /**
     * Implementations replace one axis title and keep the rest of the chart's data.
     */
    public abstract void modifyTitle(ChartModifyType type, String value);

    public abstract void setBorder(int border, boolean enabled);

    public abstract void setChartType(int mainType, int subType);

    public abstract void setAxisVisible(int axisType, boolean checked);

    public abstract void setAxisEnabled(boolean checked);

    public abstract void setAxisOption(boolean checked);

    /**
     * dataPointType selects a label family (1 to 6), and selectionType selects a position within
     * that family.
     */
    public abstract void setDataLabelType(int dataPointType, int selectionType);

    public abstract void setAxisTitleFlag(boolean checked);

    public abstract void setAxisFlag(int axisType, boolean checked);
}
