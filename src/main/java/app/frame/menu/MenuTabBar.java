package app.frame.menu;

import com.privenex.office.evengine.EvInterface;

/**
 * The menu bar's tab row. The edit target is the header or footer being edited, 0 for the body.
 */
public class MenuTabBar {
    public boolean expanded = false;
    public int displayMode = 0;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getEditTarget() {
        // the engine's header (0x4000000) and footer (0x8000000) edit bits
        return EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0xC000000;
    }
}
