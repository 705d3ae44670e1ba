package app.review.actions;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;

import com.privenex.office.evengine.EV;

import java.util.Arrays;

import app.docview.ui.ViewerFragment;
import app.doc.session.DocumentEvent;
import app.editor.overlay2.CaretRect;
import app.ime.util.KeyboardUtil;
import app.memo.MemoDialog;
import app.memo.MemoPanel;
import app.memo2.DefaultMemoManager;
import app.memo2.MemoManager;
import app.res.ArrayRes;
import app.res.DimenRes;
import app.res.StringRes;
import app.text.StringHelper;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

/**
 * Memo panel for Word documents that acts as its own Callbacks. On phones the memo is shown in
 * contentPanel, and on tablets in the memoPopup dialog.
 */
public class WordMemoController extends MemoPanel implements MemoPanel.Callbacks
{
    public TraceListDialog wordMemoDialog;
    public MemoDialog memoPopup = null;
    public ViewerFragment host;

    public WordMemoController(ViewerFragment host)
    {
        super(host.getActivity());
        this.host = host;
        // The popup's previous and next buttons go through callbacks, so callbacks has to point
        // back here before the user can tap them.
        callbacks = this;
        
        memoPopup = new MemoDialog(host, new MemoDialog.Callback()
        {
			@Override
			public void onNext() {
				callbacks.next();
			}

			@Override
			public void onPrevious() {
				callbacks.previous();
			}

			@Override
			public void onDismiss() {
				// The deleted flag means the popup closed for a delete. It is reset so the next
				// dismissal hides the panel normally, and the delete choice list opens instead of
				// hiding.
				if (memoPopup.deleted) {
					memoPopup.deleted = false;
					
		            String[] menuItems = activity.getResources().getStringArray(ArrayRes.word_memo_delete_list);
		            wordMemoDialog = new TraceListDialog(WordMemoController.this.host, StringRes.dm_comment_edit, menuItems);
		            wordMemoDialog.show();
				} else {
					hidePanel();
				}
				
			}
        });
    }

    @Override
    public void deleteCurrent() {
        // A currentMemoId of -1 means no memo is open, so there is nothing to delete.
        if( ((DefaultMemoManager)MemoManager.getInstance()).currentMemoId == -1 )
            return;
        
        MemoManager.getInstance().deleteMemo();
        // The flag is cleared before hidePanel so the phone branch does not write the panel text
        // back over the removed memo.
        contentPanel.textChanged = false;
        hidePanel();
    }

    @Override
    public void deleteAll() {
        MemoManager.getInstance().removeAllMemos();
        contentPanel.textChanged = false;
        hidePanel();
    }

    @Override
    public void previous() {
        if( ((DefaultMemoManager)MemoManager.getInstance()).currentMemoId == -1 )
            return;
        
        // The target id is read first. A value of -1 means there is no earlier memo, and the
        // current one stays open with its edits unsaved.
        int prevMemoId = MemoManager.getInstance().getPrevMemoId();
        if( prevMemoId == -1 )
            return;
        
        // updateMemo takes no id, so unsaved edits must be written while the old memo is still
        // current, before showMemo changes currentMemoId.
        if( contentPanel.textChanged ) {
            MemoManager.getInstance().updateMemo(contentPanel.getText());
        }

        if( memoPopup.textChanged) {
            MemoManager.getInstance().updateMemo(memoPopup.getText());
        }

        // Both flags are cleared so the memo about to be shown starts out unedited.
        contentPanel.textChanged = false;
        memoPopup.textChanged = false;

        showMemo(prevMemoId, 0);

        // Moves the manager's own position to match the memo showMemo just made current.
        if( ((DefaultMemoManager)MemoManager.getInstance()).currentMemoId != -1 ) {
            MemoManager.getInstance().moveToPrevMemo();
        }

    }

