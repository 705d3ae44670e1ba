/*
 * Callbacks adding refresh and document-ready notifications to DocViewHost.
 */
package office.docview.engine;

public interface DocViewCallbacks extends DocViewHost {

    void onRefresh();

    void onDocumentReady();
}
