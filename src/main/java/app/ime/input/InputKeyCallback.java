/*
 * Declares an empty interface with no methods or constants.
 */
package app.ime.input;

public interface InputKeyCallback
{
}
