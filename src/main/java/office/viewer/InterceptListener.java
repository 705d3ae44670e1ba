/*
 * Host hook asked before or after events, either untyped or tagged with an InterceptType, and
 * returning a boolean for each.
 */
package office.viewer;

public interface InterceptListener {
    enum InterceptType
    {
        VIEWMODE_CHANGE,
        EDIT_CHECK,
        CLIPBOARD,
        BACKKEY,
        PRINT,
        ETC;
    }

    public boolean onEvent(boolean bPreEvent, Object param);
    public boolean onTypedEvent(InterceptType type, boolean bPreEvent, Object param);
}
