package app.frame.menu;

/** Menu content opened from a menu item; refresh shows it again without animation. */
public class SubMenuContent extends MenuContent {

    public void refresh() {
        setVisible(visible, false);
    }
}
