/*
 * Runs memo and comment operations by filling the engine's MEMO_CMD_DATA, issuing numbered
 * IMemoCommand calls and reading results back from that structure. When getDocType returns 2,
 * several operations use the engine's sheet comment calls instead. The inherited currentMemoId is
 * the memo that update, delete and the next and previous lookups act on. Methods that delete memos
 * reset it to -1, and -1 also marks no memo in results.
 */
package app.memo2;

import android.content.Context;

import app.database.AppFeatures;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class DefaultMemoManager extends MemoManager {

    @Override
    public void resetMemo() {
        // Clears the tracked id as well as issuing command 9 with id -1. clearMemo issues the same
        // command but leaves currentMemoId unchanged.
        currentMemoId = -1;
        EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
        memoData.nMemoId = -1;
        evInterface.IMemoCommand(9, memoData);
        memoData.clear();
    }

    @Override
    public void removeAllMemos() {
        // Only document types 3, 1 and 6 are handled. Type 3 sets page_num to 0 before command 15,
        // types 1 and 6 leave page_num as the structure holds it, and any other type does nothing.
        if (getDocType() == 3) {
            EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
            memoData.page_num = 0;
            evInterface.IMemoCommand(15, memoData);
            currentMemoId = -1;
        } else if (getDocType() == 1 || getDocType() == 6){
            EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
            evInterface.IMemoCommand(15, memoData);
            currentMemoId = -1;
        }
    }

    @Override
    public void removeCurrentPageMemos() {
        EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();

        // Uses the same command 15 as removeAllMemos, but with page_num set to the engine config's
        // nCurPage.
        memoData.page_num = EvInterface.getInterface().IGetConfig().nCurPage;
        evInterface.IMemoCommand(15, memoData);
        currentMemoId = -1;
    }

    @Override
    public void deleteMemo() {
        // Type 2 deletes through the sheet comment call and keeps currentMemoId. Other types
        // delete the memo with id currentMemoId and then reset it to -1.
        if (getDocType() == 2) {
            evInterface.ISheetDeleteCommentText();
        } else {
            EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
            memoData.nMemoId = currentMemoId;
            evInterface.IMemoCommand(4, memoData);
            currentMemoId = -1;
        }
    }

    @Override
    public String getMemoText(int memoId) {
        // Issues command 9 with the requested id, then command 6, and returns strMemo.
        // currentMemoId is not changed.
        EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
        memoData.nMemoId = memoId;
        evInterface.IMemoCommand(9, memoData);
        evInterface.IMemoCommand(6, memoData);
        return memoData.strMemo;
    }

    @Override
    public int getFirstMemoId() {
        EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
        evInterface.IMemoCommand(13, memoData);
        return memoData.nMemoId;
    }

    @Override
    public int getLastMemoId() {
        EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
        evInterface.IMemoCommand(14, memoData);
        return memoData.nMemoId;
    }

    @Override
    public String getCommentText() {
        // Returns null for any document type other than 2.
        if (getDocType() == 2)
            return evInterface.IGetCommentText();
        else return null;
    }

    @Override
    public int findMemoId() {
        EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
        evInterface.IMemoCommand(7, memoData);
        return memoData.nMemoId;
    }

    @Override
    public int getNextMemoId() {
        EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
        // Starts from currentMemoId with page_num 0 and returns the id the engine writes back,
        // without moving currentMemoId.
        memoData.nMemoId = currentMemoId;
        memoData.page_num = 0;
        evInterface.IMemoCommand(11, memoData);
        return memoData.nMemoId;
    }

    @Override
    public int getPrevMemoId() {
        EV.MEMO_CMD_DATA memoData =  evInterface.getMemoCmdData();
        memoData.nMemoId = currentMemoId;
        memoData.page_num = 0;
        evInterface.IMemoCommand(10, memoData);
        return memoData.nMemoId;
    }

    @Override
    public void clearMemo() {
        EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
        memoData.nMemoId = -1;
        evInterface.IMemoCommand(9, memoData);
        memoData.clear();
    }

    @Override
    public void addMemo(Context context, String memo) {
        // Type 2 inserts a sheet comment. Other types first set memos visible with command 1, then
        // add a memo with command 2 using the default author and the text, where null text becomes
        // an empty string.
        if (getDocType() == 2) {
            evInterface.ISheetInsertCommentText(memo);
        } else {
            EV.MEMO_CMD_DATA memoData  = evInterface.getMemoCmdData();
            memoData.bShow = true;
            evInterface.IMemoCommand(1, memoData);
            String baseUrl = UiUtils.getDefaultAuthor(context);
            if (baseUrl == null) {
                baseUrl = UiUtils.getDefaultAuthor(context);
            }
            memoData.szAuthor = baseUrl;

            if (memo == null)
                memo = "";
            memoData.strMemo = memo;
            evInterface.IMemoCommand(2, memoData);
        }
    }

    @Override
    public boolean hasMemo() {
        EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
        evInterface.IMemoCommand(0, memoData);

        // A memo counts as present only while memos are shown. Command 0 reads bShow, and only
        // then does command 7 look up an id, where -1 means none.
        if (memoData.bShow) {
            evInterface.IMemoCommand(7, memoData);
            return memoData.nMemoId != -1;
        }

        return false;
    }

    @Override
    public boolean isMemoShown() {
        EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
        evInterface.IMemoCommand(0, memoData);
        return memoData.bShow;
    }

    @Override
    public void moveToNextMemo() {
        if (getDocType() == 2) {
            evInterface.IGetNextCommentText();
        } else {
            // Reads currentMemoId from the singleton returned by MemoManager.getInstance rather
            // than from this object. The cast requires that singleton to be a DefaultMemoManager.
            evInterface.getMemoCmdData().nMemoId = ((DefaultMemoManager) MemoManager.getInstance()).currentMemoId;
            evInterface.IMemoCommand(12, evInterface.getMemoCmdData());
        }
    }

    @Override
    public void moveToPrevMemo() {
        if (getDocType() == 2) {
            evInterface.IGetPrevCommentText();
        } else {
            evInterface.getMemoCmdData().nMemoId = ((DefaultMemoManager) MemoManager.getInstance()).currentMemoId;
            evInterface.IMemoCommand(12, evInterface.getMemoCmdData());
        }
    }

    @Override
    public void updateMemo(String memo) {
        // memo is passed as given, so unlike addMemo a null is not replaced by an empty string.
        EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
        memoData.strMemo = memo;
        memoData.nMemoId = currentMemoId;
        evInterface.IMemoCommand(3, memoData);
        memoData.clear();
    }

    @Override
    public void toggleMemoVisibility() {
        EV.MEMO_CMD_DATA memoData = evInterface.getMemoCmdData();
        // Reads the current visibility with command 0 and writes its negation with command 1, so
        // two calls in a row restore the original state.
        evInterface.IMemoCommand(0, memoData);

        memoData.bShow = !memoData.bShow;
        evInterface.IMemoCommand(1, memoData);
    }
}
