/*
 * Builds state-list button backgrounds from the theme colors in the shared AppState registry. The
 * singleton reads registry.themeColors once, at construction, so a ThemeColors assigned later is
 * not seen by a factory that already exists. Because that field starts null, it has to be set
 * before the factory is created, or createButtonDrawable throws on theme.accentColor.
 */
package office.viewer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonDrawableFactory {

    public ThemeColors theme;

    public static ButtonDrawableFactory instance;

    public static synchronized ButtonDrawableFactory getInstance() {
        if(instance == null) {
            instance = new ButtonDrawableFactory();
        }
        return instance;
    }

    public ButtonDrawableFactory() {
        theme = AppState.getInstance().registry.themeColors;
    }

    public StateListDrawable createButtonDrawable(boolean disabled) {
        // Create the colors
        ColorDrawable pressedDrawable = new ColorDrawable(Color.parseColor(theme.accentColor));
        // When disabled, the selected state shows a fixed light gray instead of the accent color.
        ColorDrawable selectedDrawable = disabled ? new ColorDrawable(Color.parseColor("#E6E8EC")) : new ColorDrawable(Color.parseColor(theme.accentColor));

        // Create the state list drawable
        StateListDrawable listDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so a view that is both pressed and
        // selected shows the pressed color; a state matching neither entry gets no drawable.
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);    // Pressed state color
        listDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable); // Selected state color

        return listDrawable;
    }

}
