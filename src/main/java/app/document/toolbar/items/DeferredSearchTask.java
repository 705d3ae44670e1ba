/*
 * When run, reads the shared find/replace singleton's result code and, only while it equals the
 * in-progress code, has the owning find bar's host show a one-time search alert that uses the
 * bar's cancel listener.
 */
package app.document.toolbar.items;

import app.dialog2.DocumentCommand;
import app.search.FindReplace;
import app.search.FindReplaceImpl;

/**  如果搜索耗费时间，弹出取消选项 */
public class DeferredSearchTask implements Runnable {
    public final FindBar.Holder wrapper;

    public DeferredSearchTask(FindBar.Holder wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        boolean bInProgress = ((FindReplaceImpl) FindReplace.getInstance()).resultCode == FindReplace.SearchResult.PROGRESS.code;
        if (bInProgress) {
            FindBar findBar = wrapper.owner;
            findBar.host.showAlertOnce(DocumentCommand.SEARCH, findBar.cancelListener);
        }
    }
}
