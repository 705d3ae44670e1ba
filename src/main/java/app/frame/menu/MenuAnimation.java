package app.frame.menu;

/** The menu bar's open and close animation, with its duration in milliseconds. */
public class MenuAnimation {
    public int duration = 200;
    public boolean running = false;

    public boolean isRunning() {
        return running;
    }

    public void finish() {
        running = false;
    }
}
