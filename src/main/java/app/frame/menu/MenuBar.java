package app.frame.menu;

/**
 * The editing screen's menu bar: a tab bar over the menu content, which can be expanded or
 * collapsed.
 */
public class MenuBar {
    public MenuTabBar tabBar = new MenuTabBar();
    public boolean expanded = false;
    public boolean cropMenuShown = false;

    /** Back to the normal menu: the crop menu is left and the tab bar folded. */
    public void resetMenu() {
        cropMenuShown = false;
        tabBar.setExpanded(false);
        collapse();
    }

    public void showCropMenu() {
        cropMenuShown = true;
    }

    public void onDisplayChanged(int value) {
        tabBar.displayMode = value;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        expanded = false;
    }
}
