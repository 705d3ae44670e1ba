/*
 * Concrete class that DocTypeManager.getInstance creates; it adds no behaviour.
 */
package app.docs;

public class DocTypeManagerImpl extends DocTypeManager {
}
