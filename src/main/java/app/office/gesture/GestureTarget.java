/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package app.office.gesture;

public interface GestureTarget {
}
