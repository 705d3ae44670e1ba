package app.doc.session;

/**
 * EditorMode - Defines current editor mode states.
 */
public enum EditorMode {
    // View/Navigation modes
    NORMAL,
    /**
     * FIND is a mode; FindState separately records whether a find has begun.
     */
    FIND,
    TTS,

    // Pen/Drawing modes
    POINTER_DRAW,
    PEN_DRAW,
    PEN_HIGHLIGHT,
    PEN_RULER,
    PEN_OPTION,
    PEN_LASSO,
    PEN_EREASE,
    PEN_EREASE_ALL,
    PEN_PANNING,

    // Edit modes
    EDIT_DRAW_SHAPE,
    EDIT_DRAW_TABLE,
    EDIT_DELETE_TABLE,
    EDIT_ALIGNMENT,
    EDIT_LASSO,
    EDIT_PANNING,

    // PDF specific modes
    PDF_STITY_NOTE,
    PDF_TEXT_ANNOT,
    PDF_SHAPE_ANNOT,
    PDF_FREE_LINE_ANNOT,
    PDF_LASSO,
    PDF_PANNING,

    // Insert/Operation modes
    INSERT_FREEFORM_SHAPES,
    INSERT_DRAG_TEXTBOX,
    MULTI_SELECT,
    CROP,

    // Page movement mode
    PAGE_MOVE,

    // Sheet specific
    SHEET_CHART_DATA_RANGE,
    /**
     * Modes added before the end shift the ordinals of every mode after them.
     */
    SHEET_RESIZE_TABLE
}
