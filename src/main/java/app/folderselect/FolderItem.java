/*
 * Plain data holder for one listed folder row, with a cached display date.
 */
package app.folderselect;

public class FolderItem {

    public String name;
    public String path;
    public long lastModified;

    public String modifiedText;

}
