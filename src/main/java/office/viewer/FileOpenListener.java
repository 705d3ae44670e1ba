/*
 * Callback reporting a file open event of a given type and whether it succeeded.
 */
package office.viewer;

public interface FileOpenListener {
    public enum FileOpenEvent
    {
        OPEN,
        ETC;
    }

    public void onOpenEvent(FileOpenEvent type, boolean isSuccess);
}
