/*
 * Declares no fields or methods, so its instances carry no state.
 */
package office.viewer;

public class EmptyState {

}
