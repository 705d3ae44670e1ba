/*
 * Defines the memo operations and holds the shared currentMemoId, which implementations use as the
 * memo being acted on. getInstance lazily creates one DefaultMemoManager with double-checked
 * locking on the volatile instance field. All callers therefore share one object and its
 * currentMemoId.
 */
package app.memo2;

import android.content.Context;

import app.docs.DocTypeHelper;

public abstract class MemoManager extends DocTypeHelper {
    public static volatile MemoManager instance;
    /**
     * Public and mutable, and starts at -1, meaning no memo is selected.
     */
    public int currentMemoId = -1;

    public static MemoManager getInstance() {
        if (instance == null) {
            synchronized (MemoManager.class) {
                if (instance == null) {
                    instance = new DefaultMemoManager();
                }
            }
        }
        return instance;
    }

    public abstract void addMemo(Context context, String memo);
    public abstract void updateMemo(String memo);
    public abstract void deleteMemo();
    public abstract void clearMemo();

    public abstract String getMemoText(int id);
    public abstract String getCommentText();

    public abstract int getNextMemoId();
    public abstract int getPrevMemoId();

    public abstract int getFirstMemoId();
    public abstract int getLastMemoId();
    public abstract int findMemoId();

    public abstract void moveToNextMemo();
    public abstract void moveToPrevMemo();

    public abstract void removeAllMemos();
    public abstract void removeCurrentPageMemos();

    public abstract void toggleMemoVisibility();
    public abstract boolean isMemoShown();
    public abstract boolean hasMemo();

    public abstract void resetMemo();
}
