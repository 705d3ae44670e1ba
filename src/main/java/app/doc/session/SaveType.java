package app.doc.session;

/**
 * Save operation types.
 */
public enum SaveType {
    SAVE,
    SAVE_AS,
    /**
     * Ordinal 2; types appended later keep existing ordinals.
     */
    SAVE_TEMP
}
