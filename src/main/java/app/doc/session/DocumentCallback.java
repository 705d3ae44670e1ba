package app.doc.session;

/**
 * Callback interface for document events.
 */
public interface DocumentCallback {

    /**
     * Post document event.
     * @param event Event type
     * @param param1 Parameter 1
     * @param param2 Parameter 2
     * @param param3 Parameter 3
     * @param param4 Parameter 4
     * @param objs Additional objects
     */
    void postEvent(DocumentEvent event, int param1, int param2, int param3, int param4, Object... objs);

    /**
     * Get document information.
     * @return DocumentState
     */
    DocumentState getDocInfo();

    /**
     * Set editor mode.
     * @param mode Mode constant
     */
    void setMode(int mode);
}
