/*
 * Runs the slide memo panel and its popup dialog. The panel arrows, the popup callbacks and the
 * delete menu all go through owner into next, previous, deleteCurrent and deleteAll, which read
 * and write memos through the MemoManager singleton cast to DefaultMemoManager. showMemo loads one
 * memo into contentPanel and, in popup mode, into the MemoDialog. It then stores the id in
 * currentMemoId, moves to the memo's page and enables or disables the arrows. Unsaved edits are
 * tracked by the textChanged flags of contentPanel and popup, and each navigation or hide writes
 * flagged text to the current memo before switching. At the first or last memo, navigation saves
 * and opens a host dialog whose positive button moves the page and looks up a memo again.
 */
package b.c.h.j.deletepopup;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dialog.DialogEvent;
import app.memo.MemoDialog;
import app.memo.MemoPanel;
import app.review.actions.TraceListDialog;
import app.memo2.DefaultMemoManager;
import app.memo2.MemoManager;
import app.animation.legacy.PageNavigator;
import app.animation.legacy.PageNavigatorImpl;
import office.core.resources.ArrayRes;
import office.core.resources.DimenRes;
import office.core.resources.IdRes;
import office.core.resources.StringRes;
import ui.keyboard.DisplayUtil;
import app.doc.session.DocumentEvent;
import app.editor.overlay2.CaretRect;
import app.docview.ui.ViewerFragment;

import com.privenex.office.evengine.EvInterface;

public class MemoSlidePanel extends MemoPanel implements MemoPanel.Listener {

	public ViewerFragment host;
	public TraceListDialog memoDeleteDialog;
	public DeletePopup deletePopup;
	/**
	 * Created in the constructor; its textChanged flag marks edits made in the popup, and its
	 * deleted flag is read when the popup closes.
	 */
	public MemoDialog popup = null;
	/**
	 * Set to this in the constructor; button, popup and delete callbacks reach navigation and
	 * deletion through it, cast back to MemoSlidePanel.
	 */
	public MemoPanel.Listener owner;

	public MemoSlidePanel(ViewerFragment hostView) {
		super(hostView.getActivity());
		host = hostView;
		owner = this;
		popup = new MemoDialog(hostView,
				new MemoDialog.Callback() {
					@Override
					public void onNext() {
						((MemoSlidePanel) owner).next();
					}

					@Override
					public void onPrevious() {
						((MemoSlidePanel) owner).previous();
					}

					@Override
					public void onDismiss() {
						// A dismiss after a delete request opens the delete list dialog instead of
						// hiding the panel; the flag is cleared first so the next dismiss hides
						// normally.
						if (popup.deleted) {
							popup.deleted = false;
							String[] deleteMenu = activity.getResources()
									.getStringArray(
											ArrayRes.slide_memo_delete_list);

							memoDeleteDialog = new TraceListDialog(host,
									StringRes.dm_comment_edit, deleteMenu);
							memoDeleteDialog.show();
						} else {
							hidePanel();
						}
					}
				});
	}


	@Override
	public void deleteAll() {
		// textChanged is cleared before hidePanel, so hidePanel does not write panel text back after the
		// memos are removed.
		MemoManager manager = MemoManager.getInstance();
		manager.removeAllMemos();
		contentPanel.textChanged = false;
		hidePanel();
	}

	@Override
	public void deleteCurrent() {
		MemoManager manager = MemoManager.getInstance();
		// A currentMemoId of -1 means no memo is current; then nothing is deleted and the panel
		// stays open.
		int id = ((DefaultMemoManager) manager).currentMemoId;
		if (id != -1) {
			manager.deleteMemo();
			contentPanel.textChanged = false;
			hidePanel();
		}
	}

