/*
 * Names the two display modes whose shown flags ToolState clears.
 */
package app.menu.state;

public interface ModeHolder {

    enum Mode {
        inline, tocuhTableMenu;
    }
}
