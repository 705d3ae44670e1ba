/*
 * Declares an empty interface in this package; implementers need provide no methods.
 */
package app.editor.panel;

public interface PanelListener {}