	@Override
	public void previous() {
		MemoManager manager = MemoManager.getInstance();
		// getPrevMemoId gives -1 when there is no earlier memo, which sends control to the else
		// branch.
		int id = manager.getPrevMemoId();
		if (id != -1) {
			MemoManager memoManager = MemoManager.getInstance();
			if (((DefaultMemoManager) memoManager).currentMemoId != -1) {
				// Panel and popup edits are written to the still-current memo before showMemo
				// switches currentMemoId to the new id; if both flags are set, popup text is
				// written last.
				if (contentPanel.textChanged) {
					manager.updateMemo(contentPanel.getText());
				}
				if (popup.textChanged) {
					manager.updateMemo(popup.getText());
				}
				// showMemo sets currentMemoId to id, which is not -1 here, so moveToPrevMemo
				// follows.
				showMemo(id, 0);
				if (((DefaultMemoManager) memoManager).currentMemoId != -1) {
					manager.moveToPrevMemo();
				}
			}
		} else {
			MemoManager memoManager = MemoManager.getInstance();
			// The edit is saved and the MEMO_PREV dialog shown only when the memo found at the
			// current position equals the first memo; prevClickListener handles that dialog's
			// buttons.
			int currentID = memoManager.findMemoId();
			int firstMemo = memoManager.getFirstMemoId();
			if (currentID == firstMemo) {
				saveCurrentMemo();
				host.showDialogWithArgs(DialogEvent.MEMO_PREV,
						prevClickListener);
			}
		}
	}

	@Override
	public void next() {
		MemoManager manager = MemoManager.getInstance();
		int id = manager.getNextMemoId();
		if (id != -1) {
			MemoManager memoManager = MemoManager.getInstance();
			if (((DefaultMemoManager) memoManager).currentMemoId != -1) {
				if (contentPanel.textChanged) {
					manager.updateMemo(contentPanel.getText());
				}
				if (popup.textChanged) {
					manager.updateMemo(popup.getText());
				}
				showMemo(id, 0);
				if (((DefaultMemoManager) memoManager).currentMemoId != -1) {
					manager.moveToNextMemo();
				}
			}
		} else {
			MemoManager memoManager = MemoManager.getInstance();
			// Same as previous at the other end: only when the current memo is the last one is the
			// edit saved and MEMO_NEXT shown with nextClickListener.
			int currentID = memoManager.findMemoId();
			int lastMemo = memoManager.getLastMemoId();
			if (currentID == lastMemo) {
				saveCurrentMemo();
				host.showDialogWithArgs(DialogEvent.MEMO_NEXT,
						nextClickListener);
			}
		}
	}

