/*
 * Joins DocTypeHelper with the engine's series interface, adding no members.
 */
package app.chart2;

import app.docs.DocTypeHelper;
import com.privenex.office.evengine.E;

public class ChartSeries extends DocTypeHelper implements E.EV_CHART_SERIES {
}
