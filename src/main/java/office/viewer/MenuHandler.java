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
     * Has no members.
     */
    public class MenuPlaceholder {

    }
}
