package app.doc.session;

/**
 * FindState - Find operation states.
 */
public enum FindState {
    /**
     * Default state; FIND_NOT_START means a find has not begun.
     */
    NORMAL,
    FIND_NOT_START
}
