package app.frame.menu;

/**
 * The menu bar's tab row. The edit target is the header or footer being edited, 0 for the body.
 */
public class MenuTabBar {
    public boolean expanded = false;
    public int editTarget = 0;
    public int displayMode = 0;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getEditTarget() {
        return editTarget;
    }
}
