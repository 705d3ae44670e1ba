/*
 * Implemented by objects that refresh their configuration info on request.
 */
package app.editor.control;

public interface ConfigUpdatable {
    void updateConfigInfo();
}
