/*
 * Adds nothing to DocTypeHelper; the controller keeps one as optionHelper.
 */
package app.chart2;

import app.docs.DocTypeHelper;

public class ChartOptionHelper extends DocTypeHelper {
}
