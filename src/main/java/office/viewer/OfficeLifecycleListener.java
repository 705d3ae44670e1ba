/*
 * Callback told when the office view resumes or pauses.
 */
package office.viewer;

public interface OfficeLifecycleListener
{
    public void onOfficeResume();
    public void onOfficePause();
}