    @Override
    public void next() {
        if( ((DefaultMemoManager)MemoManager.getInstance()).currentMemoId == -1 )
            return;
        
        // Mirror of previous(). A value of -1 means there is no later memo.
        int nextMemoId = MemoManager.getInstance().getNextMemoId();
        if( nextMemoId == -1 )
            return;
        
        if( contentPanel.textChanged ) {
            MemoManager.getInstance().updateMemo(contentPanel.getText());
        }

        if( memoPopup.textChanged) {
            MemoManager.getInstance().updateMemo(memoPopup.getText());
        }

        contentPanel.textChanged = false;
        memoPopup.textChanged = false;

        showMemo(nextMemoId, 0);

        if( ((DefaultMemoManager)MemoManager.getInstance()).currentMemoId != -1 ) {
            MemoManager.getInstance().moveToNextMemo();
        }
    }

    @Override
    public boolean isShowing() {
        Dialog dialog = memoPopup.dialog;
        // Showing if either the tablet dialog or the base panel is visible.
        if( (dialog != null && dialog.isShowing()) || super.isShowing() ) {
            return true;
        }
        return false;
    }

    @Override
    public void onMenuClosed() {
        int currentMemoId = ((DefaultMemoManager)MemoManager.getInstance()).currentMemoId;
    }

    /**
     * Saves pending edits from whichever view this device uses, but only while a memo is open. The
     * save must come before currentMemoId is set to -1 below, because the save test reads it.
     */
    public void hidePanel()
    {
        boolean isLanscape = false;

        if(DisplayUtil.isPhone(activity) == true)
        {
            if(((DefaultMemoManager)MemoManager.getInstance()).currentMemoId != -1 && contentPanel.textChanged)
            {
                MemoManager.getInstance().updateMemo(contentPanel.getText());
            }
            contentPanel.textChanged = false;
            contentPanel.startAnimation(contentPanel.hideAnimation);
        }
        else
        {
            if(((DefaultMemoManager)MemoManager.getInstance()).currentMemoId != -1 && memoPopup.textChanged)
            {
                MemoManager.getInstance().updateMemo(memoPopup.getText());
            }
            memoPopup.textChanged = false;
            memoPopup.hide();
        }

        ((DefaultMemoManager)MemoManager.getInstance()).currentMemoId = -1;
        MemoManager.getInstance().clearMemo();

        int orientation = activity.getResources().getConfiguration().orientation;
        // isLanscape is true in portrait. The tool and ruler are restored only when not in
        // portrait, which is the same test onShowPanel uses to hide them.
        isLanscape = (orientation == Configuration.ORIENTATION_PORTRAIT);

        if(isLanscape == false && host.getCurrentTool() != null) {
            host.getCurrentTool().show();
            host.postEvent(DocumentEvent.ON_SHOW_RULER_RESTORE, 0, 0, 0, 0);
        }

        // The keyboard is only hidden when isDocFunctionReady is true.
        if(host.isDocFunctionReady()){
            KeyboardUtil.hideWithToken(activity, contentPanel.getContentTextView().getWindowToken());
        }


    }
    
