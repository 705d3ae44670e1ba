/*
 * Copies two integer resource ids from this package's R class.
 */
package app.ui.ids;

public final class IntegerIds {
    public static final int cancel_button_image_alpha = R.integer.cancel_button_image_alpha;
    public static final int status_bar_notification_info_maxnum = R.integer.status_bar_notification_info_maxnum;
}
