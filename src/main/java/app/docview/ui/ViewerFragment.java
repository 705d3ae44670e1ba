/*
 * Base for document viewer fragments that own a native engine interface and its view. The
 * lifecycle methods build the overlay and slide animations, start a polling OfficeStateTimerTask
 * while resumed, and tear the engine down. closeFragment and onDestroy share the finishing flag
 * and the evInterface reference. Whichever runs first closes and finalizes the engine, because
 * closeFragment sets finishing and both check evInterface for null. The engine handle may be bound
 * elsewhere, so isEngineHandleValid and updateEngineHandle compare it with this fragment's native
 * handle. Locale, configuration and back events dismiss a showing gesture popup before other work.
 */
package app.docview.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import app.core.BaseApplication;
import app.database.ActivityRegistry;
import app.database.AppFeatures;
import app.database.ListableFile;
import app.dialog.ConfigurationListener;
import app.dialog.DialogObserverHub;
import app.doc.session.EngineCommand;
import app.doc.session.ExtendedDocumentState;
import app.ime.util.KeyboardUtil;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.PresenterHost;
import app.editor.DocumentEditor;
import app.editor.IdRes;
import app.editor.caret.InlinePopup;
import app.editor.core.DocumentFragmentBase;
import office.viewer.AppState;
import office.viewer.ViewProvider;
import app.quavarel.EventHandler;
import app.quavarel.PageSurfaceView;
import app.storage.StoragePaths.UserPaths;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;
import office.docview.engine.DocViewHost;

