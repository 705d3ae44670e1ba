/*
 * Theme colors held as #AARRGGBB strings, the form Color.parseColor reads, with default text,
 * white background and accent colors and BLACK mode.
 */
package office.viewer;

public class ThemeColors {

    public enum ThemeMode {
        BLACK,
        WHITE,
    };

    public ThemeMode colorMode;
    public String textColor;
    public String backgroundColor;
    public String accentColor;

    public ThemeColors() {
        textColor = "#FF55606E";
        backgroundColor = "#FFFFFFFF";
        accentColor = "#FF5998CF";
        colorMode = ThemeMode.BLACK;
    }

}
