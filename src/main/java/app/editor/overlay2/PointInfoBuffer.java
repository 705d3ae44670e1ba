/*
 * Engine point array, null until assigned, with size and index counters that start at zero.
 */
package app.editor.overlay2;

import com.privenex.office.evengine.EV;

public class PointInfoBuffer {
    /** point info buffer */
    public EV.POINT_INFO[] points;

    public int size = 0;

    public int index = 0;
}
