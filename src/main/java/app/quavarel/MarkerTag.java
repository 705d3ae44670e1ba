/*
 * Empty marker interface; it declares no methods for implementers.
 */
package app.quavarel;

public interface MarkerTag
{

}
