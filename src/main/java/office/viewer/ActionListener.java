/*
 * Callback with a single no-argument action; ListenerRegistry stores it as actionListener and
 * finishHandler.
 */
package office.viewer;

public interface ActionListener
{
    public void onAction();
}
