/*
 * Sends a whole label-info holder to the engine in one call; ChartControllerImpl also uses its doc
 * type and engine interface in setBorder.
 */
package app.chart2;

import app.docs.DocTypeHelper;

public class DataLabelApplier extends DocTypeHelper {

    public final void applyDataLabelInfo(ChartController.ChartDataLabelInfo info) {
        evInterface.IChartDataLabelModify(info.flag, info.labelPos, info.enableNumFmt, info.decPlaces, info.negativeType, info.showOption, info.separatePos);
    }

}
