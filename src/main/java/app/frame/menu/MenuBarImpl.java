package app.frame.menu;

/** The menu bar with its animation, its content and the content the frame shows. */
public class MenuBarImpl extends MenuBar {
    public MenuAnimation animation = new MenuAnimation();
    public MenuContent content = new SubMenuContent();
    public FrameContext frameContext = new FrameContext();

    public static class FrameContext {
        public MenuState menuState = new MenuState();
    }

    public static class MenuState {
        public MenuContent activeContent;
    }
}
