/*
 * Runs find and replace through the engine. For spreadsheets it builds searchFlags from the option
 * fields and calls ISheetFindReplace, then resets the flags. For other documents it passes the
 * options as separate arguments to ISearchStart or ISetReplace and marks a search as running until
 * stopSearch.
 */
package app.search;

import app.database.AppFeatures;

public class FindReplaceImpl extends FindReplace implements com.privenex.office.evengine.E {

    public ReplaceCallback replaceCallback = null;
    public FindCallback findCallback = null;

    /**
     * Set on each non-spreadsheet find or replace and cleared only by stopSearch.
     */
    public boolean searching = false;

    @Override
    public void findNext(String findString, boolean findPrevious) {
        if (getDocType() == 2) {
            applySearchFlags(findPrevious);

            evInterface.ISheetFindReplace(findString, null, searchFlags);
            // Reset after every call so bits such as BACKWARD from this search do not carry into
            // the next one.
            searchFlags = 0;
        } else {
            AppFeatures.isCompressed();
            searching = true;
            evInterface.ISearchStart
                    (
                            findString,
                            matchCase,
                            matchCells,
                            false,
                            false,
                            fullWidth,
                            0,
                            findPrevious ? 0x1 : 0x0,
                            0x10
                    );
        }
    }

    @Override
    public void replace(String findString, String replaceString, boolean replaceAll) {
        if (getDocType() == 2) {
            // Replace always searches forward and adds exactly one of REPLACE_ALL or REPLACE_ONE;
            // with searchIn 0 and matchCase set, replace-all gives 1 | 2 | 16 = 19.
            applySearchFlags(false);
            if (replaceAll)
                searchFlags |= SearchOption.REPLACE_ALL.flag;
            else
                searchFlags |= SearchOption.REPLACE_ONE.flag;

            evInterface.ISheetFindReplace(findString, replaceString, searchFlags);
            searchFlags = 0;
        } else {
            searching = true;

            evInterface.ISetReplace(
                    findString,
                    matchCells ? 1 : 0,
                    matchCase ? 1 : 0,
                    0,
                    replaceString, /* replace string */
                    replaceAll ? 2 : 1,
                    fullWidth ? 1 : 0,
                    0,
                    0
            );
        }
    }

    @Override
    public boolean isSearchEnded() {
        // Ended means the latest result is MOVE or DOC_START; any other code, including END,
        // counts as not ended.
        return (resultCode == SearchResult.MOVE.code
                || resultCode == SearchResult.DOC_START.code);
    }

    @Override
    public void stopSearch() {
        searching = false;
        evInterface.ISearchStop();

        AppFeatures.isCompressed();
    }

    /**
     * OR-s bits into the current searchFlags without clearing it, so callers reset it afterwards;
     * findPrevious with searchIn 0 and matchCase gives 8 | 1 | 2 = 11.
     */
    public void applySearchFlags(boolean findPrevious) {
        if (findPrevious)
            searchFlags |= SearchOption.BACKWARD.flag;

        // Only wholeFind 1 adds WHOLE_FIND; any other nonzero value adds nothing.
        if (wholeFind != 0)
            if (wholeFind == 1)
                searchFlags |= SearchOption.WHOLE_FIND.flag;

        // searchIn 0 selects formulas, 1 values (flag 0, so no bit) and 2 memos; any other value
        // adds no scope bit.
        if (searchIn == 0)
            searchFlags |= SearchOption.IN_FORMULAS.flag;

        else if (searchIn == 1)
            searchFlags |= SearchOption.IN_VALUES.flag;

        else if (searchIn == 2)
            searchFlags |= SearchOption.MEMO.flag;

        if (matchCase)
            searchFlags |= SearchOption.MATCH_CASE.flag;

        if (matchCells)
            searchFlags |= SearchOption.MATCH_CELLS.flag;

        if (fullWidth)
            searchFlags |= SearchOption.FULL_WITDH.flag;
    }
}
