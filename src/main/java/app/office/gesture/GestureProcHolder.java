/*
 * Implementers expose the DocGestureProc that handles their document gestures.
 */
package app.office.gesture;

public interface GestureProcHolder {

    public DocGestureProc getGestureProc();

}