import com.privenex.office.baseframe.MainLinearLayout;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ViewerFragment extends DocumentFragmentBase implements EventHandler, DocViewHost {

    /**
     * Taken from EvInterface.getInterface() in the constructor and set to null once the engine is
     * closed; each later close path checks for that null.
     */
    public EvInterface evInterface = null;
    public Rect viewRect;
    public EvBaseView evView = null;
    public MainLinearLayout mainLayout = null;
    /**
     * Copy of AppState's timestamp made in onCreate. onDestroy releases AppState only while the
     * two values still match, and the value is also saved in the instance state bundle.
     */
    public long sdkInterfaceId = 0;
    public InlinePopup gestureMenu = null;

    public boolean initialized = false;

    /**
     * Bound to the thread that constructs the fragment; OfficeStateTimerTask posts its pause and
     * resume callbacks here from the timer thread.
     */
    public Handler handler = new Handler();
    /**
     * Non-null while the polling task is scheduled. onResume checks it so that only one timer is
     * started, and onDestroy cancels it and clears it.
     */
    public TimerTask officeStateTask = null;
    private Timer stateTimer = null;
    /**
     * Written by OfficeStateTimerTask on the timer thread; it is true after a pause has been
     * posted and until the matching resume is posted.
     */
    public boolean officePaused = false;
    /**
     * Set by closeFragment once it starts shutting the engine down. onDestroy then skips the
     * engine close, the slot add and the clearing of currentViewer.
     */
    public boolean finishing = false;
    /**
     * Holds configuration listeners that onConfigurationChanged notifies in index order.
     */
    public DialogObserverHub configListeners = null;
    public TranslateAnimation slideInAnimation = null;
    public TranslateAnimation slideOutAnimation = null;

    public int getGestureState() {
        // Reads the raw touch state from the view's gesture processor, so evView must already be
        // set.
        return evView.getGestureProc().touchDetector.mTouchState;
    }

    public boolean isEngineHandleValid() {
        // True only when the engine's current native handle is this fragment's own; a different
        // value means updateEngineHandle must rebind it before use.
        return (evInterface != null && evInterface.getJNIInterfaceHandleValue() == getNativeHandle());
    }

    public abstract InlinePopup createGesturePopup();

    /**
     * @param rcViewRect 기록할 window 사이즈
     */
    public void setViewRect(Rect rcViewRect) {
        viewRect = new Rect();
        viewRect = rcViewRect;
    }

    public ViewerFragment() {
        // Each fragment starts with the interface returned by EvInterface.getInterface() and an
        // empty listener hub.
        evInterface = EvInterface.getInterface();
        configListeners = new DialogObserverHub();
    }

    @Override
    public void onLocaleChanged(int newlang) {
        // Each link from evView to sheetView is null-checked before a showing gesture popup is
        // dismissed. The new language value then goes to the controller and to the engine.
        if (evView != null && evView.getGestureProc() != null
                && evView.getGestureProc().sheetView != null
                && ((InlinePopup) evView.getGestureProc().sheetView).isShowing())
            ((InlinePopup) evView.getGestureProc().sheetView).dismissAll();

        if( viewerController != null )
            viewerController.onOrientationChanged(newlang);

        EvInterface.getInterface().ISetLocale(newlang);
    }

    /*****************************************************
     *
     * View init
     *
     ******************************************************/
    @Override
    public void initViews() {
        // viewerController is required because it becomes docFunction's action bar controller;
        // without one this throws IllegalArgumentException.
        if (viewerController == null) {
            throw new IllegalArgumentException();
        }
        docFunction.actionBarController = viewerController;
        docFunction.autoSaveHolder = documentLoader;
    }

    @Override
    public void loadContent() {
    }

    /************************************************************
     *
     * Event processing
     *
     ***********************************************************/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The key handler gets the event first. Only keys it does not consume reach the menu and
        // Ctrl shortcuts below.
        if (keyHandler.handleKeyEvent(event))
            return true;

        int action = event.getAction();
        int keyCode = event.getKeyCode();

        // MENU on release opens the action bar's right menu, anchored to the menu button.
        // Ctrl+DPAD_UP on press moves focus to the action bar. Both paths rely on getCurrentTool,
        // which is non-null only when viewerController is a PresenterHost.
        if (action == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    ImageButton actionbarMenuBtn = (ImageButton) findViewSafe(IdRes.actionbar_menu);
                    getCurrentTool().dispatchAction(ActionEvent.CLICK_RIGHT_MENU, actionbarMenuBtn);
                    return true;
            }
        } else if (action == KeyEvent.ACTION_DOWN && event.isCtrlPressed()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    getCurrentTool().dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, true);
                    return true;
            }
        }

        // Any other key is reported as unhandled, so the caller can process it.
        return false;
    }

    @Override
    public void handleBackPress() {
        // While DisplayUtil is disabled, the back press is swallowed and never reaches the base
        // class.
        if( DisplayUtil.enabled == false ) {
            return;
        }

        DisplayUtil.refresh();
        // A showing gesture popup consumes the back press: the popup is dismissed and the fragment
        // stays open.
        if (((InlinePopup) evView.getGestureProc().sheetView).isShowing()) {
            ((InlinePopup) evView.getGestureProc().sheetView).dismissAll();
            return;
        }
        super.handleBackPress();
    }

    @Override
    public PageSurfaceView getSurfaceView() {
        return evView;
    }

    public ActionBarManager getCurrentTool() {
        // Only a PresenterHost controller exposes a presenter; for any other controller, or none,
        // this returns null and callers must check.
        if( viewerController instanceof PresenterHost) {
            return ((PresenterHost)viewerController).getPresenter();
        }
        return null;
    }

    @Override
    public void onTextChange(Rect r, String selectedContent, String[] wordlist) {
    }

    /**********************************************************
     *
     * Lifecycle
     *
     **********************************************************/
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainLayout = (MainLinearLayout) findViewSafe(IdRes.mainLayout);

        View overlayView = null;
        // An optional overlay from the registry's view provider is inserted at child index 3 of
        // the main layout. The layout must therefore already have at least three children, or
        // addView throws.
        if(AppState.getInstance().registry.viewProvider != null){
            overlayView = AppState.getInstance().registry.viewProvider.createView(ViewProvider.ViewType.LAYOUT);
        }

        if (overlayView != null) {
            mainLayout.addView(overlayView, 3);
        }

        // Both animations move only vertically, by the view's own height. Slide-in starts one
        // height below the resting place and ends there, slide-out does the reverse, and each
        // lasts 300 ms.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);

        slideInAnimation.setDuration(300);
        slideOutAnimation.setDuration(300);

        // Registers this fragment with the view as its DocViewHost.
        evView.setOpenInfoInterface(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 표시 중인 gesture popup 닫기
        if (evView.getGestureProc().sheetView != null && ((InlinePopup) evView.getGestureProc().sheetView).isShowing())
            ((InlinePopup) evView.getGestureProc().sheetView).dismissAll();

        if ((viewerController != null && viewerController.isBarShowing() ) && evView.getGestureProc().sheetView != null && ((InlinePopup) evView.getGestureProc().sheetView).isShowing())
            ((InlinePopup) evView.getGestureProc().sheetView).dismissAll();

        // Each registered listener gets the new configuration after the base class has handled it
        // and after any gesture popup is closed. Null slots are skipped.
        if(configListeners != null) {
            for (int i=0; i<configListeners.listeners.size(); i++) {
                ConfigurationListener listener = configListeners.listeners.get(i);
                if (listener != null) {
                    listener.onConfigurationChanged(newConfig);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppFeatures.isDarkTheme();

        // The timestamp is captured before super.onCreate, so onDestroy can tell whether AppState
        // still carries the same one.
        sdkInterfaceId = AppState.getInstance().timestamp;

        super.onCreate(savedInstanceState);

        // Registers this fragment as the current viewer; closeFragment and onDestroy clear it
        // again.
        ActivityRegistry.getInstance().currentViewer = this;

        if (AppFeatures.hasDocumentHandler()) {
            AppFeatures.Vendor vendor = AppFeatures.vendor;
        }
    }

    @Override
    public void onDestroy() {
        // Pending presenter work is cancelled and its file menu hidden before the base teardown
        // runs.
        if( getCurrentTool() != null ){
            getCurrentTool().cancelTask();
            getCurrentTool().hideFileMenu();
        }
        mainLayout = null;

        super.onDestroy();

        // Stopping both the task and the timer means OfficeStateTimerTask no longer posts to this
        // fragment's handler.
        if (AppFeatures.hasDocumentHandler()) {
            if (officeStateTask != null) {
                officeStateTask.cancel();
                officeStateTask = null;
            }
            if (stateTimer != null) {
                stateTimer.cancel();
                stateTimer = null;
            }
        }

        // After a failed load, the rest of the teardown is skipped, leaving the engine reference,
        // currentViewer and AppState as they are.
        if( loadFailed ){
            return ;
        }

        UiUtils.logDebug("EvBaseViewerFragment", "onDestroy");

        // The engine is torn down here only when closeFragment has not already done so. The native
        // interface handle is deleted and then zeroed, so a later check sees 0 and deletes
        // nothing.
        if (!finishing && evInterface != null) {
            evInterface.IClose();
            evInterface.IFinalize();
            evInterface.DeleteOpenedFileList(docInfo.path);

            final long handleValue = evInterface.getNativeInterfaceHandle();
            if (handleValue != 0) {
                evInterface.deleteInterfaceHandle(handleValue);
                evInterface.setNativeInterfaceHandle(0);
            }
            evInterface = null;
        }

        // Without featureEnabled, a slot carrying the document's command is added here only when
        // finishing is unset, because closeFragment adds the same slot itself.
        if (!AppFeatures.featureEnabled && !finishing) {
            int command = docInfo.command;
            ((BaseApplication) requireApplication()).addSlot(null, 0, command);
        }

        if (gestureMenu != null) {
            gestureMenu.release();
            gestureMenu = null;
        }

        // The PENMODE preferences are cleared on each destroy that gets this far, and the write
        // happens asynchronously through apply.
        if (getActivity().getSharedPreferences("PENMODE", Activity.MODE_PRIVATE) != null) {
            SharedPreferences.Editor ed = getActivity().getSharedPreferences("PENMODE", Activity.MODE_PRIVATE).edit();
            ed.clear();
            ed.apply();
        }

        if (!finishing) {
            ActivityRegistry.getInstance().currentViewer = null;
        }
        // With featureEnabled, AppState and its registry are dropped only if AppState's timestamp
        // still equals the one captured in onCreate; a different timestamp leaves that state in
        // place.
        if (AppFeatures.featureEnabled) {
            final long curSdkInterfaceId = AppState.getInstance().timestamp;
            if (sdkInterfaceId == curSdkInterfaceId) {
                UiUtils.logDebug("EvBaseViewerFragment", "InterfaceManager release! mSdkInterfaceId:" + sdkInterfaceId + "  getSdkInterfaceId:" + curSdkInterfaceId);
                AppState instance = AppState.instance;
                if (instance != null) {
                    instance.registry = null;
                }
                AppState.instance = null;
            }
        }

        if (AppFeatures.hasDocumentHandler()) {
            AppFeatures.Vendor vendor = AppFeatures.vendor;
        }
        System.gc();
    }

    @Override
    public void onPause() {
        // Presenter tasks are cancelled before the base pause runs.
        if(getCurrentTool() != null) {
            getCurrentTool().cancelTask();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // IME 재연결
        if( viewerController != null ) {
            viewerController.onAction(ActionEvent.UPDATE_IME);
        }

        super.onResume();

        // The task first runs 500 ms after scheduling and then every 1000 ms. The null check
        // prevents a second timer on each resume, since onPause does not stop the first one.
        if (AppFeatures.hasDocumentHandler() && officeStateTask == null) {
            officeStateTask = new OfficeStateTimerTask(this);
            stateTimer = new Timer();
            stateTimer.schedule(officeStateTask, 500, 1000);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The path and command are written only when docInfo exists, while the interface id is
        // always written.
        if( docInfo != null ){
            outState.putString("key_filename", docInfo.path);
            outState.putInt("INTCMD", docInfo.command);
        }
        outState.putLong("bundle_key_Isdk_id", sdkInterfaceId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void closeFragment() {
        UiUtils.logDebug("EvBaseViewerFragment", "Called finish");

        // A failed load closes through the base class only, skipping engine shutdown, directory
        // cleanup, the slot add and clearing currentViewer.
        if( loadFailed ){
            super.closeFragment();
            return;
        }

        // The engine is shut down only once: finishing is set first, and AppState.loaded receives
        // that same true value.
        if (!finishing && evInterface != null) {
            finishing = true;
            AppState.getInstance().loaded = finishing;
            // A pending save request from SaveClickListener is consumed here, and in that case no
            // thumbnail is taken.
            if (saveRequested == true) {
                saveRequested = false;
            } else {
                if( docInfo != null ) {
                    // Otherwise a pen thumbnail is taken only for a visible, unmodified document
                    // that is neither new nor autosaved.
                    if (UiUtils.isVisibleFile(docInfo.path)
                            && !DocumentEditor.getInstance().isDocumentModified()
                            && !docInfo.isNewDoc
                            && !docInfo.isAutoSave()) {
                        docFunction.executeDocCommand(EngineCommand.GET_PAGE_THUMBNAIL_WITH_PEN);
                    }
                }
            }
            // modifiedFlag is set before the engine closes. The engine handle is removed by an
            // engine command while evInterface is still set, and only then is the reference
            // dropped.
            if (evInterface != null) {
                modifiedFlag = true;
                evInterface.IClose();
                evInterface.IFinalize();
                if( docInfo.path != null ) {
                    evInterface.DeleteOpenedFileList(docInfo.path);
                }
                docFunction.executeDocCommand(EngineCommand.DELETE_ENGINE_HANDLE);
                evInterface = null;
            }

            // When no user office root path is set, the document's root, cache and template
            // directories are removed recursively, along with the shared temp UI and thumbnail
            // directories. Without featureEnabled, the app files directory is also passed to
            // deleteDirectory with false.
            if (AppState.getInstance().registry.linkInfo.strUserOfficeRootPath == null ){
                UiUtils.deleteDirectoryByPath(docInfo.rootPath, true);
                UiUtils.deleteDirectoryByPath(UserPaths.getTempUiPath(), true);
                if (!AppFeatures.featureEnabled) {
                    UiUtils.deleteDirectory(new ListableFile(getActivity().getFilesDir().getAbsolutePath()), false);
                }
                UiUtils.deleteDirectoryByPath(docInfo.cachePath, true);
                UiUtils.deleteDirectoryByPath(docInfo.templatePath, true);
                UiUtils.deleteDirectoryByPath(UserPaths.getThumbnailPath(), true);
                AppFeatures.Vendor vendor = AppFeatures.vendor;
            }
            if( !AppFeatures.featureEnabled ) {
                // For an ExtendedDocumentState whose sync service type is not -1, the temp web
                // path is removed as well.
                if( docInfo instanceof ExtendedDocumentState && ((ExtendedDocumentState) docInfo).syncServiceType != -1 ){
                    UiUtils.deleteDirectoryByPath(UserPaths.tempWebPath, true);
                }
            }

            // The temp path is removed only when featureEnabled is set and the link info asks for
            // it.
            boolean isDeleteTempPath = false;
            if( AppFeatures.featureEnabled){
                isDeleteTempPath = AppState.getInstance().registry.linkInfo.deleteTempPath;
            }

            if(isDeleteTempPath){
                UiUtils.deleteDirectoryByPath(docInfo.tempPath, true);
            }
        }

        // This slot add sits outside the finishing check, so it also runs on a repeated call.
        if (!AppFeatures.featureEnabled) {
            int command = docInfo.command;
            ((BaseApplication) requireApplication()).addSlot(null, 0, command);
        }

        // currentViewer is cleared on every path that gets past the failed-load check.
        ActivityRegistry.getInstance().currentViewer = null;
        super.closeFragment();
    }

    @Override
    public void initDocument() {
    }

    @Override
    public void releaseResources() {
    }

    public boolean isOverlayEnabled() {
        return false;
    }

    /** True after a failed load, when subclasses skip the rest of their view setup. */
    public boolean shouldSkipInit() {
        return loadFailed;
    }

    public boolean shouldHideKeyboard() {
        return false;
    }

    public void onPrepareAnnotation(int type) {
    }

    /**
     * Rebinds the engine to this fragment's native handle if another one is active.
     */
    public boolean updateEngineHandle() {
        // Returns false when there is no engine or the engine is already bound to this fragment's
        // handle. Otherwise it points the engine at that handle, refreshes the view and returns
        // true. For example, with the engine on handle 7 and this fragment's handle 9, the engine
        // is rebound to 9 and the method returns true.
        if( evInterface == null ) {
            return false;
        }
        final long handleId = getNativeHandle();
        final long curHandleId = evInterface.getJNIInterfaceHandleValue();
        if (curHandleId == handleId) {
            return false;
        }

        evInterface.SetInterfaceHandleAddress(handleId);

        refreshView();
        return true;
    }

    @Override
    public void refreshView() {
    }

    public void refreshViewState() {
        // New documents keep the keyboard; for any other document the keyboard is hidden, with
        // evView passed as both arguments.
        if( docInfo.isNewDoc ){
            return;
        }

        KeyboardUtil.hideKeyboard(evView, evView);
    }

    /** An inline-menu item the fragment does not handle itself goes to the engine event handler. */
    public void handleSearchKey(int itemId) {
        // The item id becomes the event id, with zero for the four numeric arguments and null for
        // the data.
        handleEvent(itemId, 0, 0, 0, 0, null);
    }
}
