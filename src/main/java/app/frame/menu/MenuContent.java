package app.frame.menu;

/** One page of the menu bar's content. */
public class MenuContent {
    public boolean visible = false;
    public boolean animated = false;

    public void setVisible(boolean visible, boolean animate) {
        this.visible = visible;
        this.animated = animate;
    }
}
