/*
 * Declares an empty class with no fields, methods or state.
 */
package office.docview.engine;

public class DocViewState {
}
