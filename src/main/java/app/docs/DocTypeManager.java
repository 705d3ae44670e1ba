/*
 * Hands out one lazily created DocTypeManagerImpl and adds a path-based lookup that simply reuses
 * the extension mapping.
 */
package app.docs;

public abstract class DocTypeManager extends DocTypeHelper {
    public static volatile DocTypeManager instance;

    public static DocTypeManager getInstance() {
        if (instance == null) {
            synchronized (DocTypeManager.class) {
                if (instance == null) {
                    instance = new DocTypeManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public int getDocType() {
        return super.getDocType();
    }

    /**
     * Only the text after the last dot in the full path affects the result.
     */
    public int getDocTypeByPath(String path) {
        return getDocTypeByExtension(path);
    }
}
