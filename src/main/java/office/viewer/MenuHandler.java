package office.viewer;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Kept in ListenerRegistry.menuListProvider. Clicks arrive with a menu id string.
 */
public interface MenuHandler {
    ArrayList<MenuPlaceholder> getMenuList();
    void onClickMenu(Activity activity, final String menuId);

    /**
     * One entry: its row shows the title, and a tap on the row reaches onClickMenu with its menuId.
     */
    public class MenuPlaceholder {
        public String title;
        public String menuId;
    }
}
