/*
 * Base for find and replace: shared option fields that callers set before a call, the result codes
 * and the option bits, plus one lazily created FindReplaceImpl obtained through double-checked
 * locking. searchFlags collects SearchOption bits, and the implementation resets it to 0 after
 * each spreadsheet call. resultCode holds the latest SearchResult code.
 */
package app.search;

import app.docs.DocTypeHelper;

public abstract class FindReplace extends DocTypeHelper {

    public static volatile FindReplace instance = null;

    public static FindReplace getInstance() {
        if (instance == null) {
            synchronized (FindReplace.class) {
                if (instance == null)
                    instance = new FindReplaceImpl();
            }
        }

        return instance;
    }

    public abstract void findNext(String findString, boolean findPrevious);

    public abstract void replace(String findString, String replaceString, boolean replaceAll);

    public abstract boolean isSearchEnded();

    public abstract void stopSearch();

    // Search options
    public int searchFlags = 0;
    public boolean matchCase = false;
    public boolean matchCells = false;
    public boolean fullWidth = false;
    public int wholeFind = 0;
    public int searchIn = 0;
    public int lookupMode = 0;

    /**
     * Starts at DOC_START, which FindReplaceImpl.isSearchEnded treats as ended, so no search
     * counts as running before the first result arrives.
     */
    public int resultCode = SearchResult.DOC_START.code;

    public interface FindCallback {}
    public interface ReplaceCallback {}

    // Search result
    public enum SearchResult {
        /**
         * Codes are plain distinct values compared by equality, not bits, so they must not be
         * OR-ed together.
         */
        FAIL(0), MOVE(1), NO(2), PROGRESS(3), END(16), CANCEL(17), NEXTPAGE(32), LAST(48),
        REPLACE_ALL(49), NO_PREV(50), REPLACE(51), RESULT(64), RESULT_AND_GO_COMPLETE(65),
        FILE_FILE_END_PART(66), LIST_MAKE(67), REPLACE_ALL_EXCEED_LIMIT(80),
        DOC_START(81), DOC_END(82);

        public final int code;

        private SearchResult(int code) {
            this.code = code;
        }
    }

    // Search options
    public enum SearchOption {
        /**
         * Flags are powers of two that are OR-ed together; IN_VALUES is 0 and adds nothing, and
         * MATCH_CASE with BACKWARD gives 2 | 8 = 10.
         */
        IN_VALUES(0), IN_FORMULAS(1), MATCH_CASE(2), MATCH_CELLS(4), BACKWARD(8),
        REPLACE_ALL(16), REPLACE_ONE(32), START_FIRST(64), FIND_COL(128), WHOLE_FIND(256),
        MEMO(512), FIND_ROW(1024), FULL_WITDH(2048);

        public final int flag;

        private SearchOption(int flag) {
            this.flag = flag;
        }
    }
}
