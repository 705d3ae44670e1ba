/*
 * A marker interface with no members, implemented by DocumentLoader.
 */
package app.document.load;

public interface LoadStep {
}
