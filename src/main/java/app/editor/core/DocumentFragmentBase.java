/*
 * Shows an office document on a surface view and links it to the native engine reached through
 * EvInterface. The engine calls back here to get bitmaps to render into (getBitmap,
 * getBlockBitmap, getExtBitmap) and to report finished drawing (onDrawBitmap and the other onDraw
 * methods), and this class passes both on to documentView. Subclasses supply initDocument,
 * loadContent, initViews, refreshView and releaseResources, and onActivityCreated calls the first
 * three in that order. A NullPointerException in the first two sets loadFailed, which makes
 * onDestroy skip its release steps. Engine and UI events arrive through postEvent, handleEvent and
 * handleMenuClick and go on to docFunction or viewerController, while closing runs through
 * handleBackPress, shouldShowSaveDialog, the confirm listeners and closeFragment.
 */
package app.editor.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.documentfile.provider.DocumentFile;

import app.core.ui.ColorBitmapFragment;
import app.database.AppFeatures;
import app.database.ListableFile;
import app.database.RestoreState;
import app.docedit.function.DocViewFunction;
import app.clipboard.ClipboardCache;
import app.clipboard.ClipboardHelper;
import app.clipboard.PhClipboardManager;
import app.document.load.DocumentLoader;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.FindBar;
import app.document.toolbar.items.ViewCallback;
import app.document.toolbar.items.ViewerController;
import app.doc.session.DocumentCallback;
import app.doc.session.DocumentEvent;
import app.doc.session.DocumentState;
import app.doc.session.EditorMode;
import app.doc.session.EngineCommand;
import app.doc.session.SaveType;
import app.doc.session.UiEventType;
import app.dialog.DialogEvent;
import app.dialog2.DocumentCommand;
import app.docs.DocTypeManager;
import app.editor.DocumentEditor;
import app.editor.control.BaseEditorController;
import app.menu.state.ModeHolder;
import app.menu.state.ToolState;
import app.office.view.OfficeLayout;
import app.popup.CommonNumberInputPopupWindow;
import app.quavarel.EventHandler;
import app.quavarel.PageInfoView;
import app.quavarel.PageSurfaceView;
import app.quavarel.QuavaRelView;
import app.quavarel.RedrawController;
import app.files.recent.RecentFileManager;
import app.res.ColorRes;
import app.res.IdRes;
import app.res.StringRes;
import app.sheet.cf.SheetFragment;
import app.storage.DocumentChecks;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import app.ui.widget.SdCardPaths;
import gardevio.GardeVioControl;
import app.office.editor.core.IOfficePresenter;
import office.viewer.AppState;
import office.viewer.SizeChangeListener;
import office.viewer.IntentProvider.IntentAction;
import office.viewer.MenuProvider.MenuItem2;
import ui.keyboard.DisplayUtil;

import com.privenex.component.PasswordFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * 문서 프래그먼트 기능 구현 클래스
 * 
 */
public abstract class DocumentFragmentBase extends ColorBitmapFragment implements IOfficePresenter, EvListener.EngineBaseListener, EvListener.EngineSPLDrawListener, DocumentCallback, EventHandler {
	
	/**
	 * Set by the first getBitmap call with isDraw false, which then runs applyDetectionMargins;
	 * postEvent ordinal 5 clears it, so that setup runs again on the next such call.
	 */
	public boolean mRedraw;
	/**
	 * Set in onActivityCreated when the launching intent carries "search-key". While set,
	 * applyDetectionMargins keeps the open alert, and onTotalLoadComplete starts a content search.
	 */
	public boolean m_bSearchMode;
	public boolean mHasFocus;
	/**
	 * Stays false until onTotalLoadComplete. shouldShowSaveDialog returns false until then, so
	 * backing out during loading closes without asking to save.
	 */
	public boolean loadComplete;
	
	/**
	 * Set by every save, save-as and close confirm button handled below, including the neutral
	 * button that closes without saving.
	 */
	public boolean mbExitFromSavedDlg;
	public boolean mbAutoExit;
	
	public boolean loadFailed;
	
	public int viewState;
	
	/**
	 * Filled by OnDrawChartThumbnail and getChartThumbnailBitmap, and created on first use.
	 */
	public ArrayList<Bitmap> chartThumbnails;
	
	/**
	 * When null, dispatchTouchEvent reports every touch as unhandled.
	 */
	public TouchHandler touchHandler;
	
	public PageSurfaceView documentView;
	public ViewerController viewerController;
	public DocViewFunction docFunction;
	public BaseEditorController lazyLoader;	
	public DocumentState docInfo;	
	
	public DocumentLoader documentLoader;
	
	public QuavaRelView mQuavaRel;
	
	/**
	 * Set together with clearing mRedraw by postEvent ordinal 5. After that, postEvent ordinals 31
	 * and 32 stop redrawing the view.
	 */
	public boolean mStopDrawing = false;
	/**
	 * Set by postEvent ordinal 10 when the save type is SAVE_TEMP. While it is true, onDrawBitmap
	 * does not ask for the document bitmap on callback 262.
	 */
	public boolean mTempSaving = false;
	public boolean modifiedFlag = false;
	/** Set when a save asked for the page thumbnail, so closing takes none. */
	public boolean saveRequested = false;
	
	public long mOnCreateStartTime = 0L;
	
	public ModeHolder mPrintState = new ToolState();
	
	/**
	 * Last page number passed to the size listener in onDrawBitmap. It starts at 0, so the first
	 * page reported as 1 or higher triggers a notification.
	 */
	public int m_nPrevPage = 0;
	
	public String mSavingUserName = null;	
	
	/**
	 * Message code posted by postEvent ordinal 50 after a 500 ms delay, so that the temporary
	 * background is removed again.
	 */
	private static final int HANDLE_RESET_BACKGROUND = 2;
	/**
	 * onDestroy clears its queue and sets it to null, and postEvent checks for null before
	 * posting.
	 */
	public FragmentHandler mHandler = new FragmentHandler(this, null);
	
