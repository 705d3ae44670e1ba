/*
 * Converts chart edit choices into the engine's numeric codes and sends a full set of axis
 * settings to the engine through the engine interface inherited from DocTypeHelper.
 */
package app.chart2;

import app.docs.DocTypeHelper;

public class ChartAxisHelper extends DocTypeHelper {

    /**
     * Gives each title target its own bit (title 2, X 4, Y 8, legend 16), so results can be ORed,
     * e.g. title plus Y gives 10.
     */
    public final int modifyTypeToFlag(ChartController.ChartModifyType modifyType) {
        int nFlag = 0;
        switch (modifyType) {
            case MODIFY_CHART_TITLE:
                nFlag |= 2;
                break;
            case MODIFY_CHART_XTITLE:
                nFlag |= 4;
                break;
            case MODIFY_CHART_YTITLE:
                nFlag |= 8;
                break;
            case MODIFY_CHART_LEGEND:
                nFlag |= 16;
                break;
        }
        return nFlag;
    }

    /**
     * Returns 0 for the X slope and 1 for the Y slope.
     */
    public final int slopeToFlag(ChartController.DataLabelSlope slope) {
        int resId = 0;
        switch (slope) {
            case DATALABEL_XAXIS_SLOPE:
                resId = 0;
                break;
            case DATALABEL_YAXIS_SLOPE:
                resId = 1;
                break;
        }
        return resId;
    }

    /**
     * Passes every axis field in one call, so callers must first fill all arrays, usually from
     * getAxesInfo.
     */
    public final void applyAxesInfo(ChartController.ChartAxesInfo tAxesInfo) {
       evInterface.IChartAxesModify(tAxesInfo.chartCount, tAxesInfo.axesExist, tAxesInfo.axesInfo, tAxesInfo.alignment, tAxesInfo.scaleInfo, tAxesInfo.logBase, tAxesInfo.unitIndex, tAxesInfo.hasMinusValue);
    }

}
