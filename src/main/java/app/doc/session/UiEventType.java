package app.doc.session;

/**
 * UI event types from ActionBar, InlineMenu, Activity lifecycle.
 */
public enum UiEventType {
    ACTIONBAR_EVENT,
    INLINEMENU_EVENT,
    ACTIVITY_EVENT,
    /**
     * Result of a started activity, apart from lifecycle events.
     */
    ACTIVITY_RESULT
}