	@Override
	public void bindButtons() {
		nextButton = (ImageButton) memoButton
				.findViewById(IdRes.next_btn);
		prevButton = (ImageButton) memoButton
				.findViewById(IdRes.prev_btn);
		deleteButton = (ImageButton) memoButton
				.findViewById(IdRes.delete_btn);

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MemoSlidePanel) owner).next();
			}
		});
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MemoSlidePanel) owner).previous();
			}
		});

		// Runs after deleteButton is looked up, because setupDeleteMenu anchors the popup to that
		// button and sets its click listener.
		setupDeleteMenu();
	}

	public DialogInterface.OnClickListener nextClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			// Only the positive button acts; any other button leaves panel and manager unchanged.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				host.documentView
						.setPageInfoMemoMove(true);

				// The navigator is put on page 1 and resetMemo is called before getNextMemoId is
				// asked again; if that still gives -1, nothing is shown. Unlike next, only panel
				// text is saved here, not popup text.
				PageNavigator.getInstance().setPage(1);

				MemoManager memoManager = MemoManager.getInstance();

				memoManager.resetMemo();
				MemoManager manager = MemoManager.getInstance();
				int id = manager.getNextMemoId();
				if (id != -1) {
					if (contentPanel.textChanged) {
						manager.updateMemo(contentPanel.getText());
					}
					showMemo(id, 0);

					if (((DefaultMemoManager) manager).currentMemoId != -1) {
						manager.moveToNextMemo();
					}
				}

			}
		}
	};

	public DialogInterface.OnClickListener prevClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			if (which == DialogInterface.BUTTON_POSITIVE) {
				host.documentView
						.setPageInfoMemoMove(true);

				// The engine behind the navigator is moved using the total page count from its
				// config, in place of the setPage(1) used by nextClickListener.
				EvInterface engine = ((PageNavigatorImpl) PageNavigator.getInstance()).evInterface;
				engine.IMovePage(6, engine.IGetConfig().nTotalPages);

				MemoManager memoManager = MemoManager.getInstance();

				memoManager.resetMemo();

				MemoManager manager = MemoManager.getInstance();
				int id = manager.getPrevMemoId();
				if (id != -1) {
					if (contentPanel.textChanged) {
						manager.updateMemo(contentPanel.getText());
					}
					showMemo(id, 0);

					if (((DefaultMemoManager) manager).currentMemoId != -1) {
						manager.moveToPrevMemo();
					}
				}
			}
		}
	};

	@Override
	public void setupDeleteMenu() {

		deletePopup = new DeletePopup(activity, StringRes.memo_delete_current,
				StringRes.memo_delete_current_slide, StringRes.memo_delete_all,
				null);

		deletePopup.deleteCallback = new DeleteHandler();

		TextView parentView = contentPanel.getContentTextView();

		deletePopup.anchorView = deleteButton;
		deleteButton.setOnClickListener(new HideKeyboardClickListener(deletePopup, parentView));

		contentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
									   int bottom, int oldLeft, int oldTop, int oldRight,
									   int oldBottom) {
				// Each layout change of contentPanel calls updatePosition, so the popup is placed
				// again whenever the panel is laid out anew.
				deletePopup.updatePosition();
			}
		});
	}

	/** The delete menu's callback; DeletePopup reaches the panel through parent. */
	public class DeleteHandler implements DeletePopup.DeleteCallback {
		public final MemoSlidePanel parent = MemoSlidePanel.this;

		@Override
		public boolean applyCurrent() {
			((MemoSlidePanel) owner).deleteCurrent();
			// Returns true whether or not deleteCurrent found a current memo to delete.
			return true;
		}

		@Override
		public boolean applyAll() {
			((MemoSlidePanel) owner).deleteAll();
			return true;
		}

		@Override
		public void onShown() {
		}
	}

	public void hidePanel() {

		contentPanel.startAnimation(contentPanel.hideAnimation);

		MemoManager memoManager = MemoManager.getInstance();

		// Panel text is saved first, then currentMemoId is recomputed with findMemoId, and popup
		// text is written after that, so popup edits go to the memo found at the current position.
		if (((DefaultMemoManager) memoManager).currentMemoId != -1 && contentPanel.textChanged) {
			memoManager.updateMemo(contentPanel.getText());
		}

		((DefaultMemoManager) memoManager).currentMemoId = memoManager.findMemoId();

		if(popup.textChanged) {
			memoManager.updateMemo(popup.getText());
		}

		popup.hide();

		// Clearing textChanged stops saveCurrentMemo and navigation from writing panel text until textChanged is set
		// again.
		contentPanel.textChanged = false;

		// In panel mode the manager's memo is also cleared after the popup is hidden.
		if (DisplayUtil.isPanelMode(activity)) {
			memoManager.clearMemo();
		}

	}

	public void show() {
		attachPanel();

		host.postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED,
				0, 0, 0, 0);

		// Deferred to the next message loop pass
		Handler handler = new Handler();
		// showPanel runs in panel mode only, on a later message loop pass after attachPanel and
		// the background event have been issued.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (contentPanel != null) {
					if (DisplayUtil.isPanelMode(activity)) {
						contentPanel.showPanel();
					}
				}
			}
		});

		contentPanel.contentText.requestFocus();
	}

	public void reset() {
		contentPanel.clearContent();
		// deletePopup is set by setupDeleteMenu, so reset must come after it.
		deletePopup.refreshLabels();
	}

	/**
	 * Writes only panel text, and only when a memo is current and textChanged is set. Popup text is not
	 * saved here.
	 */
	public final void saveCurrentMemo() {
		MemoManager memoManager = MemoManager.getInstance();
		if (((DefaultMemoManager) memoManager).currentMemoId != -1 && contentPanel.textChanged) {
			memoManager.updateMemo(contentPanel.getText());
		}
	}

	public void showMemo(int id, int state) {
		MemoManager memoManager = MemoManager.getInstance();

		// The memo text comes from the manager by id, while author, date and page number come from
		// the engine's memo command data.
		contentPanel.setText(memoManager.getMemoText(id));

		String author = ((DefaultMemoManager) memoManager).evInterface.getMemoCmdData().szAuthor;
		String dateStr = ((DefaultMemoManager) memoManager).evInterface.getMemoCmdData().szDate;
		int page_num = ((DefaultMemoManager) memoManager).evInterface.getMemoCmdData().page_num;

		// The date string is read with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS, and the timestamp is
		// the author and the formatted date joined by one space, for example author A and date D
		// give "A D".
		String dateText = formatTime(dateStr,
				"yyyy-MM-dd'T'HH:mm:ss.SSS");
		String timestamp = author + " " + dateText;

		if (DisplayUtil.isPopupMode(activity)) {
			// In popup mode the dialog is placed at the start point of the renderer's caret rect,
			// with a width from dialog_memo_width; a read-only host makes it non-editable.
			CaretRect r = host.evView.getDocRenderer();

			int editable;
			host.getActivity()
					.getResources()
					.getDimension(
							DimenRes.dialog_memo_height);
			popup.show(
					timestamp,
					memoManager.getMemoText(id),
					r.startPoint.x,
					r.startPoint.y,
					(int) host.getActivity()
							.getResources()
							.getDimension(
									DimenRes.dialog_memo_width),
					state);

			editable = host.isReadOnlyMode() ? 0 : 1;

			popup.setEditable(editable != 0);
		}
		// Author and date labels are set on the panel only when author is non-empty.
		if (author != null && author.length() > 0) {
			contentPanel.setAuthorText(author);
			dateText = formatTime(dateStr,
					"yyyy-MM-dd'T'HH:mm:ss.SSS");
			contentPanel.setSubText(dateText);
		}

		// textChanged is cleared after the new text is loaded, so the next save skips panel text unless textChanged is
		// set again.
		contentPanel.textChanged = false;

		((DefaultMemoManager) memoManager).currentMemoId = id;

		// Page info is flagged as a memo move before setPage jumps to the memo's page.
		host.documentView
				.setPageInfoMemoMove(true);

		PageNavigator.getInstance().setPage(page_num);

		memoManager = MemoManager.getInstance();
		int currentID = ((DefaultMemoManager) memoManager).currentMemoId;
		int firstMemo = memoManager.getFirstMemoId();
		int lastMemo = memoManager.getLastMemoId();

		// Arrows are disabled at the ends: with first id 3 and current id 3, prev is disabled, and
		// next stays enabled unless 3 is also the last id. The popup's arrows follow the same
		// rule, each button null-checked.
		if(prevButton != null) {
			prevButton.setEnabled(firstMemo != currentID);
		}

		if(nextButton != null) {
			nextButton.setEnabled(lastMemo != currentID);
		}

		if (popup != null) {
			memoManager = MemoManager.getInstance();
			currentID = ((DefaultMemoManager) memoManager).currentMemoId;
			firstMemo = memoManager.getFirstMemoId();
			lastMemo = memoManager.getLastMemoId();

			if(popup.prevButton != null) {
				popup.prevButton.setEnabled(firstMemo != currentID);
			}

			if(popup.nextButton != null) {
				popup.nextButton.setEnabled(lastMemo != currentID);
			}
		}
	}
}
