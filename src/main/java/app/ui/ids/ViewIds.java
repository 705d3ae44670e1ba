/*
 * Re-exports view ids from this package's R class under the same names, so code can refer to them
 * through this class.
 */
package app.ui.ids;

public final class ViewIds {
    /**
     * Each value comes straight from R.id, so an id removed from the resources stops this class
     * from compiling. The constants run in alphabetical order of name.
     */
    public static final int action0 = R.id.action0;
    public static final int action_container = R.id.action_container;
    public static final int action_divider = R.id.action_divider;
    public static final int action_image = R.id.action_image;
    public static final int action_text = R.id.action_text;
    public static final int actions = R.id.actions;
    /**
     * Names such as async, blocking, forever, italic and normal are R.id values like the rest of
     * this class.
     */
    public static final int async = R.id.async;
    public static final int blocking = R.id.blocking;
    public static final int cancel_action = R.id.cancel_action;
    public static final int chronometer = R.id.chronometer;
    public static final int end_padder = R.id.end_padder;
    public static final int forever = R.id.forever;
    public static final int icon = R.id.icon;
    public static final int icon_group = R.id.icon_group;
    public static final int info = R.id.info;
    public static final int italic = R.id.italic;
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int media_actions = R.id.media_actions;
    public static final int normal = R.id.normal;
    /**
     * Three ids: the notification background, the main column and the main column's container.
     */
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    /**
     * The tag_ names are also plain R.id values.
     */
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
}
