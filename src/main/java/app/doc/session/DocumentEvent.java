/*
 * Lists the events a document screen posts through DocumentCallback.postEvent, each sent with four
 * int parameters and optional extra objects. The constants are plain enum values with no fields,
 * so any meaning comes from the code that posts or handles them.
 */
package app.doc.session;

/**
 * DocumentEvent - Document lifecycle and operation events.
 */
public enum DocumentEvent {
    // Lifecycle events
    ON_INITIALIZED,
    /**
     * Constants keep their declaration order, so ordinal() and compareTo follow it; inserting a
     * constant shifts the ordinals of every later one.
     */
    ON_LOAD_COMPLETE,
    ON_TOTOAL_LOAD_COMPLETE,
    ON_NEW_DOCUMENT,
    ON_OPEN_COMPLETE,
    ON_CLOSE_DOC,
    ON_LOAD_FAIL,
    ON_TERMINATE,

    // Page events
    ON_PAGE_MOVE,
    ON_PASTE,

    // Save events
    ON_SAVE_BEFORE,
    ON_SAVE,
    ON_SAVE_BACK,
    ON_SAVEAS,
    ON_SAVE_AFTER,
    ON_SAVE_MULTIINSTANCE,
    ON_SAVEAS_RESULT_MULTIINSTANCE,
    ON_SAVE_BROADCAST,

    // UI events
    ON_HIDE_RULER,
    ON_SHOW_RULER_RESTORE,

    // Insert events
    ON_INSERT_BLANK_IMAGE,
    ON_INSERT_BLANK_GALLERY,
    ON_INSERT_BLANK_MOVIE,
    ON_INSERT_BLANK_CAMERA,
    ON_INSERT_BLANK_VIDEO,
    ON_INSERT_BLANK_TABLE,
    ON_INSERT_BLANK_CHART,

    // Sheet events
    ON_SHEET_HIDE_KEYPAD,
    SHEET_CLEAR_MAIN_FUNCTION_EDIT,
    SHEET_CLEAR_CELL_INLINE_EDIT,
    REQUEST_FOCUS_MAIN_FUNCTION_EDIT,

    // Drawing/Action events
    eOnNeedToRedraw,
    eOnNeedToCursorDraw,
    eOnHyperLink,
    eOnGardeVioDrawing,
    eOnTemplateDocument,
    eOnNewDocument,
    eOnHideEditPanel,
    eOnHideComponentEditPanel,
    eOnShowEditPanel,
    eOnLocaleChangedEditPanel,
    eOnSetFontStyleEditPanel,
    eOnSetFontSizeEditPanel,
    eOnSetPAlignEditPanel,
    eOnHidePPTCheckEditPanel,

    // ActionBar events
    ON_ACTIONBAR_TITLE_RENAME,
    ON_ACTIONBAR_HIDE_CHILD,

    // Recovery events
    ON_RECOVERY_RESET_TIMER,
    ON_RECOVERY_PAUSE_TIMER,
    ON_RECOVERY_RESUME_TIMER,

    // System events
    ON_SURFACE_VIEW_BACKGROUND_CHANGED,
    ON_DOORAY_EXIT,
    ON_SAVE_ENCRYPTION,
    ON_BROKEN_FILE_READ_ONLY
}
