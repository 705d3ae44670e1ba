/*
 * Six independent boolean flags, all false by default, each with a plain setter.
 */
package app.editor.overlay2;

public class OverlayFlags {
    public boolean selected;
    public boolean pressed;
    public boolean locked;
    public boolean changed;
    public boolean visible;
    public boolean enabled;
    public void setSelected(boolean flag) { selected = flag; }
    public void setPressed(boolean flag) { pressed = flag; }
    public void setLocked(boolean flag) { locked = flag; }
    public void setChanged(boolean flag) { changed = flag; }
    public void setVisible(boolean flag) { visible = flag; }
    public void setEnabled(boolean flag) { enabled = flag; }

    /**
     * These change hooks have empty bodies, and the setters never call them, so setting a flag
     * through a setter notifies nobody.
     */
    public void onEnabledChanged(boolean flag) {}
    public void onPressChanged (boolean flag) {}
    public void onSelectionChanged(boolean flag) {}
    public void onVisibilityChanged(boolean flag) {}
    public void onResizeChanged(boolean flag) {}
}
