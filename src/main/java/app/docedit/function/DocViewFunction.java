/*
 * Connects a document host fragment to the native document engine reached through EvInterface.
 * Engine callbacks for size change, load, save, page move, copy and cut, search and termination
 * arrive here and become host events, dialogs and further engine calls. The constructor copies the
 * activity, view and document state from the host, makes sure a native interface handle exists and
 * creates the clipboard and save helpers, so these are in place before any callback runs. UI
 * traffic comes in through dispatchEvent, which picks handleAction, handleHyperlink, handleEvent
 * or handleActivityResult by enum ordinal; engine commands go through executeDocCommand. An open
 * starts in onSizeChanged and openDocument, and failures come back through onLoadFail, which may
 * retry IOpenEx with other flags or show the password screen.
 */
package app.docedit.function;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.FileUtils;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import app.dialog2.DocumentCommand;
import app.dialog.DialogEvent;
import app.dialog.FileInfoViewDialog;
import app.settings.SettingsStore;
import app.toast.ToastManager;
import app.database.ActivityRegistry;
import app.database.AppFeatures;
import app.database.ListableFile;
import app.database.ThrottledInputStream;
import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;
import app.editor.control.BaseEditorController;
import app.editor.control.ConfigUpdatable;
import app.clipboard.ClipboardCache;
import app.clipboard.ClipboardHelper;
import app.clipboard.PhClipboardManager;
import app.document.load.DocumentLoader;
import app.document.load.LoadStep;
import app.document.save.CommandHandler;
import app.document.save.SaveController;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.FindReplaceBar;
import app.document.toolbar.items.ViewerController;
import com.privenex.component.PasswordActivity;
import office.viewer.AppState;
import office.viewer.OpenResultListener.OpenResult;
import app.doc.session.DocumentEvent;
import app.doc.session.DocumentState;
import app.doc.session.EditorMode;
import app.doc.session.EngineCommand;
import app.doc.session.FindState;
import app.doc.session.UiEventType;
import app.docview.ui.ViewerFragment;
import app.editor.overlay2.ObjectPointsListener;
import app.quavarel.PageSurfaceView;
import app.quavarel.SizeListener;
import app.storage.DocumentChecks;
import app.storage.StoragePaths;
import app.office.viewer.R;
import app.print.PrintController;
import app.print.PrintSession;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.FileInfoViewActivity;
import com.privenex.component.PasswordFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.sdk.IUserConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Acts as the view's SizeListener, so the first surface size starts engine setup and the open, and
 * as the engine's view listener, so engine notifications reach the On* methods below.
 */
