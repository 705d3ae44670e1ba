/*
 * Host hook that lists menu entries, each with a title, an icon and the MenuMode it belongs to,
 * and that receives clicks by the entry's title.
 */
package office.viewer;

import android.app.Activity;

import java.util.ArrayList;

public interface MenuProvider {

    enum MenuMode {
        ALL,
        VIEW,
        EDIT,
    }

    public static class MenuItem2 {
        public String title;
        public int iconId;
        public MenuMode mode;
        public int index;

        /**
         * The index always starts at 0 here, whatever the entry's position.
         */
        public MenuItem2(String title, int iconId, MenuMode mode) {
            this.title = title;
            this.iconId = iconId;
            this.mode = mode;
            this.index = 0;
        }
    }

    public ArrayList<MenuItem2> getMenuList();

    public void onClickMenu(Activity activity, final String title);
}
