/*
 * Maps engine chart codes to ChartType values and builds sample data for chart previews. A shared
 * ChartRegistry holds two views of the same 35 types. The first, entries, is keyed by a major and
 * minor type pair and also carries an option and sub option. The second, orderedTypes, is a
 * display order addressed by index. findByKeys resolves a code pair to its entry, while
 * findByTypeIndex goes from a list position through orderedTypes to the entry. ChartDataSet,
 * created for one ChartType and an Activity, fills value, series and category strings from fixed
 * numbers and string resources chosen by that type.
 */
package app.chart;

import android.app.Activity;

import app.resources.StringRes;

import com.privenex.office.evengine.E;

public class ChartRegistry implements
        E.EV_CHART_TYPE,
        E.EV_CHART_BAR_TYPE,
        E.EV_CHART_SERIES,
        E.EV_SHEERT_CHART_DIMENSIONS,
        E.EV_CHART_LEGEND,
        E.EV_SHEET_CHART_AXIS,
        E.EV_COLUMN_SUB_CHART_TYPE,
        E.EV_BAR_SUB_CHART_TYPE,
        E.EV_PIE_SUB_CHART_TYPE,
        E.EV_AREA_SUB_CHART_TYPE,
        E.EV_LINE_SUB_CHART_TYPE,
        E.EV_SCATTER_SUB_CHART_TYPE,
        E.EV_RADAR_SUB_CHART_TYPE,
        E.EV_DOUGHNUT_SUB_CHART_TYPE,
        E.EV_BUBBLE_SUB_CHART_TYPE,
        E.EV_SURFACE_SUB_CHART_TYPE,
        E.EV_STOCK_SUB_CHART_TYPE {

    /**
     * Lookup table built once in the constructor, with each major and minor pair appearing once,
     * so findByKeys never has to choose between matches. Every entry built with five arguments
     * here passes sub option 1, and the rest get 0 from the four-argument constructor.
     */
    public final ChartTypeEntry[] entries;
    /**
     * Holds the same 35 types as entries but in list order, which differs in the line group: here
     * Marker_Line comes before Stacked_Line. An index must therefore go through findByTypeIndex
     * rather than straight into entries.
     */
    public final ChartType[] orderedTypes;

    /**
     * Shared instance, set lazily by getInstance. Because the field and the constructor are
     * public, other instances can still be created or assigned.
     */
    public static ChartRegistry instance;

    /**
     * Creates the registry on the first call and returns that same object afterwards, as long as
     * instance is not reassigned.
     */
    public static ChartRegistry getInstance() {
        if (instance == null) {
            instance = new ChartRegistry();
        }
        return instance;
    }

    /**
     * Both arrays are built here and never resized. ChartTypeEntry is an inner class, so its
     * objects need an enclosing registry, which is why the table is built inside this constructor.
     */
    public ChartRegistry() {
        // (major type, minor type, option[, sub option], chart type)
        entries = new ChartTypeEntry[] {
                new ChartTypeEntry(0, 1, 0, ChartType.Verticalbar),
                new ChartTypeEntry(0, 2, 1, ChartType.Stacked_Verticalbar),
                new ChartTypeEntry(0, 3, 2, ChartType.Percent_Stacked_Verticalbar),
                new ChartTypeEntry(0, 4, 0, 1, ChartType.Verticalbar_3d),
                new ChartTypeEntry(0, 5, 1, 1, ChartType.Stacked_Verticalbar_3d),
                new ChartTypeEntry(0, 6, 2, 1, ChartType.Percent_Stacked_Verticalbar_3d),
                new ChartTypeEntry(0, 7, 3, 1, ChartType.Column_3d),
                new ChartTypeEntry(1, 1, 0, ChartType.Horizontalbar),
                new ChartTypeEntry(1, 2, 1, ChartType.Stacked_Horizontalbar),
                new ChartTypeEntry(1, 3, 2, ChartType.Percent_Stacked_Horizontalbar),
                new ChartTypeEntry(1, 4, 0, 1, ChartType.Horizontalbar_3d),
                new ChartTypeEntry(1, 5, 1, 1, ChartType.Stacked_Horizontalbar_3d),
                new ChartTypeEntry(1, 6, 2, 1, ChartType.Percent_Stacked_Horizontalbar_3d),
                new ChartTypeEntry(5, 1, 3, ChartType.Area),
                new ChartTypeEntry(5, 2, 1, ChartType.Stacked_Area),
                new ChartTypeEntry(5, 4, 3, 1, ChartType.Area_3d),
                new ChartTypeEntry(5, 5, 1, 1, ChartType.Stacked_Area_3d),
                new ChartTypeEntry(2, 1, 3, ChartType.Pie),
                new ChartTypeEntry(2, 2, 3, 1, ChartType.Pie_3d),
                new ChartTypeEntry(6, 1, 3, ChartType.Doughnut),
                new ChartTypeEntry(4, 1, 3, ChartType.Scatter),
                // 주식형 그래프
                new ChartTypeEntry(12, 2, 3, ChartType.Mhle_Stock),
                new ChartTypeEntry(12, 3, 3, ChartType.Vhle_Stock),
                new ChartTypeEntry(12, 4, 3, ChartType.VMhle_Stock),
                new ChartTypeEntry(8, 1, 3, 1, ChartType.Surface),
                new ChartTypeEntry(8, 2, 3, 1, ChartType.Wire_Surface),
                new ChartTypeEntry(8, 3, 3, ChartType.Contour_Surface),
                new ChartTypeEntry(8, 4, 3, ChartType.Wire_Contour_Surface),
                // 방사형 차트
                new ChartTypeEntry(7, 1, 3, ChartType.Radar),
                new ChartTypeEntry(7, 2, 3, ChartType.Marker_Radar),
                new ChartTypeEntry(7, 3, 3, ChartType.Filled_Radar),
                // 꺽은선형 차트
                new ChartTypeEntry(3, 2, 1, ChartType.Stacked_Line),
                new ChartTypeEntry(3, 4, 0, ChartType.Marker_Line),
                new ChartTypeEntry(3, 5, 1, ChartType.Stacked_Marker_Line),
                new ChartTypeEntry(3, 7, 0, 1, ChartType.Line_3d),
        };

        orderedTypes = new ChartType[] {
                ChartType.Verticalbar,
                ChartType.Stacked_Verticalbar,
                ChartType.Percent_Stacked_Verticalbar,
                ChartType.Verticalbar_3d,
                ChartType.Stacked_Verticalbar_3d,
                ChartType.Percent_Stacked_Verticalbar_3d,
                ChartType.Column_3d,
                ChartType.Horizontalbar,
                ChartType.Stacked_Horizontalbar,
                ChartType.Percent_Stacked_Horizontalbar,
                ChartType.Horizontalbar_3d,
                ChartType.Stacked_Horizontalbar_3d,
                ChartType.Percent_Stacked_Horizontalbar_3d,
                ChartType.Area,
                ChartType.Stacked_Area,
                ChartType.Area_3d,
                ChartType.Stacked_Area_3d,
                ChartType.Pie,
                ChartType.Pie_3d,
                ChartType.Doughnut,
                ChartType.Scatter,
                ChartType.Mhle_Stock,
                ChartType.Vhle_Stock,
                ChartType.VMhle_Stock,
                ChartType.Surface,
                ChartType.Wire_Surface,
                ChartType.Contour_Surface,
                ChartType.Wire_Contour_Surface,
                ChartType.Radar,
                ChartType.Marker_Radar,
                ChartType.Filled_Radar,
                ChartType.Marker_Line,
                ChartType.Stacked_Line,
                ChartType.Stacked_Marker_Line,
                ChartType.Line_3d,
        };
    }

    /**
     * Linear scan that returns the first entry whose major and minor types both match, or null
     * when none does. For example (0, 4) yields the Verticalbar_3d entry with option 0 and sub
     * option 1. (3, 1) returns null because the line group starts at minor type 2.
     */
    public ChartTypeEntry findByKeys(final int majorType, final int minorType) {
        for (ChartTypeEntry e : entries) {
            if (e.majorType == majorType && e.minorType == minorType) {
                return e;
            }
        }

        return null;
    }

    /**
     * Turns a list position into its entry in two steps: the index picks a type from orderedTypes,
     * then entries is scanned for the first entry with that type. Index 31 gives Marker_Line and
     * then the (3, 4) entry, even though that entry sits at position 32 in entries.
     */
    public ChartTypeEntry findByTypeIndex(final int index) {
        // An index outside 0 to 34 throws ArrayIndexOutOfBoundsException here instead of returning
        // null.
        ChartType type = orderedTypes[index];
        ChartTypeEntry entry = null;
        for (ChartTypeEntry e : entries) {
            if (e.chartType == type) {
                entry = e;
                break;
            }
        }
        // Null only if the type has no entry; with the arrays as built in the constructor, every
        // ordered type has one.
        return entry;
    }

    /**
     * One row of the registry table: the engine's major and minor codes, the option and sub option
     * stored with them, and the ChartType they map to. The fields are public and not final, so any
     * caller holding an entry can change the shared table.
     */
    public final class ChartTypeEntry {

        public int majorType;
        public int minorType;
        public int subOption;
        public int option;
        public ChartType chartType;

        /**
         * Four-argument form for rows without a sub option; subOption is fixed at 0.
         */
        public ChartTypeEntry(final int majorType, final int minorType, final int option, ChartType chartType) {
            this.majorType = majorType;
            this.minorType = minorType;
            this.subOption = 0;
            this.option = option;
            this.chartType = chartType;
        }

        /**
         * Option comes before subOption in the argument order. In a row such as (0, 4, 0, 1),
         * option is 0 and subOption is 1.
         */
        public ChartTypeEntry(final int majorType, final int minorType, final int option, final int subOption, ChartType chartType) {
            this.majorType = majorType;
            this.minorType = minorType;
            this.subOption = subOption;
            this.option = option;
            this.chartType = chartType;
        }

    }

    /**
     * Sample data for one chart type, held as strings. In every filled case the value count equals
     * the series count times the category count; for example 3 series by 4 categories gives 12
     * values for the bar group.
     */
    public class ChartDataSet {

        public ChartType chartType;
        public Activity activity;
        /**
         * Series and category counts for the bar, surface and line group. Only that case reads
         * them, and its value list holds exactly 3 × 4 = 12 numbers.
         */
        public int seriesCount = 3;
        public int categoryCount = 4;
        public String[] valueStrings;
        public String[] seriesNames;
        public String[] categoryNames;

        /**
         * Number of series in the area and radar case, giving 2 × 5 = 10 values against the five
         * date categories.
         */
        public int rowCount = 2;

        /**
         * String resource ids resolved into category names for the pie and doughnut group; their
         * count of 4 matches the four pie values.
         */
        public int[] pieLabelIds = new int[]{
                StringRes.string_chart_data_pie_item1,
                StringRes.string_chart_data_pie_item2,
                StringRes.string_chart_data_pie_item3,
                StringRes.string_chart_data_pie_item4
        };
        /**
         * Resolved into the two bubble series names, which with three categories account for the
         * six bubble values.
         */
        public int[] scatterLabelIds = new int[]{
                StringRes.string_chart_data_scatter_column1,
                StringRes.dm_size
        };
        /**
         * Three series names for Hle_Stock, matching its 15 values over five dates.
         */
        public int[] vmhleLabelIds = new int[]{
                StringRes.string_chart_data_vmhle_stock_column3,
                StringRes.string_chart_data_vmhle_stock_column4,
                StringRes.string_chart_data_vmhle_stock_column5
        };
        /**
         * The same labels as vmhleLabelIds with one more id in front, giving Mhle_Stock four
         * series and 20 values.
         */
        public int[] vmhleAltLabelIds = new int[]{
                StringRes.cm_btn_open,
                StringRes.string_chart_data_vmhle_stock_column3,
                StringRes.string_chart_data_vmhle_stock_column4,
                StringRes.string_chart_data_vmhle_stock_column5
        };
        /**
         * Four series names for Vhle_Stock, whose 20 values fill four series over five dates.
         */
        public int[] stockLabelIds = new int[]{
                StringRes.string_chart_data_vmhle_stock_column1,
                StringRes.string_chart_data_vmhle_stock_column3,
                StringRes.string_chart_data_vmhle_stock_column4,
                StringRes.string_chart_data_vmhle_stock_column5
        };
        /**
         * stockLabelIds with one id inserted at position 1, giving VMhle_Stock five series and 25
         * values.
         */
        public int[] stockAltLabelIds = new int[]{
                StringRes.string_chart_data_vmhle_stock_column1,
                StringRes.cm_btn_open,
                StringRes.string_chart_data_vmhle_stock_column3,
                StringRes.string_chart_data_vmhle_stock_column4,
                StringRes.string_chart_data_vmhle_stock_column5
        };

        /**
         * Picks the sample set by type. Each filled case reads strings through
         * activity.getResources(), so activity must be non-null for those cases. Types not listed
         * fall to the default and leave valueStrings, seriesNames and categoryNames null, which
         * callers must allow for.
         */
        public ChartDataSet(Activity activity, ChartType currentType) {
            this.activity = activity;
            chartType = currentType;
            switch (chartType) {
                case Verticalbar:
                case Stacked_Verticalbar:
                case Percent_Stacked_Verticalbar:
                case Verticalbar_3d:
                case Stacked_Verticalbar_3d:
                case Percent_Stacked_Verticalbar_3d:
                case Column_3d:
                case Horizontalbar:
                case Stacked_Horizontalbar:
                case Percent_Stacked_Horizontalbar:
                case Horizontalbar_3d:
                case Stacked_Horizontalbar_3d:
                case Percent_Stacked_Horizontalbar_3d:
                case Surface:
                case Wire_Surface:
                case Contour_Surface:
                case Wire_Contour_Surface:
                case Line:
                case Stacked_Line:
                case Percent_Line:
                case Marker_Line:
                case Stacked_Marker_Line:
                case Percent_Marker_Line:
                case Line_3d:
                    // Values become strings through Float.toString, so 4.3f is stored as "4.3" and
                    // 2.0f as "2.0".
                    float[] valueArray1 = {
                            4.3f, 2.5f, 3.5f, 4.5f,
                            2.4f, 4.4f, 1.8f, 2.8f,
                            2.0f, 2.0f, 3.0f, 5.0f
                    };
                    valueStrings = new String[12];
                    // The bound 12 is fixed, so the literal array must keep at least 12 numbers or
                    // this loop throws.
                    for (int i = 0; i < 12; i++) {
                        valueStrings[i] = Float.toString(valueArray1[i]);
                    }
                    seriesNames = new String[seriesCount];
                    for (int i = 0; i < seriesNames.length; ++i) {
                        // Each name is the resource string, a space and a one-based number; for
                        // example the third series ends in " 3".
                        seriesNames[i] =  activity.getResources().getString(StringRes.string_chart_data_ver_column) + " " + (i+1);
                    }
                    categoryNames = new String[categoryCount];
                    for (int i = 0; i < categoryNames.length; ++i) {
                        categoryNames[i] =  activity.getResources().getString(StringRes.string_chart_data_ver_item) + " " + (i+1);
                    }
                    break;
                case Area:
                case Stacked_Area:
                case Percent_Stacked_Area:
                case Area_3d:
                case Stacked_Area_3d:
                case Percent_Stacked_Area_3d:
                case Radar:
                case Marker_Radar:
                case Filled_Radar:
                {
                    float[] valueArray3 = {
                            32.0f, 32.0f, 28.0f,
                            12.0f, 15.0f, 12.0f,
                            12.0f, 12.0f, 21.0f,
                            28.0f
                    };
                    // Ten values for 2 series over the five date labels below; the loop bound 10
                    // must stay in step with valueArray3.
                    valueStrings = new String[10];
                    for (int i = 0; i < 10; ++i) {
                        valueStrings[i] = Float.toString(valueArray3[i]);
                    }
                    seriesNames = new String[rowCount];
                    for (int i = 0; i < seriesNames.length; ++i) {
                        seriesNames[i] =  activity.getResources().getString(StringRes.string_chart_data_ver_column) + " " + (i+1);
                    }
                    // These category labels are fixed text, not resources, so they do not change
                    // with the device language.
                    categoryNames = new String[] {
                            "2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01"
                    };
                }
                    break;
                case Doughnut:
                case Pie:
                case Pie_3d:
                case Bar_Of_Pie:
                case Pie_Of_Pie:
                    float[] pieValue = { 8.2f, 3.2f, 1.4f, 1.2f };
                    valueStrings = new String[4];
                    for (int i = 0; i < 4; ++i) {
                        valueStrings[i] = Float.toString(pieValue[i]);
                    }
                    // A pie has a single series, named from one resource string, and one category
                    // per slice.
                    seriesNames = new String[1];
                    for (int i = 0; i < seriesNames.length; ++i) {
                        seriesNames[i] = activity.getResources().getString(StringRes.string_chart_data_pie_column1);
                    }
                    // The category count is taken from pieLabelIds, so that array must stay the
                    // same length as the four pie values.
                    categoryNames = new String[pieLabelIds.length];
                    for (int i = 0; i < categoryNames.length; ++i) {
                        categoryNames[i] = activity.getResources().getString(pieLabelIds[i]);
                    }
                    break;
                case Scatter:
                case Smooth_Line_Marker_Scatter:
                case Smooth_Line_Scatter:
                case Straight_Line_Marker_Scatter:
                case Straight_Line_Scatter:
                    // Three values under one series, one for each fixed category label below.
                    float[] scatterValue = { 2.7f, 3.2f, 0.8f };
                    valueStrings = new String[3];
                    for (int i = 0; i < 3; ++i) {
                        valueStrings[i] = Float.toString(scatterValue[i]);
                    }
                    seriesNames = new String[1];
                    for (int i = 0; i < seriesNames.length; ++i) {
                        seriesNames[i] = activity.getResources().getString(StringRes.string_chart_data_scatter_column1);
                    }
                    categoryNames = new String[] {
                            "0.7", "1.8", "2.6"
                    };
                    break;
                case Bubble:
                case Bubble_3d:
                    // Six values: two series, named from scatterLabelIds, across the same three
                    // labels as the scatter case.
                    float[] bubbleValues = { 2.7f, 3.2f, 0.8f, 10.0f, 4.0f, 8.0f };
                    valueStrings = new String[6];
                    for (int i = 0; i < 6; ++i) {
                        valueStrings[i] = Float.toString(bubbleValues[i]);
                    }
                    seriesNames = new String[scatterLabelIds.length];
                    for (int i = 0; i < seriesNames.length; ++i) {
                        seriesNames[i] = activity.getResources().getString(scatterLabelIds[i]);
                    }
                    categoryNames = new String[] {
                            "0.7", "1.8", "2.6"
                    };
                    break;
                case Hle_Stock:
                    float[] hleStockValues = {
                            55.0f, 57.0f, 57.0f, 58.0f,
                            58.0f, 11.0f, 12.0f, 13.0f,
                            11.0f, 35.0f, 32.0f, 35.0f,
                            34.0f, 35.0f, 43.0f
                    };
                    // 5 * 3 is five dates times three series. The loop runs to
                    // valueStrings.length, so this array size alone controls how many numbers are
                    // read.
                    valueStrings = new String[5 * 3];
                    for (int i = 0; i < valueStrings.length; ++i) {
                        valueStrings[i] = Float.toString(hleStockValues[i]);
                    }
                    seriesNames = new String[vmhleLabelIds.length];
                    for (int i = 0; i < seriesNames.length; ++i) {
                        seriesNames[i] = activity.getResources().getString(vmhleLabelIds[i]);
                    }
                    categoryNames = new String[] {
                            "2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01"
                    };
                    break;
                case Mhle_Stock:
                    float[] mhleStockValues = {
                            44.0f, 25.0f, 38.0f, 50.0f,
                            34.0f, 55.0f, 57.0f, 57.0f,
                            58.0f, 36.0f, 11.0f, 12.0f,
                            13.0f, 11.0f, 5.0f, 25.0f,
                            38.0f, 50.0f, 34.0f, 18.0f
                    };
                    // Five dates times four series, with the four names coming from
                    // vmhleAltLabelIds.
                    valueStrings = new String[5 * 4];
                    for (int i = 0; i < valueStrings.length; ++i) {
                        valueStrings[i] = Float.toString(mhleStockValues[i]);
                    }
                    seriesNames = new String[vmhleAltLabelIds.length];
                    for (int i = 0; i < seriesNames.length; ++i) {
                        seriesNames[i] = activity.getResources().getString(vmhleAltLabelIds[i]);
                    }
                    categoryNames = new String[] {
                            "2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01"
                    };
                    break;
                case Vhle_Stock:
                    float[] vhleStockValues = {
                            70.0f, 120.0f, 150.0f, 135.0f, 148.0f,
                            55.0f, 57.0f, 57.0f, 58.0f, 58.0f,
                            11.0f, 12.0f, 13.0f, 11.0f, 35.0f,
                            32.0f, 35.0f, 34.0f, 35.0f, 43.0f
                    };
                    // The same 5 × 4 shape as Mhle_Stock, with names from stockLabelIds.
                    valueStrings = new String[5 * 4];
                    for (int i = 0; i < valueStrings.length; ++i) {
                        valueStrings[i] = Float.toString(vhleStockValues[i]);
                    }
                    seriesNames = new String[stockLabelIds.length];
                    for (int i = 0; i < seriesNames.length; ++i) {
                        seriesNames[i] = activity.getResources().getString(stockLabelIds[i]);
                    }
                    categoryNames = new String[] {
                            "2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01"
                    };
                    break;
                case VMhle_Stock:
                    float[] vmhleStockValues = {
                            70.0f, 120.0f, 150.0f, 135.0f, 148.0f,
                            44.0f, 25.0f, 38.0f, 50.0f, 34.0f,
                            55.0f, 57.0f, 57.0f, 58.0f, 58.0f,
                            11.0f, 12.0f, 13.0f, 11.0f, 25.0f,
                            25.0f, 38.0f, 50.0f, 35.0f, 43.0f
                    };
                    // Five dates times five series, the largest stock set, named from
                    // stockAltLabelIds.
                    valueStrings = new String[5 * 5];
                    for (int i = 0; i < valueStrings.length; ++i) {
                        valueStrings[i] = Float.toString(vmhleStockValues[i]);
                    }
                    seriesNames = new String[stockAltLabelIds.length];
                    for (int i = 0; i < seriesNames.length; ++i) {
                        seriesNames[i] = activity.getResources().getString(stockAltLabelIds[i]);
                    }
                    categoryNames = new String[] {
                            "2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01"
                    };
                    break;
                default:
                    break;
            }
        }
    }
}
