/*
 * Callback receiving one OpenResult outcome, such as a failure, an unsupported file or a password
 * mismatch.
 */
package office.viewer;

public interface OpenResultListener {
    enum OpenResult
    {
        NONE,
        OPEN_FAIL,
        UNSUPPORTED_FILE,
        PASSWORD_DIFF,
        ALREADY_OPEN,
        ETC,
    }

    void onResult(OpenResult result);
}
