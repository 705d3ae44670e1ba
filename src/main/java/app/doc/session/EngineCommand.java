package app.doc.session;

/**
 * EngineCommand - Engine-specific commands.
 */
public enum EngineCommand {
    // View/Edit mode commands
    CHANGE_VIEW_MODE,
    /**
     * Inserting or reordering constants shifts ordinals, so new commands go at the end.
     */
    CHANGE_EDIT_MODE,
    UDPATE_ENGINE_HANDLE,
    DELETE_ENGINE_HANDLE,

    // Page commands
    GET_PAGE_THUMBNAIL,
    GET_PAGE_THUMBNAIL_WITH_PEN,
    DOC_BITMAP,

    // Document commands
    DOC_HELP,
    DOC_REFLOW,
    DOC_SAVE,
    DOC_SAVEAS,

    // Insert commands
    DOC_INSERT_IMAGE,
    DOC_INSERT_MOVIE,
    DOC_INSERT_VIDEO,
    DOC_INSERT_CAMERA,
    DOC_INSERT_TABLE,
    DOC_INSERT_CHART,

    // Format commands
    DOC_CHANGE_PAGE_BACKGROUND,
    DOC_EDIT_HYPERLINK,
    DOC_RUN_HYPERLINK,

    // Panel commands (Edit panels)
    DOC_PANEL_HIDE,
    /**
     * Same order as the matching panel events in DocumentEvent.
     */
    DOC_PANEL_HIDE_COMPONENT,
    DOC_PANEL_SHOW,
    DOC_PANEL_ONOCALECHANGED,
    DOC_PANEL_SETFONTSTYLE,
    DOC_PANEL_SETFONTSIZE,
    DOC_PANEL_SETPALIGN,
    DOC_PANEL_HIDE_PPT_CHECK
}
