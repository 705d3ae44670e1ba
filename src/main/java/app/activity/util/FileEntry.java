/*
 * Plain record of an offset range and a label; each new entry starts selected at level 1.
 */
package app.activity.util;

public class FileEntry {
    public int startOffset;
    public int endOffset;
    public String label;
    public boolean selected;
    public int level;

    public FileEntry(int startOffset, int endOffset, String label) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.label = label;
        selected = true;
        level = 1;
    }
}
