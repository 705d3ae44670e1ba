package app.editor.action;

/** Requests the sheet's panels, bars and tabs send to the sheet fragment. */
public enum EditorAction {
    SHOW,
    HIDE,
    REFRESH,
    DISABLE_ADD_BUTTON,
    REQUEST_FOCUS_SURFACE_VIEW,
    REQUEST_FOCUS_CURRENT_SHEET_TAB,
    CLEAR_FOCUS_CURRENT_SHEET_TAB,
    CLICK_TAB_BUTTON,
    CLICK_ADD_BUTTON
}
