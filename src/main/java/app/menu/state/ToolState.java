/*
 * Keeps one shown flag per display mode, and resetMode clears only the flag for the given mode,
 * leaving the other unchanged.
 */
package app.menu.state;

public class ToolState implements ModeHolder {

    public boolean inlineShown = false;
    public boolean tableMenuShown = false;

    public void resetMode(Mode displayMode) {
        switch(displayMode){
            case inline:
                inlineShown = false;
            break;
            case tocuhTableMenu:
                tableMenuShown = false;
            break;
        }
    }
}
