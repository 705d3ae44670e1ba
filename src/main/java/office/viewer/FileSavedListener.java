/*
 * Callback receiving the saved file's path and the isReopen flag.
 */
package office.viewer;

public interface FileSavedListener {
    public void onFileSaved(String Path, boolean isReopen);
}
