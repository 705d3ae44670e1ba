package app.ui.util;

/** Whether a document gesture processor is set up; each one sets it when it is made. */
public class ViewUtil {
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        ViewUtil.enabled = enabled;
    }
}