    /**
     * Fills the memo view for memoId and makes it current. The direction value is passed only to
     * the tablet popup.
     */
    public void showMemo(int memoId, int direction)
    {
        contentPanel.setText(MemoManager.getInstance().getMemoText(memoId));
        
        String authorName = ((DefaultMemoManager)MemoManager.getInstance()).evInterface.getMemoCmdData().szAuthor;
        String updateDate = ((DefaultMemoManager)MemoManager.getInstance()).evInterface.getMemoCmdData().szDate;
        String authorInfo = StringHelper.concatTwo(authorName, " ").append(formatTime(updateDate, "yyyy-MM-dd'T'HH:mm:ss'Z'")).toString();
        
        if( DisplayUtil.isTablet(activity) == true ) {

            // On tablets the popup is placed at the caret's start point.
            CaretRect caret = host.evView.getDocRenderer();

            int x = caret.startPoint.x;
            int y = caret.startPoint.y;
            int popupWidth = (int) host.getActivity().getResources().getDimension(DimenRes.dialog_memo_width);
            int popupHeight = (int) host.getActivity().getResources().getDimension(DimenRes.dialog_memo_height);

            memoPopup.show(authorInfo, MemoManager.getInstance().getMemoText(memoId), x, y, popupWidth, direction);
            // The popup is editable only while isDocFunctionReady is false.
            memoPopup.setEditable(!host.isDocFunctionReady());
        }
        else {
            contentPanel.setText(MemoManager.getInstance().getMemoText(memoId));
            // On phones, author and date are set only for a non-empty author name, so an empty
            // name leaves the previous labels in place.
            if(authorName != null && authorName.length() > 0) {
                contentPanel.setAuthorText(authorName);
                contentPanel.setSubText(formatTime(updateDate, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
            }
        }

        // previous() and next() read currentMemoId right after this call, so it must be set here.
        contentPanel.textChanged = false;
        ((DefaultMemoManager)MemoManager.getInstance()).currentMemoId = memoId;
        
        if( DisplayUtil.isTablet(activity) == true) {
            if( memoPopup != null ) {
                if (memoPopup.prevButton != null) {
                    // currentPosition and lastPosition are the first and last ids from
                    // updateSimpleMemo. For ids [4, 7, 9], showing 4 disables prev and showing 9
                    // disables next.
                    memoPopup.prevButton.setEnabled(currentPosition!=memoId);
                }
                if (memoPopup.nextButton != null) {
                    memoPopup.nextButton.setEnabled(lastPosition!=memoId);
                }
            }
        } else {
            if (prevButton != null) {
                prevButton.setEnabled(currentPosition!=memoId);
            }
            
            if (nextButton != null) {
                nextButton.setEnabled(lastPosition!=memoId);
            }
        }
    }

    public void onShowPanel(){
        attachPanel();
        host.postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);


        if(DisplayUtil.isPhone(activity) == true) {
            // The Handler binds to the calling thread's looper, so showPanel runs after this
            // method returns. The null check covers the panel being gone by then.
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(null !=contentPanel){
                        contentPanel.showPanel();
                    }
                }
            });
            contentPanel.setContentEnable(true);
            contentPanel.contentView.requestFocus();

            boolean isLanscape = false;
            int orientation = activity.getResources().getConfiguration().orientation;
            isLanscape = (orientation == Configuration.ORIENTATION_PORTRAIT);

            // Hides the tool and ruler under the same orientation test that hidePanel uses to
            // restore them.
            if(isLanscape == false && host.getCurrentTool() != null) {
                host.getCurrentTool().setInteractive(true);
                host.postEvent(DocumentEvent.ON_HIDE_RULER, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Sends memo command 9 for memoID and records it as current. It then reloads the first and
     * last ids that showMemo uses to enable prev and next.
     */
    public void updateSimpleMemo(int memoID)
    {
        DefaultMemoManager memoManager = ((DefaultMemoManager)MemoManager.getInstance());
        EV.MEMO_CMD_DATA data = memoManager.evInterface.getMemoCmdData();
        data.nMemoId = memoID;
        memoManager.evInterface.IMemoCommand(9, data);

        memoManager.currentMemoId = memoID;

        int[] idArr = ((DefaultMemoManager)MemoManager.getInstance()).evInterface.IGetMemoIDArray();
        // On a null array, the earlier positions are kept and only an error is logged.
        if (idArr != null)
        {
            currentPosition = idArr[0];
            lastPosition = idArr[idArr.length-1];
            UiUtils.logDebug("[WordMemoManager]",
                    StringHelper.startBuilder("[updateSimpleMemo] memoIdArr : ").append(Arrays.toString(idArr)).toString());
        }
        else
            UiUtils.logError("[WordMemoManager]", "[updateSimpleMemo] memoIdArr : null");
    }
}
