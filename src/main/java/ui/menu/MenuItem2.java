/*
 * Holds one menu entry's id, icon resource and label; -1 marks an unused value.
 */
package ui.menu;

public class MenuItem2 {
    public int itemId;
    public int iconRes;
    public String label;

    public MenuItem2(int itemId, int iconRes, String label) {
        this.itemId = itemId;
        this.iconRes = iconRes;
        this.label = label;
    }
}
