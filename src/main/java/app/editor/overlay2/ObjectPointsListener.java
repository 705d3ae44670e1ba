/*
 * Callback that receives an editor object point array in one call.
 */
package app.editor.overlay2;

import com.privenex.office.evengine.EV;

/** point info listener */
public interface ObjectPointsListener {
    void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY ps);
}
