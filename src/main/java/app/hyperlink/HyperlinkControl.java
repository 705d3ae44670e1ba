/*
 * Declares hyperlink operations for the open document: checking for a link, reading its details,
 * removing it and opening a link string. getInstance lazily creates one shared
 * HyperlinkControlImpl with double-checked locking on a volatile field. HyperlinkInfo carries the
 * link details, with linkKind filled for spreadsheets and linkAction for other documents.
 */
package app.hyperlink;

import android.content.Context;

import app.docs.DocTypeHelper;

public abstract class HyperlinkControl extends DocTypeHelper {

    public static volatile HyperlinkControl instance = null;

    public static HyperlinkControl getInstance() {
        if (instance == null) {
            synchronized (HyperlinkControl.class) {
                if (instance == null)
                    instance = new HyperlinkControlImpl();
            }
        }

        return instance;
    }

    public enum LinkKind {
        NONE, FILE, URL, UNC, MAIL, PHONE, CURBOOK, NEWBOOK, SHEETCELL
    }

    public enum LinkAction {
        START_DOC, BOOKMARK, URL, EMAIL, MEMO, FIRST_PAGE, LAST_PAGE, NEXT_PAGE, PREV_PAGE,
        SLIDE_GOTO_PAGE, CUSTOM_SHOW, HEADING, REMOVE
    }

    public abstract boolean hasHyperlink();

    public abstract HyperlinkInfo getHyperlinkInfo();

    public abstract void removeHyperlink();

    public abstract void openLink(Context context, String linkString);

    /**
     * Non-static inner class; HyperlinkControlImpl keeps one instance and overwrites it on each
     * successful getHyperlinkInfo, so these defaults hold only before the first read.
     */
    public class HyperlinkInfo {
        public boolean used = false;
        public boolean autoHyper = false;
        public String hyperText = "";
        public String hyperLink = "";
        public int pageNum = 0;
        public int sheet = 0;
        public String hyperCell = "";

        /*
        * For non-spreadsheet documents
        * */
        public LinkAction linkAction = LinkAction.START_DOC;

        /*
        * For spreadsheets
        * */
        public LinkKind linkKind = LinkKind.NONE;
    }
}