public class DocViewFunction implements
        SizeListener,
        EvListener.EngineViewListener {

    /**
     * Print session singleton. onSaveDoc checks its controller, and while that controller is
     * printing, a finished save turns into PDF creation instead of the usual save reporting.
     */
    public PrintSession adHelper;
    public boolean printDisabled;
    public DocumentFragmentBase docHost;
    public Activity activity;
    public PageSurfaceView viewEngine;
    /**
     * This is the same DocumentState object the host held at construction, so changes made here to
     * flags such as isLocked or isNewDoc are visible to the host.
     */
    public DocumentState docInfo;
    public ViewerController actionBarController;
    /**
     * Created again for each share action (id 326), reset by save events 11 and 13, and passed to
     * the save controller when a save result arrives; it may still be null at that point.
     */
    public ShareHandler shareHelper;
    /**
     * SaveController created in initHelpers. It receives every save, save-as and save-result call
     * from this class and is set to null in release.
     */
    public CommandHandler docEventHandler;
    public ClipboardHelper clipboardHelper;
    /**
     * Set only by engine command 19 to an ObjectEventHandler. Activity result 29 reads it, so
     * command 19 has to run before that result arrives; release calls its onFinish.
     */
    public ExportHandler passwordHelper;
    /**
     * onSearchMode casts this to FindReplaceBar, so whatever is assigned here has to be one.
     */
    public DocumentFragmentBase.FragmentCallback searchListener;
    public Handler mainHandler;
    /**
     * Save reply target supplied by events 15 and 16. onSaveDoc sends it message 1 once and then
     * clears it, so each save reaches at most one waiting handler.
     */
    public Handler replyHandler;
    /**
     * Cast to DocumentLoader in onLoadFail and onTerminate. onTerminate reads it without a null
     * check, so it has to be set before the engine can terminate.
     */
    public LoadStep autoSaveHolder;
    /**
     * 1 is the mode isSinglePageMode reports. changeViewMode forces this value whenever editing is
     * not allowed.
     */
    public int viewMode;
    /**
     * Once -5 sets this, it stays true for the rest of this instance, and onLoadFail stops
     * clearing the cached password.
     */
    public boolean passwordRequired = false;
    public boolean savePending = false;
    public boolean hasOpened = false;
    public boolean webMode;
    public String pendingText = "";
    /**
     * onObjectPoints calls this without a null check, so it has to be assigned before the engine
     * reports object points.
     */
    public ObjectPointsListener objectPointsListener;

    public DocViewFunction(DocumentFragmentBase host) {
        // Host references are copied first because initHelpers below builds the clipboard helper
        // from activity and docInfo.
        docHost = host;
        activity = docHost.getActivity();
        viewEngine = docHost.documentView;
        docInfo = docHost.docInfo;

        // Debug builds start in mode 0 and other builds in mode 1. The first changeViewMode call
        // replaces this value.
        if (AppFeatures.isDebugBuild())
            viewMode = 0;
        else
            viewMode = 1;

        // Records the open start time on the view's FPS counter in wall-clock milliseconds.
        viewEngine.getFPS().startNanos = System.currentTimeMillis();

        // Native Handle 초기화.
        initNativeHandle();

        // etc( clipboard, save event )
        initHelpers();

        adHelper = PrintSession.getInstance();

        // A Handler built without a Looper argument binds to the calling thread's looper, so the
        // reopen attempts that onLoadFail posts run on the thread that built this object.
        mainHandler = new Handler();
    }


    //////////////////////////////////////
    // Override
    //////////////////////////////////////

    @Override
    public void GiveWarning(int type) {
        // Only warning type -10000002 is acted on: it tells the host to treat the broken file as
        // read-only. Every other type is ignored.
        switch (type)
        {
            case -10000002:
                docHost.postEvent(DocumentEvent.ON_BROKEN_FILE_READ_ONLY, 0, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Each size report starts over: the engine is initialised at the new size, the host is
        // told, the page colours and thumbnail count are set, and openDocument runs.
        EvInterface.getInterface().IInitialize(width, height, 200);
        docHost.postEvent(DocumentEvent.ON_INITIALIZED, 0, 0, 0, 0);

        // Set property of editor.
        Resources res = activity.getResources();
        EV.PROPERTIES property = EvInterface.getInterface().IGetProperties();
        property.byPageEdgeWidth = 0;
        property.dwBgColor = res.getColor(R.color.doc_bg_color);
        property.dwEdgeColor = res.getColor(R.color.doc_edge_color);
        property.dwOutlineColor = res.getColor(R.color.doc_outline_color);

        // Format 15 gets 20 thumbnail pages and every other format gets 100.
        if (docHost.docInfo.formatId == 15) {
            property.nMakeThumbnailPages = 20;
        } else {
            property.nMakeThumbnailPages = 100;
        }

        // The edited properties are written back to the engine before the open below starts.
        EvInterface.getInterface().ISetProperties(property);
        AppFeatures.Vendor vendor = AppFeatures.defaultConfig;

        AppFeatures.Vendor vendor2 = AppFeatures.defaultConfig;

        // reloadAs false means openDocument passes open flag 0.
        openDocument(width, height, false);
    }

    // readingview/wysiwyg/pageview 기능.
    public void changeViewMode(int changeMode) {
        // The requested mode is stored first and may then be overridden. For example, asking for
        // mode 0 on a document that is not editable, or when DocumentChecks disallows it, still
        // gives mode 1.
        viewMode = changeMode;

        int docType = docInfo.formatId;
        if (!DocumentChecks.isAllowed() || !docHost.isDocumentEditable()) {
            viewMode = 1;
        }

        // status bar hidden.
        Configuration config = activity.getResources().getConfiguration();
        // The status bar is hidden for the current orientation before the engine relays the page.
        DisplayUtil.hideStatusBar(activity.getWindow(), config.orientation);

        // The current bitmap size of the view is passed so the engine lays out the new mode at the
        // size actually on screen.
        EvInterface.getInterface().IChangeViewMode( viewMode,
                viewEngine.getBitmapWidth(),
                viewEngine.getBitmapHeight(),
                1, 1, 1);
    }

    public void clearClipboard()
    {
        // Does nothing once release has cleared the helper. Otherwise it opens the office
        // clipboard store in "set" mode with empty content, saves it, marks it dirty and drops its
        // in-memory entries.
        if (clipboardHelper != null) {
            ClipboardCache cache = new ClipboardCache(ClipboardHelper.clipboardDir);
            cache.begin("set", "");
            cache.save();
            cache.dirty = true;
            cache.clearEntries();
        }
    }


    public long getNativeHandle() {
        // A value of 0 means no handle is registered; initNativeHandle and commands 2 and 3 all
        // test for this.
        return EvInterface.getInterface().getNativeInterfaceHandle();
    }

    /**
     * Returns true only when an office "text" entry exists, the system clipboard has non-null
     * text, and the two strings match exactly. For example, "abc" in both gives true, while a
     * missing office entry or an empty system clipboard gives false.
     */
    public boolean isClipboardEqual() {
        ClipboardHelper helper = this.clipboardHelper;
        if (helper != null) {
            ClipboardCache cache = new ClipboardCache(ClipboardHelper.clipboardDir);
            cache.begin("get", "");
            byte[] officeText = cache.readEntry("text");
            // Entries are dropped right after the read, so the temporary cache holds nothing once
            // the comparison starts.
            cache.clearEntries();

            PhClipboardManager manager = helper.implMan;
            boolean equal;
            if (manager != null && manager.hasText() && helper.implMan.getText() != null) {
                UiUtils.logError(helper.logTag,
                        StringHelper.startBuilder("isEqualToOfficeClipboard mClipboardManager.hasText() = ")
                                .append(helper.implMan.hasText()).toString());
                String systemText = helper.implMan.getText().toString();
                UiUtils.logError(helper.logTag, "isEqualToOfficeClipboard strSystem");
                if (officeText != null) {
                    UiUtils.logError(helper.logTag,
                            StringHelper.startBuilder("isEqualToOfficeClipboard btext = ")
                                    .append(new String(officeText)).toString());
                }
                // The office bytes are decoded with the platform default charset, and compareTo
                // returns 0 only for identical strings.
                equal = officeText != null && systemText.compareTo(new String(officeText)) == 0;
            } else {
                UiUtils.logError(helper.logTag,
                        "mClipboardManager == null || !mClipboardManager.hasText()|| mClipboardManager.getText() == null");
                equal = false;
            }
            if (equal) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a file exists at the document path; if not, it checks the root path, and a null
     * rootPath counts as false.
     */
    public boolean hasPassword() {
        if (UiUtils.isFileExisting(docInfo.path)) {
            return true;
        } else if (docInfo.rootPath != null && UiUtils.isFileExisting(docInfo.rootPath)) {
            return true;
        }
        return false;
    }

    public boolean isSinglePageMode(){
        return this.viewMode == 1;
    }

    public void handleAction(int actionEvent, Object... args) {
        // Id 326 opens the share dialog with a fresh ShareHandler and the document state, 87 shows
        // file information and 57 toggles web mode. Any other id is ignored.
        switch (actionEvent) {
            case 326:
                this.shareHelper = new ShareHandler(this.docHost);
                this.docHost.showDialogWithArgs(DialogEvent.SHARE, 60, this.shareHelper.handler, this.docHost.docInfo);
                break;
            case 87:     // File information
                showFileInfo();
                break;
            case 57:
                toggleWebMode();
                break;
        }
    }

    // Cases follow the position of the event in DocumentEvent.
    public void handleEvent(DocumentEvent eventType, Object... args) {
        // The switch is on ordinal, so inserting or reordering DocumentEvent constants changes
        // which branch runs.
        switch (eventType.ordinal()) {
            case 11:
            // Events 11 and 13 first reset any pending share state, then forward the event itself
            // to the save controller.
            case 13:
                if (shareHelper != null)
                    shareHelper.reset();
                AppFeatures.isCloud();
                AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
                docEventHandler.onCommand(eventType);
                break;
            case 15:
                // Event 15 expects a Handler in args[0]. That handler gets message 1 when
                // onSaveDoc reports the save.
                this.replyHandler = (Handler) args[0];
                this.docEventHandler.onCommand(eventType);
                break;
            case 16:
                // Event 16 expects the save-as Intent in args[0] and the reply Handler in args[1],
                // and starts save-as directly.
                this.replyHandler = (Handler) args[1];
                this.docEventHandler.onDocumentEvent(EngineCommand.DOC_SAVEAS, (Intent) args[0]);
                break;
            case 51:
                // The exit dialog uses uploadClickListener: its positive button starts an upload
                // and its neutral button finishes every registered activity.
                this.docHost.showDialogWithArgs(DialogEvent.DOORAY_EXIT, this.uploadClickListener);
                break;
            case 52:
                docEventHandler.onCommand(eventType);
                break;
        }
    }

    public void handleHyperlink(int requestCode, Object... args) {
        switch (requestCode) {
            // Hyperlink 이동 요청.
            case 23:
                // Request 23 hands its arguments to executeDocCommand. All other requests are
                // ignored.
                executeDocCommand(EngineCommand.DOC_RUN_HYPERLINK, args);
                break;
            default:
                break;
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 21 applies a pen colour and 29 starts an export through the handler set by
        // command 19. Request 12 runs save-as with the returned Intent, and 30 reopens the
        // document with passwords from the password screen.
        switch (requestCode) {
            case 21:
                applyPenColor(data);
                break;
            case 29:
                passwordHelper.startExport(data);
                break;
            case 12:
                docEventHandler.onDocumentEvent(EngineCommand.DOC_SAVEAS, data);
                break;
            case 30:
                String oPassword = data.getStringExtra("key_open_password");
                String wPassword = data.getStringExtra("key_write_password");

                // The literal "exit" as the open password finishes the activity instead of
                // reopening the document.
                if (TextUtils.equals(oPassword, "exit")) {
                    AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
                    activity.finish();
                } else {
                    boolean useAsWTAC = data.getBooleanExtra("key_write_encrypted_doc", false);

                    PageSurfaceView.FpsCounter fps
                            = viewEngine.getFPS();
                    System.currentTimeMillis();

                    // password_mode is 1 unless the write-encrypted flag is set. With the flag it
                    // is 2 when a write password is given and 3 when it is null or empty; for
                    // example, flag true with wPassword "" gives 3.
                    int password_mode = 1;
                    if (useAsWTAC) {
                        if (TextUtils.isEmpty(wPassword)) {
                            password_mode = 3;
                        } else {
                            password_mode = 2;
                        }
                    }
                    EvInterface interfaceEngine = EvInterface.getInterface();
                    // The reopen uses the same path and root path as the first open, plus both
                    // passwords and the chosen mode.
                    interfaceEngine.IOpenEx(docInfo.path, oPassword, wPassword, password_mode, docInfo.rootPath, false, false);
                    // time log
                    UiUtils.logTimeEnd("IOpen", docHost.mOnCreateStartTime);
                }
                break;
            default:
                break;
        }
    }


    public void handleDocumentCommand(EngineCommand eventId, Object... arguments) {
        executeDocCommand(eventId, arguments);
    }

    // Cases follow the position of the type in UiEventType.
    public void dispatchEvent(UiEventType eventType, Object... arguments) {
        // arguments[0] is the id for the selected handler and the rest become params. copyOfRange
        // throws when arguments is empty, so callers have to pass at least the id. For example,
        // (0, 87) gives handleAction(87) with no params.
        Object[] params = Arrays.copyOfRange(arguments, 1, arguments.length, Object[].class);
        switch (eventType.ordinal()) {
            case 0:
                handleAction((Integer) arguments[0], (Object[]) params);
                break;
            case 1:
                handleHyperlink((Integer) arguments[0], (Object[]) params);
                break;
            case 2:
                handleEvent((DocumentEvent) arguments[0], (Object[]) params);
                break;
            case 3:
                // Ordinal 3 expects exactly [requestCode, resultCode, Intent] in that order.
                handleActivityResult((Integer) arguments[0], (Integer) params[0], (Intent) params[1]);
                break;
            default:
                break;
        }
    }

    public void release() {
        // Clears the view and helper references. docHost, docInfo and mainHandler stay set.
        activity = null;
        viewEngine = null;
        actionBarController = null;
        this.shareHelper = null;
        this.docEventHandler = null;

        ClipboardHelper helper = this.clipboardHelper;
        // The listener is removed from the system clipboard before the helper's fields are
        // cleared. clipboardHelper has to be non-null here, so release can only run once.
        helper.implMan.systemClipboard.removePrimaryClipChangedListener(helper.listener);
        helper.listener = null;
        helper.implMan = null;
        this.clipboardHelper = null;

        if (this.passwordHelper != null) {
            this.passwordHelper.onFinish();
            this.passwordHelper = null;
        }

        if (this.replyHandler != null) {
            // Drops anything still queued on the save reply handler so no save message is
            // delivered after release.
            this.replyHandler.removeCallbacksAndMessages(null);
        }
    }


    // Cases follow the position of the command in EngineCommand.
    public void executeDocCommand(EngineCommand eventIdCommand, Object... args) {
        // The switch is on ordinal, so the case numbers depend on the order of the EngineCommand
        // constants.
        switch (eventIdCommand.ordinal()){
            // Registers the current handle with the engine, skipping the call when it is 0.
            case 2:		// Command id has set onnative interface.
                long nativeHandle = getNativeHandle();
                if (nativeHandle != 0) {
                    EvInterface.getInterface().SetInterfaceHandleAddress(nativeHandle);
                }
                // After the handle is registered, the lazy loader refreshes its configuration when
                // it supports ConfigUpdatable.
                BaseEditorController editorController = docHost.lazyLoader;
                if (editorController instanceof ConfigUpdatable) {
                    ((ConfigUpdatable) editorController).updateConfigInfo();
                }
                break;
            case 0:
                // Command 0 selects view mode 1 and command 1 selects mode 0, and both still pass
                // through the editability check in changeViewMode.
                changeViewMode(1);
                break;
            case 1:
                changeViewMode(0);
                break;
            case 3: // Command was cleared on native interface.
                if (getNativeHandle() != 0) {
                    // After the handle is deleted, 0 is stored so a later initNativeHandle
                    // allocates a new handle instead of reusing the deleted one.
                    EvInterface.getInterface().deleteInterfaceHandle(getNativeHandle());
                    EvInterface.getInterface().setNativeInterfaceHandle(0);
                }
                break;
            case 7:     // File information
                showFileInfo();
                break;
            case 8:
                toggleWebMode();
                break;
            case 9:
            case 10:
                // Commands 9 and 10 go straight to the save controller with the full argument
                // list.
                docEventHandler.onDocumentEvent(eventIdCommand, args);
                break;
            case 19:
                // The handler is stored in passwordHelper so that activity result 29 and release
                // can reach it later.
                ObjectEventHandler objectHandler = new ObjectEventHandler(this.docHost);
                this.passwordHelper = objectHandler;
                objectHandler.launchExport(args);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCoreNotify(int nCode) {
        StringHelper.logCode("[onCoreNotify] code : ", nCode, "PhDocViewFunction");

        // Core codes 3 and 4 refresh the password state in the action bar. actionBarController has
        // to be set by then.
        switch (nCode) {
            case 3:
            case 4: {
                actionBarController.onAction(ActionEvent.UPDATE_ACTIONBAR_PASSWORD);
                break;
            }
        }
    }
    @Override
    public void onCloseDoc() {
        UiUtils.logInfo("PhDocViewFunction","[onCloseDoc]");
        // The event is posted only while a host is attached.
        if (docHost != null)
            docHost.postEvent(DocumentEvent.ON_CLOSE_DOC, 0, 0, 0, 0);
    }

    @Override
    public void onEditCopyCut(int nTextLen, int nImageCount, int nMetaFileCount, String plainText, String htmlText, int what) {
        // Cut (0) and copy (1) show a toast and then mirror the data into the clipboard helper.
        // Paste (2) shows its toast and returns without touching the clipboard. Any other value
        // skips the toast but still copies.
        switch (what) {
            case 0:
                ToastManager.instance.showResource(activity, R.string.cut_has_done);
                break;

            case 1:
                ToastManager.instance.showResource(activity, R.string.copy_has_done);
                break;

            case 2:
                ToastManager.instance.showResource(activity, R.string.paste_has_done);
                return;
        }

        if (clipboardHelper != null)
            clipboardHelper.copy(nTextLen, nImageCount, nMetaFileCount, plainText, htmlText);
    }

    @Override
    public void onLoadComplete(int code) {
        StringHelper.logCode("[onLoadComplete] code : ", code, "PhDocViewFunction");
        // The engine's result code is passed through as the first event argument.
        docHost.postEvent(DocumentEvent.ON_LOAD_COMPLETE, code, 0, 0, 0);

        int cmdValue = docInfo.command;

        IUserConfig.UserOption guiOption = AppState.getInstance().registry.config.userOption;
        AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
    }

    @Override
    public void onLoadFail(int errorCode) {
        OpenResult wrongPass = OpenResult.PASSWORD_DIFF;
        OpenResult unsupported = OpenResult.UNSUPPORTED_FILE;
        OpenResult openFail = OpenResult.OPEN_FAIL;
        OpenResult none = OpenResult.NONE;

        UiUtils.logError("PhDocViewFunction", "[onLoadFail] code : " + errorCode);

        // A loader that has already finished closes its own loading screen.
        if (this.autoSaveHolder != null && ((DocumentLoader) autoSaveHolder).isPrinting)
            ((DocumentLoader) autoSaveHolder).cancelPrint();
        else if (-38 != errorCode)
            docHost.dismissAlertDelayed(DocumentCommand.OPEN);

        // Codes -5, -22, -39 and -40 skip this block and continue to the auto-save and password
        // handling below. Every other code ends inside this block, either with a retry or with an
        // error dialog.
        if (errorCode != -5 && errorCode != -22 && errorCode != -39 && errorCode != -40) {
            // Code -41 retries the open on mainHandler with no passwords and mode 3, and shows no
            // error.
            if (errorCode == -41) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EvInterface interfaceEngine = EvInterface.getInterface();
                        interfaceEngine.IOpenEx(docInfo.path, null, null, 3, docInfo.rootPath, false, false);
                    }
                });
                return;
            }

            // These defaults apply until a case overrides them. For example, -33 gives
            // po_already_open with ALREADY_OPEN, and an unlisted code keeps the generic message
            // but reports ETC.
            int messageId = R.string.dm_file_open_err;
            OpenResult result = wrongPass;

            switch (errorCode) {
                case -50000:
                case -272:
                case -265:
                    messageId = R.string.dm_file_open_err_unsupport_file;
                    result = unsupported;
                    break;
                case -110:
                    // Code -110 asks the user through a dialog and shows no error. The positive
                    // button reopens with the first boolean flag set and the negative button
                    // reopens with the second one set.
                    this.docHost.showDialogWithArgs(DialogEvent.READ_ONLY_FONT
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                EvInterface interfaceEngine = EvInterface.getInterface();
                                                interfaceEngine.IOpenEx( docInfo.path, null, null, 0
                                                        ,docInfo.rootPath, true, false);
                                            }
                                        });
                                    } else if (which == DialogInterface.BUTTON_NEGATIVE)
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                EvInterface interfaceEngine = EvInterface.getInterface();
                                                interfaceEngine.IOpenEx( docInfo.path, null, null, 0, docInfo.rootPath, false, true);
                                            }
                                        });
                                }
                            }
                            , Boolean.FALSE);
                    return;
                case -33:
                    messageId = R.string.po_already_open;
                    result = OpenResult.ALREADY_OPEN;
                    break;
                case -25:
                    messageId = R.string.po_unsupported_encryption;
                    result = unsupported;
                    break;
                case -22:
                    break;
                case -7:
                    messageId = R.string.dm_document_edit_protect;
                    result = none;
                    break;
                case 32:
                    messageId = R.string.dm_file_open_err;
                    result = openFail;
                    break;
                case -5:
                    messageId = R.string.dm_open_password_error;
                    result = none;
                    break;
                case -4:
                    messageId = R.string.dm_file_open_err;
                    result = openFail;
                    break;
                case -3:
                case -2:
                    messageId = R.string.dm_file_open_err_unsupport_file;
                    result = unsupported;
                    break;
                case -1:
                case 0:
                    messageId = R.string.dm_file_open_err;
                    result = openFail;
                    break;
                case -40:
                    break;
                case -39:
                    messageId = R.string.dm_open_password_error;
                    result = none;
                    break;
                case -38:
                    // For document type 2 the document is reopened through openDocument with
                    // reloadAs true (flag 4) at the current bitmap size. Other types show the
                    // extension-mismatch message.
                    if (2 == docInfo.docType) {
                        // reopen the document with the extension it really has
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                openDocument(viewEngine.getBitmapWidth(), viewEngine.getBitmapHeight(), true);
                            }
                        });
                        return;
                    }
                    messageId = R.string.dm_file_open_err_ext_missmatch_file;
                    result = openFail;
                    break;
                default:
                    result = OpenResult.ETC;
                    break;
            }

            // The error dialog is shown unless the result is OPEN_FAIL, a listener exists and
            // reopenOnFail is false. For example, -4 under those conditions sends OPEN_FAIL to the
            // listener and shows no dialog, while -7 (result NONE) skips the listener and shows
            // the dialog.
            boolean exit = true;
            if (result != none) {
                if (AppState.getInstance().registry.openListener != null) {
                    AppState.getInstance().registry.openListener.onResult(result);
                    if (result == openFail) {
                        if (!AppState.getInstance().registry.config.reopenOnFail) {
                            exit = false;
                        }
                    }
                }
            }

            if (exit) {
                docHost.showDialogWithArgs(DialogEvent.ERROR_EXIT, messageId);
            }
            return;
        }

        // For auto-save documents the failure is appended to a log in the document's folder,
        // setting 214 is stored as 1, and the activity finishes. The path has to contain '/': for
        // example, /a/b/doc.docx gives folder /a/b and name /doc.docx, with the slash kept.
        if (docInfo.isAutoSave()) {
            int lastIndex = docInfo.path.lastIndexOf('/');
            String folder = docInfo.path.substring(0, lastIndex);
            String targetFileName = docInfo.path.substring( lastIndex );

            FileWriter fileWriter = null;

            try {
                fileWriter = new FileWriter(folder + "/AutoSaveLOG.txt", true);
                fileWriter.append("[AutoSave][")
                        .append(targetFileName)
                        .append("][Can't save document type]\n");
            } catch (IOException e) {
                UiUtils.logStackTrace(new Throwable().getStackTrace());
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException ignore) {
                        StringHelper.logStack();
                    }
                }
            }

            SettingsStore.getInstance().putInt(activity, 214, 1);
            activity.finish();
            return;
        }

        // Show a password dialog for document encryption.
        if (errorCode == -5) {
            // Only -5 switches on password mode. The flag is never switched off again.
            passwordRequired = true;
        }

        if (!passwordRequired) {
            // The cached password survives only when this instance has seen a -5.
            PasswordFragment.cachedPassword = null;
        }

        // useTAC is true for -39 and -40, and authFail is true for -22 and -40. For example, -40
        // sets both, -22 sets only authFail, and -5 sets neither.
        boolean useTAC = errorCode == -39 || errorCode == -40;
        boolean authFail = errorCode == -22 || errorCode == -40;
        if (authFail && AppState.getInstance().registry.openListener != null) {
            AppState.getInstance().registry.openListener.onResult(wrongPass);
        }

        // The window stops resizing for the keyboard before the password screen opens. Both flags
        // travel in the intent under the same keys that request 30 reads back.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        Intent intent = new Intent(activity, PasswordActivity.class);
        intent.putExtra("key_write_encrypted_doc", useTAC);
        intent.putExtra("key_auth_fail", authFail);
        this.docHost.showDialogWithIntent(DialogEvent.PASSWORD, intent, "password");
    }

    @Override
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointStructs) {
        // Forwards the point array as received.
        objectPointsListener.onObjectPoints(pointStructs);
    }

    @Override
    public void onOpenComplete() {
        UiUtils.logInfo("PhDocViewFunction","[onOpenComplete]");
        docHost.postEvent(DocumentEvent.ON_OPEN_COMPLETE, 0, 0, 0, 0);
    }

    @Override
    public void onPageMove(int movePos, int moveWidth, int moveStop) {
        // 문서 로딩중 (다음페이지 진입시 로딩바 노출되도록)
        if (moveStop == 6)
            ToastManager.instance.showResource(this.activity, R.string.dm_progress_loading);
        // Every move sets GUI callback 11 on the view before the host gets ON_PAGE_MOVE with the
        // raw position values.
        viewEngine.setGuiCallback(11);
        this.docHost.postEvent(DocumentEvent.ON_PAGE_MOVE, movePos, moveWidth, moveStop, 0);
    }

    @Override
    @TargetApi(29)
    public void onSaveDoc(int error) {
        UiUtils.logDebug("PhDocViewFunction", "[onSaveDoc] code : " + error);

        // On Android 10 or later with a user browser root URI, a save that returns 1 for a locked
        // document is copied into the user's tree through DocumentFile whenever its file lies
        // outside the app's storage roots.
        boolean hasBrowserRoot = AppState.getInstance().registry.config.strUserBrowserRootUri != null;
        boolean isAndroidQ = DisplayUtil.isAndroidQOrLater();

        if (isAndroidQ && hasBrowserRoot &&
                error == 1 &&
                docInfo.isLocked) {
            UiUtils.logInfo("PhDocViewFunction","[onSaveDoc] support Android 10");

            File targetFile = null;

            // The source is the temp name after a save, the temp path for remote documents, and
            // the document path otherwise.
            if (docInfo.isSaved) {
                targetFile = new ListableFile(docInfo.tempName);
            } else if (docInfo.isRemote) {
                targetFile = new ListableFile(docInfo.tempPath);
            } else {
                targetFile = new ListableFile(docInfo.path);
            }

            String convertedPath = targetFile.getAbsolutePath();

            if ( !(convertedPath.startsWith(StoragePaths.rootPath)         ||
                    convertedPath.startsWith(StoragePaths.tempWebPath)     ||
                    convertedPath.startsWith(StoragePaths.cachePath)       ||
                    convertedPath.startsWith(StoragePaths.defaultPath)) ) {

                // Outside the known roots, the copy reads a file with the same name from the
                // engine temp folder.
                targetFile = new ListableFile( StoragePaths.UserPaths.getTempEnginePath(),
                        targetFile.getName());

                UiUtils.logInfo("PhDocViewFunction","[onSaveDoc] convert path : [" +
                        convertedPath+"] to "+targetFile.getAbsolutePath());

                Uri userBrowserRoot = Uri.parse(AppState.getInstance().registry.config.strUserBrowserRootUri);

                DocumentFile rootDocFile = DocumentFile.fromTreeUri(activity.getApplicationContext(), userBrowserRoot);

                // Any existing file with this name in the tree is deleted and created again, so
                // the tree ends up with one fresh copy.
                DocumentFile writingFile = rootDocFile.findFile(targetFile.getName());
                if (writingFile != null && writingFile.exists()) {
                    writingFile.delete();
                    writingFile = null;
                }

                if (writingFile == null) {
                    writingFile = rootDocFile.createFile(
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                    UiUtils.getFileExtension(targetFile.getName())),
                            targetFile.getName());
                }

                ThrottledInputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = new ThrottledInputStream(targetFile.getPath());
                    outputStream =
                            activity.getContentResolver().openOutputStream(writingFile.getUri(), "w");
                    // Copy failures, including a null document from createFile, report the save
                    // below as a file write error.
                    FileUtils.copy(inputStream, outputStream);
                } catch (Exception e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                    error = -17;
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        UiUtils.logStackTrace(e.getStackTrace());
                    }
                }
            }

        }

        // While printing, a finished save only triggers PDF creation and returns, which skips the
        // save controller, the reply handler and the path listener.
        PrintController printController = adHelper.controller;
        boolean bPrintMode = (printController != null && printController.isPrinting());
        if (bPrintMode) {
            PrintController controller = adHelper.controller;
            if (controller != null) {
                controller.makePdf();
            }
            return;
        }

        // The save controller gets the final code, which includes any -17 set by the copy above.
        docEventHandler.onErrorResult(shareHelper, error);
        if (replyHandler != null) {
            // The waiting handler is cleared after its message so a later save does not signal it
            // a second time.
            replyHandler.sendEmptyMessage(1);
            replyHandler = null;
        }

        // Only a completed save (1 or -19, as in the save controllers) is reported as saved.
        if (AppState.getInstance().registry.pathListener != null && (error == 1 || error == -19)) {
            AppState.getInstance().registry.pathListener.onFileSaved(docInfo.path, docHost.saveRequested);
        }

        AppFeatures.Vendor vendor = AppFeatures.defaultConfig;

        AppFeatures.Vendor vendor2 = AppFeatures.defaultConfig;

        // This runs only for the first successful save of a new document while the cached password
        // is being kept. Clearing isNewDoc makes later saves skip it, and the action bar update is
        // posted to the current thread's looper.
        if((error == 1)
                && docInfo.isNewDoc
                && PasswordFragment.keepCachedPassword) {
            docInfo.isNewDoc = false;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    actionBarController.onAction(ActionEvent.UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT);
                }
            });
        }
    }

    @Override
    public void onSearchMode(int curCount, int total, int highlightStartPos, int highlightEndPos) {

        // Updates are delivered only while a search listener is attached. Each update resets the
        // view's sub mode to NORMAL.
        if(searchListener!=null) {
            ((FindReplaceBar)searchListener).onSearchStateChanged(curCount, total, highlightStartPos, highlightEndPos);
            docHost.documentView.setActionSubMode(FindState.NORMAL);
        }
    }

    @Override
    public void onTerminate() {
        UiUtils.logError("PhDocViewFunction", "[onTerminate]");

        // If the loader is printing, its print is cancelled; otherwise the open alert is
        // dismissed. autoSaveHolder has to be set here.
        if (((DocumentLoader) autoSaveHolder).isPrinting)
            ((DocumentLoader) autoSaveHolder).cancelPrint();
        else
            docHost.dismissAlertDelayed(DocumentCommand.OPEN);

        // After 100 ms, a locked document is unlocked and, if loading had not completed, the
        // truncated-document error is shown. An unlocked document gets a search-alert dismissal
        // 2000 ms later and, if loading had not completed, the not-enough-memory error.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (docInfo.isLocked) {
                    docInfo.isLocked = false;
                    if (!docHost.loadComplete) {
                        docHost.showDialogWithArgs(DialogEvent.ERROR_EXIT, R.string.dm_open_document_truncated);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            docHost.dismissAlertDelayed(DocumentCommand.SEARCH);
                        }
                    }, 2000L);
                    if (!docHost.loadComplete) {
                        docHost.showDialogWithArgs(DialogEvent.ERROR_EXIT, R.string.cm_not_enough_memory);
                    }
                }
            }
        }, 100L);
    }

    @Override
    public void onTotalLoadComplete() {
        UiUtils.logInfo("PhDocViewFunction","[onTotalLoadComplete]");
        docHost.postEvent(DocumentEvent.ON_TOTOAL_LOAD_COMPLETE, 0, 0, 0, 0);
    }

    /**
     * Flips webMode on every call, but only document types 1 and 6 tell the engine and the action
     * bar. Leaving web mode selects print mode and sends DOC_REFLOW with TRUE; entering it selects
     * web mode and sends FALSE. Type 5 is set to view mode 6 on every toggle, whichever direction
     * it goes.
     */
    public final void toggleWebMode() {
        ActionEvent action = ActionEvent.DOC_REFLOW;
        if (this.webMode) {
            this.webMode = false;
            switch (docInfo.docType) {
                case 1:
                case 6:
                    EvInterface.getInterface().ISetPrintMode();
                    actionBarController.onAction(action, Boolean.TRUE);

            }
        }
        else {
            this.webMode = true;
            switch (docInfo.docType) {
                case 1:
                case 6:
                    EvInterface.getInterface().ISetWebMode();
                    actionBarController.onAction(action, Boolean.FALSE);
            }
        }

        if (docInfo.docType == 5) {
            EvInterface.getInterface().ISetViewMode(6);
        }
    }

    public void applyPenColor(Intent data) {
        // A missing colour extra gives 0. The colour is applied only while the pen option panel is
        // the active mode.
        int color = data.getIntExtra("color_value", 0);
        PenDrawOptionsView penDrawOptionsView = (PenDrawOptionsView)activity.findViewById(R.id.freedraw_pendraw_option);

        if (docHost.getActionMode() == EditorMode.PEN_OPTION) //펜 옵션창이 오픈되어 있는 경우
            penDrawOptionsView.setOtherColor(color);
    }

    public void showFileInfo() {
        Intent intent;
        // Tablets open an activity and other devices open the dialog class. The same test at the
        // end decides whether startActivity or the host's dialog call is used.
        if ( DisplayUtil.isTablet(activity) ) {
            intent = new Intent(activity, FileInfoViewActivity.class);
        } else {
            intent = new Intent(activity, FileInfoViewDialog.class);
        }

        intent.putExtra("key_current_file", docInfo.path);

        int docType = docInfo.docType;
        // Type 5 adds only its type. Types 1, 2, 3, 6 and 7 add page and word counts from the
        // engine summary plus character, paragraph, line and word statistics. Any other type sends
        // only the path.
        switch (docType) {
            case 5: {
                intent.putExtra("key_current_file_doc_type", docType);
                break;
            }

            case 1:
            case 2:
            case 3:
            case 6:
            case 7: {
                EV.SUMMARY_DATA evData = EvInterface.getInterface().IGetSummaryData();

                intent.putExtra("key_current_file_doc_type", docInfo.docType);
                intent.putExtra("key_current_file_doc_page", evData.nPage);
                intent.putExtra("key_current_file_doc_words", evData.nWords);

                EV.WORD_COUNT_STATISTICS statData = EvInterface.getInterface().IGetWordCountStatistics(true);

                intent.putExtra("key_current_file_doc_char_no_space", statData.nCharWithoutSpaceCnt);
                intent.putExtra("key_current_file_doc_char_space", statData.nCharCnt);
                intent.putExtra("key_current_file_doc_short", statData.nParaCnt);
                intent.putExtra("key_current_file_doc_line", statData.nLineCnt);
                intent.putExtra("key_current_file_doc_select_word", statData.nWordCnt);
                break;
            }
        }

        if ( DisplayUtil.isTablet(activity) ) {
            docHost.startActivity(intent);
        } else {
            docHost.showDialogWithIntent(DialogEvent.FILE_INFO_VIEW, intent, "fileinfoview");
        }

    }

    @TargetApi(29)
    public void openDocument(int width, int height, boolean reloadAs) {
        // The orientation becomes 1 for landscape and 0 otherwise, and is passed to IOpen.
        int bRotate = activity.getResources().getConfiguration().orientation;

        bRotate = ((bRotate == Configuration.ORIENTATION_LANDSCAPE) ? 1:0);// Landscape : 1, Portrait : 0
        int nScreenResolution = DisplayUtil.getScreenDpi(activity.getResources()); // evInterface -> appDpi

        int flag = 0;
        if (reloadAs) {
            // Flag 4 marks a reload requested by a -38 failure; a normal open passes 0.
            flag = 4;
        }

        PageSurfaceView.FpsCounter fps
                = viewEngine.getFPS();
        System.currentTimeMillis();
        // On Android 10 and later, the content URI of the document is registered against its path
        // before IOpen when one exists.
        if (DisplayUtil.isAndroidQOrLater() &&
                docInfo.fileUri != null) {
            EvInterface.getInterface().ISetUriPath( docInfo.path,
                    docInfo.fileUri.toString());
        }

        EvInterface.getInterface().IOpen(docInfo.path, width, height , flag, nScreenResolution, bRotate, docInfo.rootPath, docInfo.bookmarkPath);
        // time log
        UiUtils.logTimeEnd("IOpen", docHost.mOnCreateStartTime);
    }

    public void initNativeHandle(){
        // A handle already stored on the engine interface is reused, so a new one is allocated
        // only when the stored value is 0.
        if (EvInterface.getInterface().getNativeInterfaceHandle() == 0) {
            EvInterface.getInterface().setNativeInterfaceHandle( EvInterface.getInterface().IInitInterfaceHandleAddress() );
        }
    }

    /**
     * Needs activity, docInfo and docHost set first, which is why the constructor calls it after
     * copying them.
     */
    public void initHelpers(){
        this.clipboardHelper = new ClipboardHelper(activity, docInfo);
        this.docEventHandler = new SaveController(this.docHost);
    }

    public void resetClipboard(String clipboard){
        if(this.clipboardHelper != null) {
            this.clipboardHelper.setText(null);
        }
    }

    public final void startUpload() {
        boolean networkConnected = false;
        // Upload is offered only when the active network reports connected. A missing
        // ConnectivityManager or NetworkInfo counts as offline and shows the no-network dialog
        // instead.
        ConnectivityManager conManager = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null) {
            NetworkInfo netInfo = conManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                networkConnected = true;
            }
        }
        if (networkConnected)
        {
            this.docHost.showDialogWithArgs(DialogEvent.DOORAY_UPLOAD, this.saveClickListener);
        } else
            this.docHost.showDialogWithArgs(DialogEvent.NETWORK_NOT_CONNECTION);
    }

    /**
     * Only the positive button acts: it clears savePending and sends ON_SAVE to the save
     * controller.
     */
    public DialogInterface.OnClickListener saveClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (which == DialogInterface.BUTTON_POSITIVE)
            {
                savePending = false;
                docEventHandler.onCommand(DocumentEvent.ON_SAVE);
            }
        }
    };

    /**
     * Positive starts an upload (which checks the network first), neutral finishes every
     * registered activity, and negative does nothing.
     */
    public DialogInterface.OnClickListener uploadClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE)
            {
                startUpload();
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                ActivityRegistry.getInstance().finishAll();
            }
        }
    };

    /**
     * The new orientation is forwarded only when an action bar controller exists.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (actionBarController != null)
            actionBarController.onOrientationChanged(newConfig.orientation);
    }
}