	/**
	 * Save prompt shown by handleBackPress. The positive button saves and sets mbAutoExit, and the
	 * neutral button closes without saving. Any other button only dismisses the prompt.
	 */
	public DialogInterface.OnClickListener mSaveConfirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				mbExitFromSavedDlg = true;
				mbAutoExit = true;
				AppFeatures.onSaveSelected();
				docFunction.dispatchEvent(UiEventType.ACTIVITY_EVENT, DocumentEvent.ON_SAVE);
			} else if (which == DialogInterface.BUTTON_NEUTRAL) {
				mbExitFromSavedDlg = true;
				closeFragment();
			}
		}
	};
	
	/**
	 * The positive button closes the fragment. The neutral button only records that the dialog was
	 * answered and keeps the document open.
	 */
	public DialogInterface.OnClickListener mCloseConfirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				mbExitFromSavedDlg = true;
				closeFragment();
			} else if (which == DialogInterface.BUTTON_NEUTRAL) {
				mbExitFromSavedDlg = true;
			}
		}
	};
	
	/**
	 * Same as mSaveConfirmListener, but the positive button starts save-as instead of save.
	 */
	public DialogInterface.OnClickListener mSaveAsConfirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				mbExitFromSavedDlg = true;
				mbAutoExit = true;
				docFunction.dispatchEvent(UiEventType.ACTIVITY_EVENT, DocumentEvent.ON_SAVEAS);
			} else if (which == DialogInterface.BUTTON_NEUTRAL) {
				mbExitFromSavedDlg = true;
				closeFragment();
			}
		}
	};
	
	/**
	 * Confirming clears isNewDoc and marks the document as edited while encrypted, then refreshes
	 * the action bar for that state.
	 */
	public DialogInterface.OnClickListener mEditEncryptedListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				DocumentState docInfo = DocumentFragmentBase.this.docInfo;
				docInfo.isNewDoc = false;
				docInfo.editEncrypted = true;
				viewerController.onAction(ActionEvent.UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT);
			}
		}
	};
	
	/**
	 * Thrown from onActivityCreated when document setup throws a NullPointerException, after
	 * loadFailed is set.
	 */
	public class DocumentLoadException extends RuntimeException { }
	
	public interface FragmentCallback { }
	
	/**
	 * Set touchHandler to receive raw touches with their coordinates truncated to int. The boolean
	 * it returns becomes the result of dispatchTouchEvent.
	 */
	public interface TouchHandler {
		boolean onTouchAction(int action, int x, int y);
	}
	
	/**
	 * Keeps the fragment only through a WeakReference, so messages still waiting in the queue do
	 * not hold a destroyed fragment in memory. Once the fragment has been collected, each message
	 * is dropped.
	 */
	public static class FragmentHandler extends Handler  {
		
		public final WeakReference<DocumentFragmentBase> mFragment;
		
        public FragmentHandler(DocumentFragmentBase fragment, FragmentTask task) {
        	mFragment = new WeakReference<DocumentFragmentBase>(fragment);
        }
        
        @Override
        public void handleMessage(Message msg) {
        	// The fragment may already be gone when the delayed message arrives.
        	final DocumentFragmentBase fragment = mFragment.get();
        	if( fragment == null )
        		return;
        	
        	switch( msg.what ) {
        	case HANDLE_RESET_BACKGROUND:
        		SurfaceView surfaceView = fragment.documentView;
        		if( surfaceView != null )
        			surfaceView.setBackground(null);
        		break;
        	}
        }	
	}
	
	private static final int START_PRINT		= 81;

	/**
	 * Menu ids with no branch below, and external ids when no secondary handler is present, are
	 * ignored.
	 */
	public void handleMenuClick(int menuId) {
		if(menuId == 1) {
			docFunction.dispatchEvent(UiEventType.ACTIVITY_EVENT, DocumentEvent.ON_SAVE);
			return ;
		}
		
		if(menuId == 3) {
			docFunction.dispatchEvent(UiEventType.ACTIVITY_EVENT, DocumentEvent.ON_SAVEAS);
			return ;
		}
		
		if(menuId == 4) {
			viewerController.onMenuItem(IdRes.actionbar_find);
			if(viewerController.isBarShowing()) {
				viewerController.showBar();
			}
			return ;
		}
		
		if(menuId == 23) {
			docFunction.dispatchEvent(UiEventType.ACTIONBAR_EVENT, menuId, false, true);
			return ;
		}
		
		// Records the print request first. The print then does not start if a docType 1 document
		// is in the engine's web (reflow) mode; a toast is shown instead.
		if(menuId == START_PRINT) {
			
			AppFeatures.sendPrint();
			
			if(docInfo.docType == 1 && EvInterface.getInterface().IsWebMode() == 1) {
				ToastManager.instance.showResourceFromFragment(this, StringRes.toastpopup_cannot_print_for_reflow_text);
				return ;
			}
			
			documentLoader.startPrint();
			return ;
		}
		
		// Toggles the pen drawing frame: it is hidden when the engine reports it shown, and shown
		// otherwise.
		if(menuId == 337) {
			if(EvInterface.getInterface().IsPenDrawFrameShow()) {
				GardeVioControl.getInstance().setGardeVioVisible(false, true);
			}
			else {
				GardeVioControl.getInstance().setGardeVioVisible(true, true);
			}
			return ;
		}
		
		if(menuId == 2 || menuId == 24 || menuId == 57 || menuId == 87 || menuId == 118 || menuId == 326) {
			docFunction.dispatchEvent(UiEventType.ACTIONBAR_EVENT, menuId);
			return ;
		}
		
		// 외부 제공 메뉴 항목
		if(AppFeatures.hasSecondaryHandler() && menuId >= 1280 && menuId <= 1296) {
			// Ids 1280 to 1296 map to list indexes 0 to 16. For example, id 1283 opens the
			// menuProvider item at index 3 and passes its title to onClickMenu.
			int index = menuId - 1280;
			MenuItem2 item = (MenuItem2) AppState.getInstance().registry.menuProvider.getMenuList().get(index);
			AppState.getInstance().registry.menuProvider.onClickMenu(getActivity(), item.title);
		}
	}
	
	@Override
	public void onLocaleChanged(int value) {
		// The controller is null after onDestroy. The engine locale is updated in either case.
		ViewerController controller = this.viewerController;
		if( controller != null )
			controller.onOrientationChanged(value);
		
		EvInterface.getInterface().ISetLocale(value);
	}
	
	/**
	 * A width or height of 0 is skipped. Pixels are always read as RGB_565 whatever config says,
	 * so buffer needs width*height*2 bytes. For example, 100x50 needs 10000 bytes. Bitmaps pile up
	 * in chartThumbnails and are not cleared here.
	 */
	@Override
	public void OnDrawChartThumbnail(int no, int width, int height, Bitmap.Config config, byte[] buffer) {
		
		if( width == 0 || height == 0 )
			return;
		
		Bitmap chartBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		ByteBuffer backBuffer = ByteBuffer.wrap(buffer);
		chartBitmap.copyPixelsFromBuffer(backBuffer);
		
		if( chartThumbnails == null )
			chartThumbnails = new ArrayList<Bitmap>();
		
		chartThumbnails.add(chartBitmap);
	}
	
	/**
	 * Releasing the subclass resources is all that this hook does.
	 */
	public void onContentReady() {
		releaseResources();
	}
	
	/**
	 * Marks the document read-only or asks for a password, depending on what the engine reports.
	 * It runs from applyDetectionMargins, so it runs once per setup of the rendering bitmap.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.Q)
	public final void checkProtectionStatus() {
		int protectInfo = EvInterface.getInterface().IGetBWPProtectStatusInfo();
		// Zero means the engine reports no protection. In that case only file write permission is
		// checked: through the tree DocumentFile under scoped storage when a file URI exists, and
		// otherwise through File.canWrite. Either check can end in setReadOnlyByPermission.
		if (protectInfo == 0) {
		    File file = new ListableFile(docInfo.path);
		    
		    if(file.exists()) {
				if(DisplayUtil.isScopedStorage() && docInfo.fileUri != null) {
				    DocumentFile documentFile = DocumentFile.fromTreeUri(getAppContext(), docInfo.fileUri);
				    if(documentFile != null && !documentFile.canWrite()) {
					    setReadOnlyByPermission();
				    }
				} else if(!file.canWrite()) {
				    setReadOnlyByPermission();
				}
		    }
			return;
		}

		DialogEvent dialogEvent = null;
		boolean protectEvent;
		// Takes the text after the last dot. A path with no dot gives the whole path, because
		// lastIndexOf returns -1 and the substring then starts at index 0.
		String strExt = docInfo.path.substring(docInfo.path.lastIndexOf(".") + 1);
		if(DocumentChecks.checkProtection(strExt)) {
			// Extensions accepted by checkProtection show the read-only dialog only while a cached
			// password is kept, and otherwise leave the title and dialog unchanged.
			if (PasswordFragment.keepCachedPassword) {
				protectEvent = true;
				dialogEvent = DialogEvent.PROTECT_READ_ONLY;
			} else {
				protectEvent = false;
			}
		} else {
			// Checks bits in this order. For example, 0x0C has bit 0x04, which gives
			// PROTECT_READ_ONLY, and because 0x08 is also set the cached password is kept. 0x08
			// alone gives WRITE_PASSWORD_ONLY, and 0x02 alone gives READ_PASSWORD_ONLY. A nonzero
			// value with none of these bits shows no dialog but still marks the title.
			if ((protectInfo & 0x04) == 0x04 || (protectInfo & 0x20) == 0x20) {
				dialogEvent = DialogEvent.PROTECT_READ_ONLY;
				
				// With read-only protection and no 0x08 bit, the cached password is dropped.
				if ((protectInfo & 0x08) != 0x08) {
					PasswordFragment.keepCachedPassword = false;
				}
			} else if ((protectInfo & 0x08) == 0x08) {
				dialogEvent = DialogEvent.WRITE_PASSWORD_ONLY;
			} else if ((protectInfo & 0x02) == 0x02) {
				dialogEvent = DialogEvent.READ_PASSWORD_ONLY;
			}
			protectEvent = true;
		}

		if (protectEvent) {
			// 파일명에 * 표시하도록 한다.(신규문서, 암호설정과 동일한 표시 방법으로 처리)
			docInfo.isNewDoc = true;
			viewerController.onAction(ActionEvent.UPDATE_ACTIONBAR_PASSWORD);
		}

		if (dialogEvent != null) {
			AppFeatures.enoughOverlayView();
			// Shows no second dialog while the broken-file read-only dialog is up.
			if( !isDialogShowing(DialogEvent.BROKEN_FILE_READ_ONLY) )
				showDialogWithArgs(dialogEvent);
		}
	}
	
	public EditorMode getActionMode() {
		return documentView.getActionMode();
	}
	
	public int getActionBarHeight() {
		ViewerController controller = this.viewerController;
		if( controller != null )
			return controller.getBarHeight();
		return 0;
	}
	
	public long getNativeHandle(){
		return EvInterface.getInterface().getNativeInterfaceHandle();
	}
	
	/**
	 * Decides by docInfo.formatId. Formats 3 and 4 can be edited unless a SheetFragment has a
	 * read-only file; a protected sheet stays editable but is reported through onSheetProtected.
	 * Format 16 and the listed read-only formats return false. Format 29 can be edited only in
	 * header mode 1, and every other format can be edited.
	 */
	public boolean isDocumentEditable() {
		boolean canEdit;
		switch(docInfo.formatId) {
		case 3:
		case 4:
			canEdit = true;
			if (this instanceof SheetFragment) {
				SheetFragment sheetFragment = (SheetFragment)this;
				if (sheetFragment.readOnlyFile) {
					canEdit = false;
				} else if (sheetFragment.sheetProtected) {
					AppFeatures.onSheetProtected();
				}
			}
			break;
			
		case 16:
			AppFeatures.onUnsupportedEdit();
			canEdit = false;
			break;
			
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 17:
		case 30:
		case 31:
		case 32:
			canEdit = false;
			break;
			
		case 29:
			canEdit = AppFeatures.getHeaderMode() == 1;
			break;
			
		default:
			canEdit = true;
			break;
		}
		return canEdit;
	}
	
	/**
	 * True only when docFunction exists and is in single-page mode.
	 */
	public boolean isDocFunctionReady() {
		DocViewFunction docFunction = this.docFunction;
		return docFunction != null && docFunction.isSinglePageMode();
	}
	
	/**
	 * Only touchHandler receives the event. Without one, every touch returns false.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		TouchHandler interceptor = touchHandler;
		return interceptor != null && interceptor.onTouchAction(event.getAction(), (int) event.getX(), (int) event.getY());
	}
	
	/**
	 * Each press does one step only, in this order: hide an open panel, show the bar when it is
	 * hidden, cancel printing, ask to save, and finally close. So on a modified document the first
	 * presses only restore the UI before the save prompt appears.
	 */
	public void handleBackPress() {
		AppFeatures.onBackKey();
		if (viewerController.isAnyPanelShowing()) {
			viewerController.hideBar();
			return;
		}
		if (!viewerController.isBarShowing()) {
			viewerController.show();
			return;
		}
		DocumentLoader loadHelper = this.documentLoader;
		if (loadHelper.isPrinting) {
			loadHelper.cancelPrint();
			return;
		}
		// When an external back intent exists, it replaces the save dialog. It is started with
		// request code 12, and onActivityResult handles that code when the result comes back.
		if (shouldShowSaveDialog()) {
			if (AppFeatures.useExternalBackIntent()) {
				Intent intent = AppState.getInstance().registry.intentProvider.createIntent(IntentAction.BACK);
				if (intent != null) {
					if (DisplayUtil.isInForeground(getAppContext()) || AppFeatures.useExternalBackIntent()) {
						startActivityForResult(intent, 12);
					}
					return;
				}
			}
			// If neither the external intent nor the save dialog is used, the document closes
			// without saving.
			if (AppFeatures.useSaveDialog()) {
				showDialogWithArgs(DialogEvent.SAVE, mSaveConfirmListener);
				return;
			}
		}
		closeFragment();
	}
	
	public void hideKeyboardAndActionBar(boolean immediate) {
		viewerController.hideBar();
		UiUtils.hideKeyboardWithToken(getActivity(), documentView.getWindowToken());
	}
	
	public void hideKeyboard() {
		IBinder token = documentView.getWindowToken();
		UiUtils.hideKeyboardWithToken(getActivity(), token);
	}
	
	/**
	 * The engine asks for a full-page bitmap of the given size. Tile and strip bitmaps are
	 * released first, then the frame rectangles are reset to cover the whole size.
	 */
	@Override
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean isDraw) {
		
		releaseScreenBitBlock();
		releaseExtBitmap();
		
		documentView.setFrameRects(new Rect(0, 0, width, height), new Rect(0, 0, width, height));
		// The first call with isDraw false sets mRedraw and runs applyDetectionMargins, which
		// checks protection and configures hit margins before drawing starts.
		if (!isDraw && !mRedraw)
		{
			mRedraw = true;
			applyDetectionMargins();
		}
		
		return documentView.ensurePageBitmap(width, height);
	}
	
	/**
	 * Returns null for a non-positive size. Any earlier strip bitmap is released, and block mode
	 * is switched on and strip mode off before the tile bitmap is returned.
	 */
	@Override
	public Bitmap getBlockBitmap(int type, int width, int height) {
		if( width <= 0 || height <= 0 )
			return null;
		
		// 이전블록을 해제한다.
		releaseExtBitmap();
		
		documentView.setBlockFrameFlag(true);
		documentView.setExtBitmapFlag(false);
		
		return documentView.ensureTileBitmap(type, width, height);
	}
	
	@Override
	public Bitmap getChartThumbnailBitmap(int i, int thumbnailWidth, int thumbnailHeight) {
		
		if( thumbnailWidth == 0 || thumbnailHeight == 0 )
			return null;
		
		Bitmap chartBitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, Bitmap.Config.RGB_565);
		if( chartThumbnails == null )
			chartThumbnails = new ArrayList<Bitmap>();
		
		chartThumbnails.add(chartBitmap);
		
		return chartBitmap;
	}
	
	@Override
	public DocumentState getDocInfo() {
		return docInfo;
	}
	
	/**
	 * Returns null for a non-positive size. Otherwise it drops the tile blocks, sets the strip
	 * rectangles to cover the full width and height, and turns strip mode on.
	 */
	@Override
	public Bitmap getExtBitmap(int width, int height, int type) {
		
		if (width <= 0 || height <= 0)
			return null;
		
		releaseScreenBitBlock();
		
		documentView.setStripRects(new Rect(0, 0, width, height), new Rect(0, 0, width, height), type);
		documentView.setExtBitmapFlag(true);
		
		return documentView.ensureStripBitmap(width, height, type);
	}
	
	/**
	 * Must run before code that reads docInfo, such as checkProtectionStatus or
	 * isDocumentEditable, because docInfo stays null until then.
	 */
	public void loadDocInfo() {
		docInfo = documentView.getDocInfo();
		documentView.setGestureCallback(this);
	}
	
	/**
	 * Reacts only to ACTION_MEDIA_UNMOUNTED. If the document path starts with a primary mount
	 * path, the engine is closed and the SD card unmount error is shown. Otherwise, if it starts
	 * with an alternate mount path, the engine is closed with the source-not-defined error. Paths
	 * under neither are left open.
	 */
	@Override
	public synchronized void isSdCardAction(String action) {
		
		if(action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			
			boolean bMount = false;
			String filePath = docInfo.path;
			
			for( String mountPath : SdCardPaths.mountPaths ) {
				if( filePath.startsWith(mountPath) ) {
					bMount = true;
					break;
				}
			}
			
			if( !bMount ) {
				String altFilePath = docInfo.path;
				for( String mountPath : SdCardPaths.altMountPaths ) {
					if( altFilePath.startsWith(mountPath) ) {
						bMount = true;
						break;
					}
				}
					
				if( bMount ) {
					EvInterface.getInterface().IClose();
					showDialogWithArgs(DialogEvent.ERROR_EXIT, StringRes.fm_err_src_not_defined);
				}
			}else {
				EvInterface.getInterface().IClose();
				showDialogWithArgs(DialogEvent.ERROR_EXIT, StringRes.cm_msg_sdcard_unmonted);
			}
		}
	}
	
	/**
	 * Only START_PRINT shows a dialog here, the search menu dialog for the current docType; other
	 * ids do nothing.
	 */
	public void showMenuDialog(int menuId) {
		if (menuId == START_PRINT) {
			showDialogWithArgs(DialogEvent.SEARCH_MENU, docInfo.docType, this);
		}
	}
	
	public void logOpenComplete() {
		UiUtils.logVerbose("***", "onOpenComplete:" + System.currentTimeMillis());
	}
	
	/**
	 * Gets the engine's hit-test margins, scales the dp-based values by the screen density, and
	 * sends them back. For example, on a density 3.0 screen the docType 5 control box margin of 20
	 * becomes 60.
	 */
	public void applyDetectionMargins() {
		
		checkProtectionStatus();
		
		final EV.FRAME_DETECTION_AREA area = EvInterface.getInterface().IGetFrameDetectionArea();
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivityWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		area.m_dDeviceDIP = metrics.density;
		
		// Ctrl Box Extra Margin
		if( docInfo.docType == 5 )
			area.m_nCtrlBoxMargin = 20;
		
		// The *= on int fields truncates, because the compound assignment casts the float product
		// back to int.
		area.m_nCtrlBoxMargin          *= area.m_dDeviceDIP;
		area.m_nRotCtrlBoxHeight       *= area.m_dDeviceDIP;
		area.m_nFrameDetectionMargin   *= area.m_dDeviceDIP;
		
		// The sheet margin is always 20 dp converted to pixels. It replaces the engine value
		// instead of scaling it.
		area.m_nSheetDetectionMargin   = (int)DisplayUtil.dpToPx(getActivity(), 20.0f);
		
		area.m_nVMLShapeHandlePosMargin    *= area.m_dDeviceDIP;                       // VML Shape Test  
		area.m_nAdjustHandleDetectionMargin  *= area.m_dDeviceDIP;                     // VML Shape Test
		EvInterface.getInterface().ISetFrameDetectionArea( area );	
		
		// The area is first sent scaled. On 480 dpi screens it is sent a second time with the
		// rotate box height set to a fixed 90, without density scaling.
		if( DisplayUtil.getDpi(getActivity()) == 480 ) {
			area.m_nRotCtrlBoxHeight = 90;
		}
		
		EvInterface.getInterface().ISetFrameDetectionArea( area );
		
		// In search mode the open alert stays up. It is dismissed after a normal open.
		if( !m_bSearchMode )
			dismissAlertDelayed(DocumentCommand.OPEN);
	}
	
	/**
	 * Runs on postEvent ordinal 2. It sets loadComplete, so shouldShowSaveDialog can now return
	 * true, and in search mode it starts the content search.
	 */
	public void onTotalLoadComplete() {
		
		AppFeatures.onLoadComplete();
		
		loadComplete = true;
		
		UiUtils.logVerbose("***", "setOnTotalLoadComplete:" + System.currentTimeMillis());

		if(m_bSearchMode)
			viewerController.onAction(ActionEvent.START_CONTENT_SEARCH );
		
		UiUtils.logTimeEnd("onTotalLoadComplete", mOnCreateStartTime);
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// Setup order: the subclass creates the document, the saved path replaces docInfo.path
		// when restoring with the feature enabled, and only then is content loaded, so it loads
		// from the restored path.
		try {
			initDocument();
			
			// 자체 복귀시 path 를 확인해 강제로 생성한다.
			if( savedInstanceState != null && AppFeatures.featureEnabled ) {
				// Reads the path that was saved under "key_filename".
				docInfo.path = savedInstanceState.getString("key_filename");
			}
			
			loadContent();
		} catch(NullPointerException e) {
			e.printStackTrace();
			loadFailed = true;
			
			// 문서를 열지 못했습니다. 문서가 손상되었을 수 있습니다.
			ToastManager.instance.showResource(getActivity(), StringRes.dm_open_document_truncated);
			// Rethrows after a toast. loadFailed stays set, so onDestroy returns right after
			// clearing the cached password flag.
			throw new DocumentLoadException();
		}

		// The view is wired to docFunction and the subclass views are built. A missing lazyLoader
		// closes the fragment and returns before any view setup below.
		try {
			documentView.setOnCreateContextMenuListener(null);
			documentView.setSurfaceListener(docFunction);
			initViews();
			DocViewFunction docFunction = this.docFunction;
			BaseEditorController lazyInstance = this.lazyLoader;
			if (lazyInstance == null)
				throw new IllegalArgumentException();
			// Points are routed from docFunction to the lazily loaded editor controller.
			docFunction.objectPointsListener = lazyInstance;
		} catch(IllegalArgumentException e) {
			UiUtils.logError("DocumentFragment", "Lazy instance has the problem");
			closeFragment();
			return;
		}
		
		// Stays false until onTotalLoadComplete. Until then shouldShowSaveDialog returns false.
		loadComplete = false;

		// Display size is read only for the debug log.
		Point point = new Point();
		WindowManager windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getSize( point );
		UiUtils.logDebug( "DocumentFragment", "getDefaultDisplay mWidth = " + point.x + "mHeight = " + point.y );
		
		// Adds the quick-scroll control along the right edge, as wide as its scroll width, full
		// height, with a 10 px right margin. documentView gets a reference so it can move the
		// control.
		mQuavaRel = new QuavaRelView(getActivity());
		RelativeLayout viewLayout = (RelativeLayout)findViewSafe(IdRes.docViewLayout);
		
		final int width = mQuavaRel.getScrollWidth();
		final ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
		((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_TOP);
		((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		((RelativeLayout.LayoutParams)layoutParams).rightMargin = 10;
		viewLayout.addView(mQuavaRel, layoutParams);
		
		documentView.setQuavaRel(mQuavaRel);
		documentView.setActionMode(EditorMode.NORMAL);
		
		refreshView();

		// 액션바 초기화
	      viewerController.show();

		// The search flag is set before showAlertOnce, and before loading completes, so
		// applyDetectionMargins and onTotalLoadComplete both see it.
		if(getActivityIntent().getStringExtra("search-key") != null)
			m_bSearchMode = true;
		  
		  showAlertOnce(DocumentCommand.OPEN, docInfo.fileName);
		  
		  // 문서 뷰를 눌림 상태 초기화 대상으로 등록한다.
		  if(documentView != null) {
			  // The map is created on first use, then documentView is registered under this
			  // fragment.
			  if(keyTarget.pressedViews == null)
				  keyTarget.pressedViews = new HashMap<>();
			  keyTarget.pressedViews.put(documentView, this);
		  }
	      
	      // Start time from the launching intent. It is 0 when missing, and onTotalLoadComplete
	      // logs elapsed time from it.
	      mOnCreateStartTime = getActivityIntent().getLongExtra("key_open_start_time", 0L);
	      
	      UiUtils.logTimeEnd("onCreate", mOnCreateStartTime);
	      
	      // Watermark 출력.
	      if(AppState.getInstance().hasWatermark()) {
	    	  // Shown only when the app state reports a watermark.
	    	  findViewSafe(IdRes.userWaterMarkImageView).setVisibility(View.VISIBLE);
	      }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Every returning activity first refreshes the engine handle and the view, before the
		// result code is checked.
		docFunction.executeDocCommand(EngineCommand.UDPATE_ENGINE_HANDLE);
		refreshView();

		// The returning activity can report an SD card unmount through this extra, which is then
		// handled as a real unmount.
		if (intent != null && intent.getBooleanExtra("SdCardUnMounted", false))
			isSdCardAction(Intent.ACTION_MEDIA_UNMOUNTED);
		
		if (resultCode == Activity.RESULT_OK) {

			switch(requestCode) {
			// Code 12 is the external back intent from handleBackPress. Without a break it
			// continues into the 29 and 30 branch, so it is also dispatched to docFunction and the
			// theme is updated.
			case 12:
			{
				// Sets the cached password again on the engine for a new document.
				if(docInfo.isNewDoc && PasswordFragment.keepCachedPassword) {
					EvInterface.getInterface().ISetDocumentPassword(PasswordFragment.cachedPassword, null);
				}
			}
			case 29:
			case 30:
			{			
				docFunction.dispatchEvent(UiEventType.ACTIVITY_RESULT, requestCode, resultCode, intent );
				AppFeatures.updateTheme();
			}
			break;
			
			// Code 15 ends printing. Orientation is unlocked and both printing flags are cleared,
			// whatever the result code, as the branch below shows.
			case 15:
			{
				// 인쇄 종료
				DocumentLoader loadHelper = this.documentLoader;
				DisplayUtil.lockOrientation(loadHelper.fragment.getActivity(), false);
				loadHelper.isPrinting = false;
				loadHelper.fragment.documentView.printing = false;
			}
			break;
			}
		} else if (requestCode == 15) {
			// A cancelled or failed print needs the same cleanup as a successful one.
			DocumentLoader loadHelper = this.documentLoader;
			DisplayUtil.lockOrientation(loadHelper.fragment.getActivity(), false);
			loadHelper.isPrinting = false;
			loadHelper.fragment.documentView.printing = false;
		}
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {   
		super.onConfigurationChanged(newConfig);
		
		// Popups shown on the old layout are dismissed. In multi-window mode the file popup of the
		// action bar is closed as well.
		CommonNumberInputPopupWindow.dismissCurrent();
		ViewerController controller = this.viewerController;
		final FindBar findBar = controller.findController;
		if(findBar != null)
			findBar.onConfigurationChanged(newConfig);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Activity activity = controller.activity;
			if(activity != null && activity.isInMultiWindowMode()) {
				ViewCallback barController = controller.barController;
				if(barController instanceof ActionBarManager) {
					PopupWindow filePopupWindow = ((ActionBarManager)barController).filePopupWindow;
					if(filePopupWindow != null) {
						filePopupWindow.dismiss();
					}
				}
			}
		}
		
		// docFunction hears about the new configuration last, after the popups are gone.
		docFunction.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The cached password flag is cleared for a new document even when loading failed, because
		// the early return comes after this step.
		DocumentState docInfo = this.docInfo;
		if(docInfo != null && docInfo.isNewDoc) { 
			// 로드하면서 만들어진 altpassword 값을 이곳에서만 초기화 한다.
			PasswordFragment.keepCachedPassword = false;
		}
		
		if( loadFailed )
			return;
			
		CommonNumberInputPopupWindow.releaseCurrent();
		// mHandler becomes null after its queue is emptied. postEvent ordinal 50 checks for null,
		// so a late background event does nothing.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		
		// Stops both pending runnables of the quick-scroll control and recycles its two bitmaps.
		// After this the field is null, and code using mQuavaRel must not run.
		QuavaRelView quavaRel = this.mQuavaRel;
		if(quavaRel != null) {
			Handler hideHandler = quavaRel.hideHandler;
			if(hideHandler != null) {
				hideHandler.removeCallbacks(quavaRel.hideRunnable);
				quavaRel.hideRunnable = null;
				quavaRel.hideHandler = null;
			}
			Handler dragHandler = quavaRel.showHandler;
			if(dragHandler != null) {
				dragHandler.removeCallbacks(quavaRel.showRunnable);
				quavaRel.showRunnable = null;
				quavaRel.showHandler = null;
			}
			quavaRel.mIEvInterface = null;
			quavaRel.normalBitmap.recycle();
			quavaRel.pressedBitmap.recycle();
			this.mQuavaRel = null;
		}
		
		if(docFunction != null) {
			// Clipboard cleanup is skipped when form fill is enabled. Otherwise the clipboard is
			// reset if it matches the office clipboard, and cleared when the office layout holds
			// no clipboard data.
			if(!AppFeatures.isFormFillEnabled()) {
				if( docFunction.isClipboardEqual() )
					docFunction.resetClipboard(null);
				
				if(OfficeLayout.clipboardData == null)
					docFunction.clearClipboard();	
			}
			docFunction.release();
			docFunction = null;
		}
		
		// 액션바 릴리즈
		ViewerController controller = this.viewerController;
		if(controller != null) {
			controller.release();
			this.viewerController = null;
		}
		
		// The surface view is released only when the activity is finishing. It is kept when the
		// fragment is destroyed for other reasons.
		if(isFinishingActivity())
			documentView.release();	
		
		BaseEditorController lazyInstance = this.lazyLoader;
		if(lazyInstance != null) {
			lazyInstance.release();
			this.lazyLoader = null;
		}		

		// The subclass resources are released before the view tree, then a garbage collection is
		// requested.
		releaseResources();
		
		DisplayUtil.releaseViewTree( findViewSafe( IdRes.root_view ) );
		
		System.gc();
	}
	
	/**
	 * Main engine draw callback. spareCount says what is being drawn, and actionType 1 to 4 means
	 * a partial redraw of one object.
	 */
	@Override
	public void onDrawBitmap(int spareCount, int chart,
			int actionType, int updateFlag2, int rect[]) {
		
		// A pending action runs before drawing whenever a finish handler is present.
		if( AppFeatures.hasFinishHandler() )
			AppFeatures.runPendingAction();
		
		documentView.spareCount = spareCount;
		documentView.setUpdateActionType(actionType);

		// 각 액션별로 다른 이름으로 전달되는 콜백이나
		// 갱신되는 영역은 개체에 따라 다를경우 표시를 해준다.
		switch (actionType)
		{
			case 1:
			case 2:
			case 3:
			case 4:
				// With updateFlag2 equal to 1, rect holds four values for the dirty region;
				// otherwise the whole view is redrawn. The dirty rect is cleared afterwards, and
				// the method returns before the spareCount handling and the page listener below.
				if(updateFlag2 == 1)
					documentView.setDirtyRect(rect[0], rect[1], rect[2], rect[3]);
				else 
					documentView.dirtyRect = null;
				
				documentView.drawDirty();

				// redraw 했으므로 갱신영역 초기화
				documentView.dirtyRect = null;

				return;
		}
		
		// Other action types always redraw the whole view.
		documentView.dirtyRect = null;

		switch (spareCount)
		{
			// The quick-scroll position is updated only when isQuavaRelAvailable allows it.
			case 27:
			case 61:
			{
				// Quick Scroll Position
				if (isQuavaRelAvailable() )
					mQuavaRel.updateScrollPosition(documentView.getHeight());
			}
			break;
			
			case 262:
			{
				// Asks for the document bitmap only when no save, no temp save and no ad-helper
				// print is in progress.
				if (!docInfo.isSaving() && !mTempSaving) {
					if (docFunction.adHelper.controller == null || !docFunction.adHelper.controller.isPrinting())
						docFunction.executeDocCommand(EngineCommand.DOC_BITMAP);
				}
			}
			break;
		}
		
		// The callback code must be set before drawNow so that the view draws for the right
		// request.
		documentView.setGuiCallback(spareCount);
		
		documentView.drawNow();
		
		switch (spareCount)
		{
			// Callback 44 asks the engine for an edit-page redraw and returns before the size
			// check and the page listener.
			case 44:		// 편집시 페이지 재 렌더링 요청
			{
				EvInterface.getInterface().IEditPageRedrawBitmap();
			}
			return;	
		}
		
		switch (spareCount){
	        case 262:
	        	{
	        		// Under bitmapLock, a private bitmap whose size no longer matches the view,
	        		// for example after a rotation, asks for another redraw.
	        		synchronized (documentView.bitmapLock) {
	        			Bitmap privateBitmap = documentView.getPrivateBitmap();
	        			if( privateBitmap != null && (documentView.getWidth() != privateBitmap.getWidth() || documentView.getHeight() != privateBitmap.getHeight()))
	        				documentView.requestRedraw();
	        		}
	        	}
	        	break;
		}
		
		SizeChangeListener listener = AppState.getInstance().registry.sizeListener;
		
		if(listener != null) {
			EV.CONFIG_INFO config = EvInterface.getInterface().IGetConfig();
			// The size listener hears only about real page changes. For example, staying on page 3
			// sends nothing, and moving to page 4 sends (4, total).
			if(m_nPrevPage != config.nCurPage) {
				m_nPrevPage = config.nCurPage;
				listener.onSizeChanged(m_nPrevPage, config.nTotalPages);
			}
		}		
	}
	
	/**
	 * Callback 262 also checks, under bitmapLock, whether the bitmap size still matches the view.
	 * Every other value only draws the finished block.
	 */
	@Override
	public void onDrawBlockBitmap(int nCallBitmap) {
		
		switch (nCallBitmap)
		{
			case 262:
			{
				documentView.setGuiCallback(nCallBitmap);
				documentView.drawNow();
				synchronized (documentView.bitmapLock) {
					Bitmap bitmap = documentView.getPrivateBitmap();
					if( bitmap != null && (documentView.getWidth() != bitmap.getWidth() || documentView.getHeight() != bitmap.getHeight()))
						documentView.requestRedraw();
				}
				return;
			}
	          
			default:	// 블록단위 비트맵 완성되면 화면에 그린다
			{
				documentView.setGuiCallback(nCallBitmap);
				documentView.drawNow();
				return;
			}
	    }
	}
	
	@Override
	public void onDrawExtBitmap(int type, boolean isDraw, Rect rectSrc, Rect rectDst, int nIndex) {
		
		documentView.setGuiCallback(type);
		
		// The callback code is always recorded, but the strip rectangles change and the view draws
		// only when isDraw is true.
		if (isDraw) {
			documentView.setStripRects(rectSrc, rectDst, nIndex);
			documentView.drawNow();
		}
	}
	
	/**
	 * Same as onDrawExtBitmap, but for the full-frame rectangles.
	 */
	@Override
	public void onDrawRectBitmap(int type, boolean isDraw,
			Rect rectSrc, Rect rectDst) {
		
		documentView.setGuiCallback(type);
		if (isDraw)
		{
			documentView.setFrameRects(rectSrc, rectDst);
			documentView.drawNow();
		}
	}
	
	/**
	 * The recovery timer is paused first, then the system clipboard is tidied before the fragment
	 * pauses.
	 */
	@Override
	public void onPause() {
		docFunction.dispatchEvent(UiEventType.ACTIVITY_EVENT, DocumentEvent.ON_RECOVERY_PAUSE_TIMER);
		if(!AppFeatures.isFormFillEnabled() )
		{
			UiUtils.logError("DALRINEX", "onPause Not USE_ExternalCopyPaste" );
			
			UiUtils.logError("DALRINEX", "onPause docFunction.isEqualToOfficeClipboard() : " + docFunction.isClipboardEqual() );			
			UiUtils.logError("DALRINEX", "onPause m_ClipBoardData : " +  OfficeLayout.clipboardData );
			// Office text on the system clipboard is cleared only when the office layout does not
			// hold its own clipboard data.
			if( docFunction.isClipboardEqual() && OfficeLayout.clipboardData == null )	// 인프라웨어 문서가 클립보드 데이터를 가지고 있으면 Clear 하지 않는다.
			{
				docFunction.resetClipboard(null);
				UiUtils.logError("DALRINEX", "onPause docFunction.setText(null)" );
			}
		}
		
		PhClipboardManager clipboard = PhClipboardManager.getInstance(getAppContext());
		// Clears the system clipboard when docFunction's clipboard helper reports a copied image.
		if(docFunction.clipboardHelper.imageCopied)
			clipboard.copyText(null);
		super.onPause();
	}
	
	/**
	 * Restores the clipboard, refreshes the engine and view, restarts the redraw timer, and then
	 * resumes the recovery timer.
	 */
	@Override
	public void onResume() {
		// 자동완성폼, 편집설정 인 경우만 클립보드 수정 가능
		if(!AppFeatures.isFormFillEnabled() || docFunction.clipboardHelper.imageCopied) {
			if(AppFeatures.isEditEnabled()) {
				if( docFunction.clipboardHelper != null && docFunction.clipboardHelper.hasClipboardText() )
					docFunction.clearClipboard();
				else if(docFunction.clipboardHelper != null) {
					ClipboardHelper clipboardHelper = docFunction.clipboardHelper;
					
					// Reads the "text" entry from the clipboard cache directory and hands it to
					// the helper. The bytes are decoded with the platform default charset.
					ClipboardCache clipboard = new ClipboardCache(ClipboardHelper.clipboardDir);
					clipboard.begin("get", "");
					byte[] byteText = clipboard.readEntry("text");
					clipboard.save();
					if( byteText != null )
						clipboardHelper.setText( new String( byteText ) );
				}
			}
		}
		
		// When editing is off, the manager's current text is written back to the system clipboard,
		// or null is written when it has none.
		if ( !AppFeatures.isEditEnabled() ) {
			PhClipboardManager clipboard = PhClipboardManager.getInstance(getAppContext());
			CharSequence text = clipboard.text;
			clipboard.copyText(text != null ? text.toString() : null);
		}
		
		docFunction.executeDocCommand(EngineCommand.UDPATE_ENGINE_HANDLE);
		EvInterface.getInterface().setUseExtBitmap(false);
		refreshView();
		
		// 다시 그리기 타이머를 재시작한다.
		RedrawController redrawController = documentView.guiInfo;
		if(redrawController != null) {
			PageInfoView pageInfo = redrawController.outerInfo;
			if(pageInfo != null) {
				int page = redrawController.guiMode;
				int status = pageInfo.zoomStrategy.classifyEvent(page);
				// Only a classification of 0 restarts the timer. Any old timer is cancelled, the
				// mode is set, and a RedrawTask is then scheduled at once and every 50 ms after
				// that.
				if(status == 0) {
					Timer timer = redrawController.timer;
					if(timer != null) {
						timer.cancel();
						redrawController.timer = null;
					}
					redrawController.outerInfo.setMode(status);
					if(redrawController.timer == null) {
						redrawController.timer = new Timer();
						redrawController.timer.schedule(redrawController.new RedrawTask(System.currentTimeMillis()), 0L, 50L);
					}
				}
			}
		}
		
		// Without a password from docFunction, the document is closed with the source-not-defined
		// error.
		if(!docFunction.hasPassword()) {
			showDialogWithArgs(DialogEvent.ERROR_EXIT, StringRes.fm_err_src_not_defined);
		}
		
		docFunction.dispatchEvent(UiEventType.ACTIVITY_EVENT, DocumentEvent.ON_RECOVERY_RESUME_TIMER);
		super.onResume();
	}
	
	/**
	 * Does nothing until the view has a size. On focus gain it refreshes the engine and tells it
	 * the orientation and view size.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		int screenWidth = documentView.getWidth();
		int screenHeight = documentView.getHeight();
		
		if(screenWidth > 0 && screenHeight > 0) {
			if(hasFocus) {
				docFunction.executeDocCommand(EngineCommand.UDPATE_ENGINE_HANDLE);
				refreshView();
				boolean bLandscape = false;
			      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			    	  bLandscape = true;
			      
			      int formatId = docInfo.formatId;
			      // Formats 3, 4 and 17 get no IChangeScreen call when focus returns.
			      if(formatId != 3
			    		  && formatId != 4
			    		  && formatId != 17)
			    	  {
			    	  
			    	  EvInterface.getInterface().IChangeScreen(
			    			  bLandscape ? 1 : 0,
			    			  screenWidth,
			    			  screenHeight,
			                0);
			      }
			}
			
			// Updated only when the view has a size, so focus changes before layout are not
			// recorded.
			mHasFocus = hasFocus;
		}
	}
	
	/**
	 * Broadcasts a close request with the mode under "INTCMD", then closes this fragment.
	 */
	@Override
	public void setMode(final int nMode) {
		Intent intent = new Intent();
		intent.setAction("com.privenex.polarisoffice7.CLOSE");
		intent.putExtra("INTCMD", nMode);
		getActivity().sendBroadcast(intent);
		closeFragment();
	}
	
	public void setActionMode(EditorMode mode) {
		documentView.setActionMode(mode);
	}
	
	/**
	 * Handles engine events 12, 62, 65 and 71, always returning 0. Event 71 carries a MotionEvent
	 * and handles only mouse-wheel scrolls.
	 */
	@Override
	public int handleEvent(int eventId, int nParam0, int nParam1, int nParam2, int nParam3, Object object) {

		switch( eventId ) {
		case 12:
			viewerController.onAction(ActionEvent.CHANGE_SCREEN);
			break;
			
		case 62:
			viewerController.onAction(ActionEvent.SET_ACTIONBAR_FOCUS, true);
			break;
			
		case 65:
			postEvent(DocumentEvent.eOnHyperLink, nParam0, nParam1, nParam2, nParam3, object);
			break;
		
		case 71: {
			MotionEvent motionEvent = (MotionEvent)object;
			if(motionEvent.getAction() == MotionEvent.ACTION_SCROLL) {
				int nMask = motionEvent.getMetaState();
				// The meta state must equal exactly CTRL plus the left or right CTRL flag. Any
				// other modifier held at the same time gives a plain scroll instead of a zoom.
				boolean leftCtrlFlags = nMask == (KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON);
				boolean rightCtrlFlags = nMask == (KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_RIGHT_ON);

				// [Control + mwheel] 확대/축소, 그 외에는 수직 스크롤
				float axisValue = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);

				if(leftCtrlFlags || rightCtrlFlags) {

					EV.CONFIG_INFO configInfo;

					if (axisValue > 0) {
						configInfo = EvInterface.getInterface().IGetConfig();
						int uiCurrentZoom = configInfo.nZoomRatio;
						// Wheel up moves to the next zoom step above the current one, limited to
						// nMaxZoom. For example, 6000 becomes 7500, 40000 or more becomes
						// nMaxZoom, and below 2500 becomes 2500.
						int uiZoom = 2500;

						if( uiCurrentZoom >= 2500 ) {
							if( uiCurrentZoom < 5000 ) {
								uiZoom = 5000;
							} else if( uiCurrentZoom < 7500 ) {
								uiZoom = 7500;
							} else if( uiCurrentZoom < 10000 ) {
								uiZoom = 10000;
							} else if( uiCurrentZoom < 12500 ) {
								uiZoom = 12500;
							} else if( uiCurrentZoom < 20000 ) {
								uiZoom = 20000;
							} else if( uiCurrentZoom < 30000 ) {
								uiZoom = 30000;
							} else if( uiCurrentZoom < 40000 ) {
								uiZoom = 40000;
							} else {
								uiZoom = configInfo.nMaxZoom;
							}
						}
						uiZoom = Math.min(uiZoom, configInfo.nMaxZoom);

						if( uiZoom != configInfo.nZoomRatio) {
							EvInterface.getInterface().ISetZoom(0, uiZoom, 0, 0, 0, 0, 0, 0, 0, 0, 0);
						}
					} else if(axisValue < 0) {
						configInfo = EvInterface.getInterface().IGetConfig();
						int uiCurrentZoom = configInfo.nZoomRatio;
						int uiZoom = 2500;

						// Wheel down moves to the next step below. For example, 6000 becomes 5000,
						// and 2500 or less becomes nMinZoom. Between 2500 and 5000 it stays at
						// 2500, and the result is then raised to at least nMinZoom.
						if( uiCurrentZoom > 30000 ) {
							uiZoom = 30000;
						} else if( uiCurrentZoom > 20000 ) {
							uiZoom = 20000;
						} else if( uiCurrentZoom > 12500 ) {
							uiZoom = 12500;
						} else if( uiCurrentZoom > 10000 ) {
							uiZoom = 10000;
						} else if( uiCurrentZoom > 7500 ) {
							uiZoom = 7500;
						} else if( uiCurrentZoom > 5000 ) {
							uiZoom = 5000;
						} else if( uiCurrentZoom <= 2500 ) {
							uiZoom = configInfo.nMinZoom;
						}
						uiZoom = Math.max(uiZoom, configInfo.nMinZoom);

						if( uiZoom != configInfo.nZoomRatio) {
							EvInterface.getInterface().ISetZoom(0, uiZoom, 0, 0, 0, 0, 0, 0, 0, 0, 0);
						}
					}
				} else {
					// One wheel step scrolls 40 dp worth of pixels. For example, at 480 dpi it
					// scrolls round(480 * 40 / 240) = 80 px.
					int scrollUnit = Math.round(DisplayUtil.getDpi(getActivity()) * 40.0f / 240.0f);
					int nCurrentStep = EvInterface.getInterface().IGetConfig().nCurPage;
					int nTotalStep = EvInterface.getInterface().IGetConfig().nTotalPages;
					int docType = docInfo.docType;
					
					// docType 2 scrolls with its own scroll modes and skips the page logic below.
					if( docType == 2 ) {
						if(axisValue < 0) {
							EvInterface.getInterface().IScroll(1, 40, 0, scrollUnit, 0);
						} else {
							EvInterface.getInterface().IScroll(0, 40, 0, -scrollUnit, 0);
						}
						break;
					}

					// PPT 의 경우
					if( docType == 3 ) {
						// docType 3 changes slides at the edges. Scrolling up at the top goes to
						// the previous page, and scrolling down at the bottom goes to the next,
						// unless already on the first or last page, in which case it scrolls
						// normally.
						EV.PPT_SCROLLINFO_EDITOR pptInfo = EvInterface.getInterface().EV().getPptScrollinfoEditor();
						EvInterface.getInterface().IGetPPTScrollInfo_Editor(pptInfo);

						// 맨위에서 스크롤업 하려는 경우
						if( pptInfo.nCurPosY <= 0 && axisValue > 0) {
							if( nCurrentStep > 1 ) {
								EvInterface.getInterface().IMovePage(1, 0);
								return 0;
							}
						}
						// 맨아래에서 스크롤다운 하려는 경우
						else if( pptInfo.nHeight <= pptInfo.nCurPosY + documentView.getHeight() && axisValue < 0 ) {
							if( nCurrentStep < nTotalStep ) {
								EvInterface.getInterface().IMovePage(3, 0);
								return 0;
							}
						}
					}

					// A negative axis value scrolls down by a positive amount, and a positive one
					// scrolls up.
					if(axisValue < 0) {
						EvInterface.getInterface().IScroll(6, 40, 0, scrollUnit, 0);
					} else {
						EvInterface.getInterface().IScroll(6, 40, 0, -scrollUnit, 0);
					}
				}
			}
		}
		break;
		}
		
		return 0;
	}
	
	/**
	 * Releases the strip bitmaps and leaves strip mode. getBitmap and getBlockBitmap call it
	 * before allocating.
	 */
	@Override
	public void releaseExtBitmap() {
		documentView.releaseStrips();
		documentView.setExtBitmapFlag(false);
	}
	
	/**
	 * Drops the tile blocks and leaves block mode. getBitmap and getExtBitmap call it first.
	 */
	@Override
	public void releaseScreenBitBlock() {
		documentView.clearTiles();
		documentView.setBlockFrameFlag(false);
	}
	
	/**
	 * Clears search mode, deletes the temporary file unless it must be kept, and clears the
	 * restore flag before the base class closes.
	 */
	@Override
	public void closeFragment() {
		m_bSearchMode = false;
		DocumentState docInfo = this.docInfo;
		if (docInfo != null && !docInfo.keepTempFile && docInfo.tempPath != null) {
			File file = new ListableFile(this.docInfo.tempPath);
			if (file.exists()) {
				file.delete();
				// With the feature disabled, the recent-files list swaps the temporary path for
				// the real document path.
				if (!AppFeatures.featureEnabled) {
					RecentFileManager.getInstance().removeEntry(getActivity(), this.docInfo.tempPath);
					RecentFileManager.getInstance().recordFile(getActivity(), this.docInfo.path);
				}
			}
		}
		AppFeatures.onDocumentClosed();
		if (RestoreState.isRestoring) {
			RestoreState.isRestoring = false;
		}
		super.closeFragment();
	}
	
	/**
	 * A detached fragment, with no activity, counts as finishing.
	 */
	public boolean isFinishingActivity() {
		return getActivity() == null || getActivity().isFinishing();
	}

	public View getInputView() {
		return documentView;
	}

	/**
	 * Switching to view mode hides the soft keyboard first, then tells the engine. Switching to
	 * edit mode only sends the command.
	 */
	public void changeViewMode(boolean isViewMode) {
		if (isViewMode) {
			// 키보드가 올려져있는경우 해당 키보드를 없에 나가야 한다.
			if(getInputView() != null) {
				IBinder token = getInputView().getWindowToken();					
				UiUtils.hideKeyboardWithToken(getActivity(), token);
			}
			docFunction.executeDocCommand(EngineCommand.CHANGE_VIEW_MODE);
		} 
		else 
			docFunction.executeDocCommand(EngineCommand.CHANGE_EDIT_MODE);
	}
	
	/**
	 * True only when loading is complete, the document is not new, the view is in normal mode, the
	 * document is modified, checks allow it, and formatId is not 31. An unmodified document also
	 * has its modified state reset here.
	 */
	public boolean shouldShowSaveDialog() {
		if (loadComplete && !docInfo.isNewDoc && getActionMode() == EditorMode.NORMAL) {
			if (!DocumentEditor.getInstance().isDocumentModified()) {
				AppFeatures.resetModifiedState();
			} else if (DocumentChecks.isAllowed() && docInfo.formatId != 31) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean updateBlockBitmap(int type, Point offset, Point size, Rect src, Rect dst) {
		return documentView.setTile(type, offset, size, src, dst);
	}
	
	/**
	 * Called from checkProtectionStatus when the file or its tree URI cannot be written.
	 */
	public final void setReadOnlyByPermission() {
		// Marks the title the way password documents are marked. Because isNewDoc is set,
		// shouldShowSaveDialog then skips the prompt.
		docInfo.isNewDoc = true;
		viewerController.onAction(ActionEvent.UPDATE_ACTIONBAR_PASSWORD);
		AppFeatures.enoughOverlayView();
		showDialogWithArgs(DialogEvent.PROTECT_READ_ONLY);	// 읽기 전용으로 열립니다.
	}
	
	// event.ordinal() 값으로 분기한다.
	@Override
	public void postEvent(DocumentEvent event, int nParam0, int nParam1, int nParam2, int nParam3, Object... params) {
		// Branches on the enum's declaration position, so reordering the DocumentEvent constants
		// changes which branch runs.
		switch (event.ordinal()) {
		case 2:
			onTotalLoadComplete();
			return;
			
		case 4:
			logOpenComplete();
			return;
			
		case 5:
			mRedraw = false;
			mStopDrawing = true;
			return;
			
		case 8:
			onZoomEvent(nParam0, nParam1, nParam2);
			return;
			
		case 10:
			// params[0] must be a SaveType. A temp save sets mTempSaving, and any other type
			// clears it.
			mTempSaving = (SaveType) params[0] == SaveType.SAVE_TEMP;
			return;
			
		case 11:
		case 13:
			docFunction.dispatchEvent(UiEventType.ACTIVITY_EVENT, event, params);
			return;
			
		case 14:
			onPageChangeEvent((Integer) params[0]);
			return;
			
		case 15:
			docFunction.dispatchEvent(UiEventType.ACTIVITY_EVENT, event, (Handler) params[0]);
			return;
			
		case 16:
			docFunction.dispatchEvent(UiEventType.ACTIVITY_EVENT, event, (Intent) params[0], (Handler) params[1]);
			return;
			
		case 31:
		case 32:
			// After postEvent ordinal 5 has stopped drawing, these redraw requests are ignored.
			if (mStopDrawing)
				return;
			documentView.drawNow();
			return;
			
		case 33: {
			String link = (String) params[0];
			try {
				String url = (!link.contains("http://") && !link.contains("https://")) ? "http://" + link : link;
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return;
			} catch (Exception e) {
				ToastManager.instance.showResource(getActivity(), StringRes.dm_incorrect_hyperlink);
				return;
			}
		}
			
		case 36:
			// When the account user name is used, it is first stored as the default author. The
			// engine then always gets the stored default author.
			if (AppFeatures.useAccountUserName()) {
				String userName = AppState.getInstance().registry.config.authorName;
				UiUtils.saveDefaultAuthor(getActivity(), userName);
			}
			EvInterface.getInterface().ISetDocAuthor(UiUtils.getDefaultAuthor(getActivity()));
			return;
			
		case 45: {
			ActionEvent showTitle = ActionEvent.SHOW_ACTIONBAR_TITLE;
			ActionEvent updateUndoState = ActionEvent.UPDATE_ACTIONBAR_EDITREDOUNDOSTATE;
			viewerController.onAction(ActionEvent.SHOW_ACTIONBAR_FILENAME, true);
			// After save-as the new path becomes the path, formatId is recomputed from it, and
			// the save-as target (tempPath) is cleared.
			String newPath = this.docInfo.tempPath;
			if (newPath != null) {
				viewerController.onAction(ActionEvent.UPDATE_ACTIONBAR_NAME, UiUtils.getFileName(newPath));
				viewerController.onAction(updateUndoState, false);
				DocumentState docInfo = this.docInfo;
				docInfo.path = docInfo.tempPath;
				docInfo.formatId = DocTypeManager.getInstance().getDocTypeByPath(this.docInfo.tempPath);
				viewerController.onAction(showTitle, true);
				this.docInfo.tempPath = null;
				return;
			}
			// Without a save-as target, the title and undo state are refreshed only when no
			// changes remain.
			if (!DocumentEditor.getInstance().isDocumentModified()) {
				viewerController.onAction(showTitle, true);
				viewerController.onAction(updateUndoState, false);
			}
			return;
		}
			
		case 46:
			if (viewerController.isAnyPanelShowing())
				viewerController.hideBar();
			return;
			
		case 47:
		case 48:
		case 49:
			docFunction.dispatchEvent(UiEventType.ACTIVITY_EVENT, event);
			return;
			
		case 50:
			// Sets the document background color now and clears it 500 ms later through mHandler.
			// If mHandler is already null, the color stays.
			if (documentView.needsBackgroundFix()) {
				SurfaceView surfaceView = documentView;
				if (surfaceView != null)
					surfaceView.setBackgroundResource(ColorRes.doc_bg_color);
				Handler handler = mHandler;
				if (handler != null) {
					handler.sendEmptyMessageDelayed(HANDLE_RESET_BACKGROUND, 500L);
					return;
				}
			}
			return;
			
		case 53:
			// The broken-file dialog is shown once, even when the event repeats.
			if (!isDialogShowing(DialogEvent.BROKEN_FILE_READ_ONLY))
				showDialogWithArgs(DialogEvent.BROKEN_FILE_READ_ONLY);
			return;
			
		default:
			return;
		}
	}
	
	/**
	 * Default for subclasses: not read-only.
	 */
	public boolean isReadOnlyMode() {
		return false;
	}
	
	public String getDefaultFileName() {
		return "";
	}
	
	/**
	 * Called from onActivityCreated after loadContent, before lazyLoader is checked.
	 */
	public abstract void initViews();
	
	public boolean isInEditMode() {
		return false;
	}
	
	public void onPageChangeEvent(int page) {
	}
	
	/**
	 * Called first in onActivityCreated. It must set up documentView and docInfo, because
	 * loadContent and the view setup use them.
	 */
	public abstract void initDocument();
	
	/**
	 * Called after initDocument and after any saved path has been applied to docInfo.
	 */
	public abstract void loadContent();
	
	public void onZoomEvent(int zoomType, int zoomRatio, int maxZoomRatio) {
	}
	
	@Override
	public String onGetResId(int id) {
		return "";
	}
	
	@Override
	public void onPrintMode(String mode) {
	}
	
	@Override
	public void onPrintedCount(int count) {
	}
	
	/**
	 * Called from onContentReady and near the end of onDestroy.
	 */
	public abstract void releaseResources();
	
	/**
	 * Called after setup, after every activity result, on resume, and when focus returns with a
	 * sized view.
	 */
	public abstract void refreshView();
	
	/**
	 * Gates the quick-scroll position update in onDrawBitmap. Subclasses can return false.
	 */
	public boolean isQuavaRelAvailable() {
		return true;
	}
	
	/**
	 * False once document setup has failed in onActivityCreated.
	 */
	public boolean isStateOk() {
		return !loadFailed;
	}
	
	/** Key listeners of the popups and panels shown over this document. */
	public app.input.KeyEventListenerHolder keyEventHolder = new app.input.KeyEventListenerHolder();
}
