/*
 * Routes editing commands, document events, engine callbacks and activity results for an editable
 * document view, and keeps the edit panel manager that owns every formatting panel. Insert,
 * export, background and hyperlink commands each build a fresh handler, store it in passwordHelper
 * and launch it, and handleActivityResult later passes the picker's Intent back to that same
 * handler. Panel visibility is driven through mPanelHandler, and opening an object panel posts
 * pendingRunnable on postHandler after setting selectedIndex. initHelpers must run before any
 * clipboard method, because it creates clipboardHelper. release tears down every panel and nulls
 * mEditPanelManager, so it must be the last call on this object. openDocument picks a
 * new-document, template or ordinary open path from the document state's intCmd value.
 */
package app.docedit.function;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.text.TextUtils;
import android.widget.PopupWindow;

import app.dialog.DialogEvent;
import app.dialog.ResultEvent;
import app.settings.SettingsStore;
import app.toast.ToastManager;
import app.database.AppFeatures;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.doc.session.EngineCommand;
import app.doc.session.OfficeDocumentState;
import app.editor.overlay2.EditorCropManager;
import app.docview.ui.ViewerFragment;
import app.document.toolbar.items.ActionEvent;
import app.clipboard.ClipboardHelper;
import app.insert.media.ImageInsert;
import app.insert.media.CameraInsertHandler;
import app.insert.media.PageBackgroundCommand;
import app.insert.media.InsertHyperlinkCommand;
import app.insert.media.BaseMediaHandler;
import app.insert.media.TableInsert;
import app.insert.media.VideoInsert;
import app.document.save.SaveAsCommand;
import app.editor.core.DocumentFragmentBase;
import app.editor.control.EditorController;
import app.sheet.cf.SheetFragment;
import app.slide.ui.PptMainFragment;
import app.editor.ArrayRes;
import app.editor.IdRes;
import app.editor.StringRes;
import app.editor.panel.EditPanelMain;
import app.editor.panel.EditPanelPopupWindow;
import app.editor.caret.InlinePopup;
import app.docs.DocTypeManager;
import app.chart2.SheetNumberFormat;
import app.chart2.TableController;
import app.storage.StoragePaths;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.document.slide.SlideDragNDropHorizontalListView;
import com.privenex.document.slide.SlideDragNDropListView;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.ole.OleActivity;
import com.privenex.office.ole.OleSheetActivity;

/**
 * Engine edit callbacks arrive through EvListener.EngineEditListener, and the same instance also
 * receives UI actions and document events from its host, so both paths share the fields below.
 */
public class DocEditFunction extends DocViewExtension implements EvListener.EngineEditListener
{
    /**
     * Holds the panel type that getObjectPanelType returned in DOC_PANEL_SHOW. It is written just
     * before pendingRunnable is posted and keeps its last value until the next object panel
     * request.
     */
    public int       selectedIndex  = 0;
    /**
     * Created lazily the first time an object panel is requested. release removes any queued
     * pendingRunnable from it and then drops it.
     */
    public Handler   postHandler    = null;
    /**
     * Built once as a PanelSwitchTask and reused for every later object panel request, so only one
     * instance ever exists per function object.
     */
    public Runnable  pendingRunnable  = null;
    /**
     * Created in the constructor and set to null in release. Most methods here dereference it
     * directly, so they rely on release not having run yet.
     */
    public EditPanelMain mEditPanelManager;
    /**
     * Choice 0 is the image picker when the dialog lists the gallery first, else the camera.
     * Choice 1 always requests the camera, and any other index does nothing.
     */
    public DialogInterface.OnClickListener cameraOrImageListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Defaults to the camera command. Case 1 always uses it, and case 0 uses it only while
            // scrolling is disabled.
            EngineCommand docEvent = EngineCommand.DOC_INSERT_CAMERA;
            switch ( which ) {
                case 0:
                    // With scrolling disabled, choice 0 sends the camera command with a single
                    // true argument. With scrolling enabled, it sends the image insert command
                    // with (true, false). Either way the new handler ends up in passwordHelper.
                    if( ! AppFeatures.isScrollEnabled() )
                        DocEditFunction.this.executeDocCommand( docEvent, true );
                    else
                        DocEditFunction.this.executeDocCommand( EngineCommand.DOC_INSERT_IMAGE, true, false );
                    break;
                case 1:
                    DocEditFunction.this.executeDocCommand( docEvent, true );
                    break;
            }
        }
    };

    /**
     * Both queries delegate to clipboardHelper, which initHelpers creates, so they are only valid
     * after initHelpers has run.
     */
    public boolean hasStoredClipboard() {
        return clipboardHelper.hasStoredData();
    }

    public boolean canPasteText() {
        return clipboardHelper.hasClipboardText();
    }

    /**
     * The hide is queued as message 1 on mPanelHandler rather than done inline, so it runs on a
     * later turn of the handler's looper. When dismiss is true, focus moves to the document view
     * at once, before the queued hide runs.
     */
    public void dismissPanel(boolean dismiss)
    {
        // The hide is only queued while a panel is showing, but the focus change below happens
        // regardless. For example, dismissPanel(true) with no panel open just refocuses the
        // document view.
        if ( mEditPanelManager.isPanelShowing() == true )
        {
            mPanelHandler.sendEmptyMessage(1);
        }
        if ( true == dismiss ) {
            mEditPanelManager.focusToDocView();
        }
    }

    /**
     * The panel manager is built from the same docHost passed to the base class.
     */
    public DocEditFunction( DocumentFragmentBase host )
    {
        super( host );
        mEditPanelManager = new EditPanelMain( docHost );
    }

    /**
     * Reads the current cell number format and table info from their shared singletons and returns
     * 6 when both agree on a table selection, otherwise 5. For example, when tableInfo.isTable is
     * false, the format is never checked and the result is 5.
     */
    public final int getPanelType()
    {
        int panelType;
        SheetNumberFormat.CellFormat cellFormat = SheetNumberFormat.getInstance().getCurrentFormat();
        TableController.TableInfo tableInfo = TableController.getInstance().getTableInfo();
        // Both conditions must hold. A table whose range does not match the current format's
        // positive pattern still gives panel type 5.
        boolean selectCell = tableInfo.isTable && cellFormat.positiveFormat.matches(tableInfo.range);

        if( selectCell )
            panelType = 6;
        else
            panelType = 5;
        return panelType;
    }

    @Override
    public void release()
    {
        // Everything below is skipped when release has already run, because mEditPanelManager is
        // then null. This makes a second call only reach the handler cleanup and super.release.
        EditPanelMain panelManager = mEditPanelManager;
        if (panelManager != null)
        {
            EditPanelPopupWindow panelPopup = panelManager.popupPanel;
            if (panelPopup != null) {
                // The current popup window is held in a static field shared across instances. It
                // is dismissed and cleared only when this manager still owns a popupPanel.
                PopupWindow activeWindow = EditPanelPopupWindow.current;
                if (activeWindow != null) {
                    activeWindow.dismiss();
                    EditPanelPopupWindow.current = null;
                }
                // The popup's activity and host references are dropped, so the popup object no
                // longer points back at the fragment or activity.
                panelPopup.activity = null;
                panelPopup.host = null;
                panelManager.popupPanel = null;
            }
            // Each panel is released and then nulled, and panels that were never opened are null
            // and skipped. A new panel field added to EditPanelMain needs its own block here, and
            // one in the locale-change case of executeDocCommand, to be torn down and relabelled.
            if (panelManager.textPanelA != null) {
                panelManager.textPanelA.release();
                panelManager.textPanelA = null;
            }
            if (panelManager.paragraphPanelA != null) {
                panelManager.paragraphPanelA.release();
                panelManager.paragraphPanelA = null;
            }
            if (panelManager.alignPanel != null) {
                panelManager.alignPanel.release();
                panelManager.alignPanel = null;
            }
            if (panelManager.imagePanel != null) {
                panelManager.imagePanel.release();
                panelManager.imagePanel = null;
            }
            if (panelManager.tableStyle2Panel != null) {
                panelManager.tableStyle2Panel.release();
                panelManager.tableStyle2Panel = null;
            }
            if (panelManager.videoPanel != null) {
                panelManager.videoPanel.release();
                panelManager.videoPanel = null;
            }
            if (panelManager.tableStylePanel != null) {
                panelManager.tableStylePanel.release();
                panelManager.tableStylePanel = null;
            }
            if (panelManager.chartPanel != null) {
                panelManager.chartPanel.release();
                panelManager.chartPanel = null;
            }
            if (panelManager.tablePanelB != null) {
                panelManager.tablePanelB.release();
                panelManager.tablePanelB = null;
            }
            if (panelManager.shapeStyle2007PanelA != null) {
                panelManager.shapeStyle2007PanelA.release();
                panelManager.shapeStyle2007PanelA = null;
            }
            if (panelManager.drawingStylePanel != null) {
                panelManager.drawingStylePanel.release();
                panelManager.drawingStylePanel = null;
            }
            if (panelManager.textPanelC != null) {
                panelManager.textPanelC.release();
                panelManager.textPanelC = null;
            }
            if (panelManager.paragraphPanelB != null) {
                panelManager.paragraphPanelB.release();
                panelManager.paragraphPanelB = null;
            }
            if (panelManager.tablePanelA != null) {
                panelManager.tablePanelA.release();
                panelManager.tablePanelA = null;
            }
            if (panelManager.numberPanel != null) {
                panelManager.numberPanel.release();
                panelManager.numberPanel = null;
            }
            if (panelManager.shapeStyleThumbnailPanelA != null) {
                panelManager.shapeStyleThumbnailPanelA.release();
                panelManager.shapeStyleThumbnailPanelA = null;
            }
            if (panelManager.stylePanel != null) {
                panelManager.stylePanel.release();
                panelManager.stylePanel = null;
            }
            if (panelManager.multiArrangePanel != null) {
                panelManager.multiArrangePanel.release();
                panelManager.multiArrangePanel = null;
            }
            if (panelManager.imageStylePanel != null) {
                panelManager.imageStylePanel.release();
                panelManager.imageStylePanel = null;
            }
            if (panelManager.textPanelD != null) {
                panelManager.textPanelD.release();
                panelManager.textPanelD = null;
            }
            if (panelManager.paragraphPanelC != null) {
                panelManager.paragraphPanelC.release();
                panelManager.paragraphPanelC = null;
            }
            if (panelManager.shapeFormatPanelA != null) {
                panelManager.shapeFormatPanelA.release();
                panelManager.shapeFormatPanelA = null;
            }
            if (panelManager.shapeReplacePanel != null) {
                panelManager.shapeReplacePanel.release();
                panelManager.shapeReplacePanel = null;
            }
            if (panelManager.shapeFormatPanelB != null) {
                panelManager.shapeFormatPanelB.release();
                panelManager.shapeFormatPanelB = null;
            }
            if (panelManager.shapeStyleThumbnailPanelB != null) {
                panelManager.shapeStyleThumbnailPanelB.release();
                panelManager.shapeStyleThumbnailPanelB = null;
            }
            if (panelManager.lineStylePanelB != null) {
                panelManager.lineStylePanelB.release();
                panelManager.lineStylePanelB = null;
            }
            if (panelManager.arrangePanel != null) {
                panelManager.arrangePanel.release();
                panelManager.arrangePanel = null;
            }
            if (panelManager.textPanelE != null) {
                panelManager.textPanelE.release();
                panelManager.textPanelE = null;
            }
            if (panelManager.paragraphPanelD != null) {
                panelManager.paragraphPanelD.release();
                panelManager.paragraphPanelD = null;
            }
            if (panelManager.shapeFormatPanelC != null) {
                panelManager.shapeFormatPanelC.release();
                panelManager.shapeFormatPanelC = null;
            }
            if (panelManager.lineStylePanelA != null) {
                panelManager.lineStylePanelA.release();
                panelManager.lineStylePanelA = null;
            }
            if (panelManager.shapeReplacePanelB != null) {
                panelManager.shapeReplacePanelB.release();
                panelManager.shapeReplacePanelB = null;
            }
            if (panelManager.sheetPanelB != null) {
                panelManager.sheetPanelB.release();
                panelManager.sheetPanelB = null;
            }
            if (panelManager.repeatPanel != null) {
                panelManager.repeatPanel.release();
                panelManager.repeatPanel = null;
            }
            if (panelManager.shapeFormatPanelE != null) {
                panelManager.shapeFormatPanelE.release();
                panelManager.shapeFormatPanelE = null;
            }
            if (panelManager.chartLayoutPanel != null) {
                panelManager.chartLayoutPanel.release();
                panelManager.chartLayoutPanel = null;
            }
            if (panelManager.sheetPanel != null) {
                panelManager.sheetPanel.release();
                panelManager.sheetPanel = null;
            }
            if (panelManager.chartStylePanel != null) {
                panelManager.chartStylePanel.release();
                panelManager.chartStylePanel = null;
            }
            if (panelManager.shapeFormatPanelD != null) {
                panelManager.shapeFormatPanelD.release();
                panelManager.shapeFormatPanelD = null;
            }
            if (panelManager.shapeStyle2007PanelB != null) {
                panelManager.shapeStyle2007PanelB.release();
                panelManager.shapeStyle2007PanelB = null;
            }
            if (panelManager.lineQuickStylePanelA != null) {
                panelManager.lineQuickStylePanelA.release();
                panelManager.lineQuickStylePanelA = null;
            }
            if (panelManager.lineQuickStylePanelB != null) {
                panelManager.lineQuickStylePanelB.release();
                panelManager.lineQuickStylePanelB = null;
            }
            if (panelManager.symbolInsertPanel != null) {
                panelManager.symbolInsertPanel.release();
                panelManager.symbolInsertPanel = null;
            }
            if (panelManager.shapeStylePanel != null) {
                panelManager.shapeStylePanel.release();
                panelManager.shapeStylePanel = null;
            }
            // Clearing the listeners before dropping the animations means an animation still
            // running cannot call its listener once the manager is gone.
            if (panelManager.hideAnimation != null) {
                panelManager.hideAnimation.setAnimationListener(null);
                panelManager.hideAnimation = null;
            }
            if (panelManager.showAnimation != null) {
                panelManager.showAnimation.setAnimationListener(null);
                panelManager.showAnimation = null;
            }
            // The panel root, the tab group, the five tab views and the tab listener are dropped
            // last, after the panels that may still reference them have been released.
            panelManager.panelRoot = null;
            panelManager.tabGroup = null;
            panelManager.tabItem1 = null;
            panelManager.tabItem2 = null;
            panelManager.tabItem3 = null;
            panelManager.tabItem4 = null;
            panelManager.tabItem5 = null;
            panelManager.tabCheckListener = null;
            // From here on, dismissPanel, handleAction 19, the panel cases of executeDocCommand,
            // onPptInsertChart and applyPenColor must not be called on this object.
            mEditPanelManager = null;
        }

        if (postHandler != null)
        {
            // The queued runnable is removed before postHandler is dropped, so a panel switch
            // posted just before release cannot run afterwards.
            if (pendingRunnable != null)
                postHandler.removeCallbacks(pendingRunnable);

            postHandler = null;
        }

        if (pendingRunnable != null) {
            pendingRunnable = null;
        }
        // The base class is released only after this class has cleared its own panels and
        // callbacks.
        super.release();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object. Only
     * what == 1 is handled, and any other message is ignored.
     */
    public Handler mPanelHandler = new Handler() {
        public void handleMessage(Message msg)
        {
            switch( msg.what ) {
                case 1:
                    // A hide message queued before release can still be delivered after it,
                    // because this handler is not cleared. The null check turns such a message
                    // into a no-op.
                    if (mEditPanelManager != null)
                        mEditPanelManager.hidePanel();
                    break;
            }
        };
    };

    /**
     * Both helpers are rebuilt from the current activity, document info and docHost on each call.
     */
    @Override
    public void initHelpers()
    {
        clipboardHelper = new ClipboardHelper(activity, docInfo);
        docEventHandler = new SaveAsCommand(docHost);
    }

    /**
     * Maps the object under the current gesture to an edit panel type, where -1 means no panel.
     * Some of the -1 cases also show a toast explaining why. The result is used both to open a
     * panel and, in executeDocCommand, as an index into lastTabByType.
     */
    public int getObjectPanelType()
    {
        int nObjectType = ((ViewerFragment)docHost).evView.getGestureObjectType();

        switch ( nObjectType ) {
            case 0: {
                // Type 0 means no object is selected, so the caret state decides the result. A
                // bCaret value other than 1 or 2 shows the no-object toast and returns -1.
                int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                if (bCaret != 1 && bCaret != 2) {
                    ToastManager.instance.show(activity, StringRes.dm_no_object);
                    return -1;
                }
                // For example, doc type 3 with bCaret 1 gives panel 1. Doc type 3 with bCaret 2
                // fails the checks below and returns -1. Doc type 2 defers to getPanelType and
                // returns 5 or 6.
                if (docInfo.docType == 3 && bCaret == 1)
                    return 1;
                int docType = docInfo.docType;
                if (docType == 1 || docType == 6)
                    return 1;
                if (docType == 2)
                    return getPanelType();
                return -1;
            }
            case 1:
            case 2:
            case 11:
            case 12:
                // These four object types share one rule: doc type 2 uses the table and cell check
                // in getPanelType, and any other doc type uses panel 12.
                if (docInfo.docType == 2)
                    return getPanelType();
                return 12;
            case 3:
                return 1;
            case 4:
            case 27:
                return 12;
            case 5:
            case 25:
                return 2;
            case 6:
            case 15:
            case 17:
            case 196:
                return 4;
            case 7:
            case 18:
                return 3;
            case 8:
                return 11;
            case 9:
            case 96:
                return 9;
            case 10:
                return 8;
            case 14:
                // Types 14, 19 and 20 each show their own toast and return -1, so no panel opens
                // for them.
                ToastManager.instance.show(activity, StringRes.dm_ole_object_not_panel);
                return -1;
            case 16:
                return 16;
            case 19:
                ToastManager.instance.show(activity, StringRes.dm_pen_object_not_panel);
                return -1;
            case 20:
                ToastManager.instance.show(activity, StringRes.dm_no_object);
                return -1;
            case 113: {
                // multiple selection: the panel depends on whether all selected objects share one type
                EditorCropManager cropMgr = ((ViewerFragment)docHost).evView.getGestureProc().editState;
                // The tests run in a fixed order and the first one that passes wins. Every point
                // of type 6 or 7 gives 14, for example a mix of 6 and 7. Every point of type 9
                // gives 15, every point of type 5 gives 19, every point of type 16 gives 16, and
                // any other mix gives 13. With size 0, the first loop never fails, so the result
                // is 14.
                boolean allMatch = true;
                for (int i = 0; i < cropMgr.pointInfo.size; i++) {
                    if (cropMgr.pointInfo.points[i].nObjectType != 6 &&
                            cropMgr.pointInfo.points[i].nObjectType != 7) {
                        allMatch = false;
                        break;
                    }
                }
                if (allMatch)
                    return 14;

                allMatch = true;
                for (int i = 0; i < cropMgr.pointInfo.size; i++) {
                    if (cropMgr.pointInfo.points[i].nObjectType != 9) {
                        allMatch = false;
                        break;
                    }
                }
                if (allMatch)
                    return 15;

                allMatch = true;
                for (int i = 0; i < cropMgr.pointInfo.size; i++) {
                    if (cropMgr.pointInfo.points[i].nObjectType != 5) {
                        allMatch = false;
                        break;
                    }
                }
                if (allMatch)
                    return 19;

                allMatch = true;
                for (int i = 0; i < cropMgr.pointInfo.size; i++) {
                    if (cropMgr.pointInfo.points[i].nObjectType != 16) {
                        allMatch = false;
                        break;
                    }
                }
                if (!allMatch)
                    return 13;
                return 16;
            }
            default:
                return -1;
        }
    }

    @Override
    public void handleAction(int command, Object... params)
    {
        switch ( command )
        {
            case 2: {
                // Each of these commands keeps its handler in passwordHelper, so
                // handleActivityResult can pass the picker's result back to it. Starting another
                // command replaces it.
                DocExportHandler mediaHandler = new DocExportHandler( docHost );
                passwordHelper = mediaHandler;
                // params are passed through to the export handler unchanged, so their meaning is
                // defined by DocExportHandler.launchExport.
                mediaHandler.launchExport( params );
                break;
            }
            case 118: {
                ImageInsert imageInsert = new ImageInsert( docHost );
                passwordHelper = imageInsert;
                // Unlike the image insert command in executeDocCommand, this action launches
                // ImageInsert with the fixed arguments (FALSE, TRUE) instead of the caller's
                // params.
                imageInsert.launchExport( Boolean.FALSE, Boolean.TRUE );
                break;
            }
            case 326: {
                // shareHelper is replaced on every share action, and its handler is passed to the
                // share dialog together with the host's document info and the value 60.
                shareHelper = new ShareHandler( docHost );
                AppFeatures.Vendor vendor = AppFeatures.CURRENT_VENDOR;
                docHost.showDialogWithArgs( DialogEvent.SHARE, 60, shareHelper.handler, docHost.docInfo );
                break;
            }
            case 329: {
                PageBackgroundCommand backgroundCommand = new PageBackgroundCommand( docHost );
                passwordHelper = backgroundCommand;
                backgroundCommand.launchExport();
                break;
            }
            case 18:
                // Commands 18 and 23 route through executeDocCommand, so the table or image
                // handler is stored in passwordHelper exactly as for the matching engine commands.
                executeDocCommand( EngineCommand.DOC_INSERT_TABLE, params );
                break;
            case 19:
                // Shows the edit panel with arguments (0, 1). This dereferences mEditPanelManager
                // without a null check.
                mEditPanelManager.showPanel( 0, 1 );
                break;
            case 23:
                executeDocCommand( EngineCommand.DOC_INSERT_IMAGE, params );
                break;
            case 24:
                // The camera command receives Boolean.FALSE as its only parameter, while the
                // camera choice in cameraOrImageListener passes true.
                executeDocCommand( EngineCommand.DOC_INSERT_CAMERA, Boolean.FALSE );
                break;
            default:
                super.handleAction( command, params );
                break;
        }
    }

    @Override
    public void handleEvent(DocumentEvent event, Object... params)
    {
        // Every insert-blank event first dismisses the inline popup held by the gesture processor.
        // This assumes docHost is a ViewerFragment and that its sheetView is an InlinePopup.
        if (event == DocumentEvent.ON_INSERT_BLANK_IMAGE || event == DocumentEvent.ON_INSERT_BLANK_GALLERY
                || event == DocumentEvent.ON_INSERT_BLANK_MOVIE || event == DocumentEvent.ON_INSERT_BLANK_CAMERA
                || event == DocumentEvent.ON_INSERT_BLANK_VIDEO || event == DocumentEvent.ON_INSERT_BLANK_TABLE
                || event == DocumentEvent.ON_INSERT_BLANK_CHART) {
            ((InlinePopup) ((ViewerFragment)docHost).evView.getGestureProc().sheetView).dismiss();
        }

        // Switches on the enum ordinal, so these case numbers depend on the declaration order of
        // DocumentEvent. Reordering or inserting constants there silently reroutes these events.
        switch ( event.ordinal() )
        {
            case 9:
                // The panel is hidden without moving focus to the document view, and then the
                // clipboard is pasted in mode 0 for the host's document type.
                dismissPanel(false);
                clipboardHelper.paste(docHost.docInfo.docType, 0);
                break;

            case 20:
                // Opens the insert-image choice dialog in "blank" mode. The user's choice comes
                // back through cameraOrImageListener, which calls executeDocCommand.
                docHost.showDialogWithArgs(ResultEvent.INSERT_IMAGE, "blank", cameraOrImageListener);
                break;

            case 21:
                executeDocCommand(EngineCommand.DOC_INSERT_IMAGE, params);
                break;

            case 22:
                // Movie and video insert events map to separate engine commands, but
                // executeDocCommand handles both with VideoInsert.
                executeDocCommand(EngineCommand.DOC_INSERT_MOVIE, params);
                break;

            case 23:
                executeDocCommand(EngineCommand.DOC_INSERT_CAMERA, params);
                break;

            case 24:
                executeDocCommand(EngineCommand.DOC_INSERT_VIDEO, params);
                break;

            case 25:
                executeDocCommand(EngineCommand.DOC_INSERT_TABLE, params);
                break;

            case 26:
                // Shows the edit panel with arguments (26, 0).
                mEditPanelManager.showPanel(26, 0);
                break;

            default:
                super.handleEvent(event, params);
                break;
        }
    }

    @Override
    public void executeDocCommand(EngineCommand event, Object... params)
    {
        DocumentEvent backgroundChanged = DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED;
        switch ( event )
        {
            case DOC_INSERT_IMAGE: {
                // Every insert case creates a new handler and assigns it to passwordHelper before
                // launching it. If launching happened first, a result returning early would reach
                // the previous handler instead.
                ImageInsert imageInsert = new ImageInsert( docHost );
                passwordHelper = imageInsert;
                imageInsert.launchExport( params );
                break;
            }

            case DOC_INSERT_MOVIE:
            case DOC_INSERT_VIDEO: {
                VideoInsert videoInsert = new VideoInsert( docHost );
                passwordHelper = videoInsert;
                videoInsert.launchExport( params );
                break;
            }

            case DOC_INSERT_CAMERA: {
                CameraInsertHandler cameraInsert = new CameraInsertHandler( docHost );
                passwordHelper = cameraInsert;
                cameraInsert.launchExport( params );
                break;
            }

            case DOC_INSERT_TABLE: {
                TableInsert tableInsert = new TableInsert( docHost );
                passwordHelper = tableInsert;
                tableInsert.launchExport( params );
                break;
            }

            case DOC_EDIT_HYPERLINK: {
                InsertHyperlinkCommand hyperlinkCommand = new InsertHyperlinkCommand( docHost );
                passwordHelper = hyperlinkCommand;
                hyperlinkCommand.launchExport( params );
                break;
            }

            case DOC_PANEL_HIDE:
                // params[0] must be an Integer. A positive value also moves focus to the document
                // view, while zero or a negative value only queues the hide.
                dismissPanel( (((Integer)params[0]).intValue() > 0 ) ? true:false );
                break;

            // params[0] > 0 asks for the panel to stay shown. Object type 3 hides the highlight controls
            // in the font panel, and every other type shows them again.
            case DOC_PANEL_HIDE_COMPONENT: {
                // Like DOC_PANEL_HIDE, params[0] must be an Integer, and isShow is true only for a
                // positive value.
                boolean isShow = (((Integer)params[0]).intValue() > 0) ? true : false;

                if( (mEditPanelManager != null) ) {
                    // setHighlightVisible(true) is called only when the gesture object type is 3,
                    // and every other type calls setHighlightVisible(false). Nothing changes when
                    // textPanelA has not been created yet.
                    if(((ViewerFragment)docHost).evView.getGestureObjectType() != 3)
                    {
                        if (mEditPanelManager.textPanelA != null)
                        {
                            mEditPanelManager.textPanelA.setHighlightVisible(false);
                        }
                    }
                    else
                    {
                        if (mEditPanelManager.textPanelA != null)
                        {
                            mEditPanelManager.textPanelA.setHighlightVisible(true);
                        }
                    }

                    // Nothing more happens unless a panel is showing. A false isShow queues a
                    // hide. A true isShow acts only for panel doc type 18, where a -1 panel type
                    // queues a hide and any other type resets that type's remembered tab. For
                    // example, object type 8 gives panel 11, so lastTabByType[11] becomes 0.
                    if( mEditPanelManager.isPanelShowing() == true ) {
                        if( isShow == false )
                            mPanelHandler.sendEmptyMessage(1);
                        else {
                            if( 18 == mEditPanelManager.docType ) {
                                int nObjectPanelType = getObjectPanelType();
                                if (-1==nObjectPanelType)
                                    mPanelHandler.sendEmptyMessage(1);
                                else
                                    mEditPanelManager.lastTabByType[nObjectPanelType] = 0;
                            }
                        }
                    }
                }
                break;
            }

            case DOC_PANEL_SHOW: {
                // The background-changed event is posted before the toggle check, so it is sent
                // both when this call opens a panel and when it closes one.
                docHost.postEvent( backgroundChanged, 0,0,0,0);
                int nWhat = (Integer)params[0];
                // The command toggles the panel. When a panel is already showing, it is dismissed
                // and nothing is opened.
                if( mEditPanelManager != null && mEditPanelManager.isPanelShowing() ) {
                    dismissPanel(false);
                    break;
                }
                ((ViewerFragment)docHost).evView.clearFocus();
                // Doc type 2 also asks the host to hide its sheet keypad before a panel opens.
                if( docHost.docInfo.docType == 2 ) {
                    docHost.postEvent( DocumentEvent.ON_SHEET_HIDE_KEYPAD, 0,0,0,0,0);
                }
                int nObjectPanelType = -1;
                // Only nWhat 0 looks up an object panel. Values 1 and 2 open panels directly and
                // then skip the posted task, because nObjectPanelType stays -1. Value 3 opens a
                // panel and leaves the case at once, and any other value opens nothing.
                if( nWhat == 0 ) {
                    nObjectPanelType = getObjectPanelType();
                }
                if( nWhat == 1 )			mEditPanelManager.showPanel( 0, 0 );
                else if( nWhat == 2 )		mEditPanelManager.showPanel( 0, 2 );
                else if( nWhat == 3 )		{
                    mEditPanelManager.showPanel( 0, 0 );
                    break;
                }

                // The object panel is opened from a posted task rather than inline, so it runs
                // after the current event and after the keyboard hide request. selectedIndex is
                // set before posting so the task is queued with the latest panel type.
                if (nObjectPanelType != -1) {
                    docHost.hideKeyboard();

                    if(postHandler == null)
                        postHandler = new Handler();
                    if ( pendingRunnable == null )
                        pendingRunnable = new PanelSwitchTask( this );

                    selectedIndex = nObjectPanelType;
                    postHandler.post(pendingRunnable);
                }
                break;
            }

            case DOC_PANEL_ONOCALECHANGED: {
                // reload panel texts after a language change
                EditPanelMain panelManager = mEditPanelManager;

                // Tab titles are reapplied from their stored resource ids. An id of 0 or a missing
                // tab view is skipped.
                if (panelManager.titleRes1 != 0 && panelManager.tabItem1 != null)
                    panelManager.tabItem1.setText(panelManager.titleRes1);
                if (panelManager.titleRes2 != 0 && panelManager.tabItem2 != null)
                    panelManager.tabItem2.setText(panelManager.titleRes2);

                if (panelManager.titleRes3 != 0 && panelManager.tabItem3 != null)
                {
                    // The third tab title is swapped to match the language. A Korean locale turns
                    // dm_number into dm_display_format, and any other locale turns
                    // dm_display_format back into dm_number before the text is set.
                    boolean bKorean = TextUtils.equals(panelManager.activity.getResources().getConfiguration().locale.getLanguage(), "ko");
                    if (bKorean)
                    {
                        if (panelManager.titleRes3 == StringRes.dm_number)
                            panelManager.titleRes3 = StringRes.dm_display_format;
                    }
                    else
                    {
                        if (panelManager.titleRes3 == StringRes.dm_display_format)
                            panelManager.titleRes3 = StringRes.dm_number;
                    }
                    panelManager.tabItem3.setText(panelManager.titleRes3);
                }

                if (panelManager.titleRes4 != 0 && panelManager.tabItem4 != null)
                    panelManager.tabItem4.setText(panelManager.titleRes4);
                if (panelManager.titleRes5 != 0 && panelManager.tabItem5 != null)
                    panelManager.tabItem5.setText(panelManager.titleRes5);

                // A showing panel is hidden directly here, not through mPanelHandler, before the
                // panels reload their labels.
                if (panelManager.isPanelShowing())
                    panelManager.hidePanel();

                if (panelManager.textPanelA != null)
                    panelManager.textPanelA.updateLabels();

                if (panelManager.paragraphPanelA != null)
                    panelManager.paragraphPanelA.updateLabels();

                if (panelManager.alignPanel != null)
                    panelManager.alignPanel.updateLabels();

                if (panelManager.imagePanel != null)
                    panelManager.imagePanel.updateLabels();

                if (panelManager.tableStyle2Panel != null)
                    panelManager.tableStyle2Panel.updateLabels();

                if (panelManager.videoPanel != null)
                    panelManager.videoPanel.updateLabels();

                if (panelManager.tableStylePanel != null)
                    panelManager.tableStylePanel.updateLabels();

                // The chart panel is refreshed instead of relabelled, and every other existing
                // panel reloads its labels.
                if (panelManager.chartPanel != null)
                    panelManager.chartPanel.refresh();

                if (panelManager.tablePanelB != null)
                    panelManager.tablePanelB.updateLabels();

                if (panelManager.shapeStyle2007PanelA!= null)
                    panelManager.shapeStyle2007PanelA.updateLabels();

                if (panelManager.drawingStylePanel != null)
                    panelManager.drawingStylePanel.updateLabels();

                if (panelManager.textPanelC != null)
                    panelManager.textPanelC.updateLabels();

                if (panelManager.paragraphPanelB != null)
                    panelManager.paragraphPanelB.updateLabels();

                if (panelManager.tablePanelA != null)
                    panelManager.tablePanelA.updateLabels();

                if (panelManager.numberPanel != null)
                    panelManager.numberPanel.updateLabels();

                if (panelManager.shapeStyleThumbnailPanelA != null)
                    panelManager.shapeStyleThumbnailPanelA.updateLabels();

                if (panelManager.lineQuickStylePanelB != null)
                    panelManager.lineQuickStylePanelB.updateLabels();

                if (panelManager.symbolInsertPanel != null)
                    panelManager.symbolInsertPanel.updateLabels();

                if (panelManager.shapeStylePanel != null)
                    panelManager.shapeStylePanel.updateLabels();

                if (panelManager.lineQuickStylePanelA != null)
                    panelManager.lineQuickStylePanelA.updateLabels();

                if (panelManager.textPanelD != null)
                    panelManager.textPanelD.updateLabels();

                if (panelManager.paragraphPanelC != null)
                    panelManager.paragraphPanelC.updateLabels();

                if (panelManager.shapeFormatPanelB != null)
                    panelManager.shapeFormatPanelB.updateLabels();

                if (panelManager.shapeStyleThumbnailPanelB != null)
                    panelManager.shapeStyleThumbnailPanelB.updateLabels();

                if (panelManager.shapeFormatPanelA != null)
                    panelManager.shapeFormatPanelA.updateLabels();

                if (panelManager.shapeReplacePanel != null)
                    panelManager.shapeReplacePanel.updateLabels();

                if (panelManager.textPanelE != null)
                    panelManager.textPanelE.updateLabels();

                if (panelManager.paragraphPanelD != null)
                    panelManager.paragraphPanelD.updateLabels();

                if (panelManager.shapeFormatPanelC != null)
                    panelManager.shapeFormatPanelC.updateLabels();

                if (panelManager.lineStylePanelA != null)
                    panelManager.lineStylePanelA.updateLabels();

                if (panelManager.sheetPanelB != null)
                    panelManager.sheetPanelB.updateLabels();

                if (panelManager.repeatPanel != null)
                    panelManager.repeatPanel.updateLabels();

                if (panelManager.lineStylePanelB != null)
                    panelManager.lineStylePanelB.updateLabels();

                if (panelManager.arrangePanel != null)
                    panelManager.arrangePanel.updateLabels();

                if (panelManager.shapeFormatPanelE != null)
                    panelManager.shapeFormatPanelE.updateLabels();

                if (panelManager.chartLayoutPanel != null)
                    panelManager.chartLayoutPanel.updateLabels();
                if (panelManager.sheetPanel != null)
                    panelManager.sheetPanel.updateLabels();
                if (panelManager.chartStylePanel != null)
                    panelManager.chartStylePanel.updateLabels();

                if (panelManager.multiArrangePanel != null) {
                    panelManager.multiArrangePanel.updateLabels();
                }
                if (panelManager.lineQuickStylePanelA != null)
                    panelManager.lineQuickStylePanelA.updateLabels();
                if (panelManager.lineQuickStylePanelB != null)
                    panelManager.lineQuickStylePanelB.updateLabels();

                // The popup is re-shown only in the compact layout and only when the text
                // direction actually changed. Either way isLocaleRtl is updated to the new
                // direction, so a later change is measured against it.
                if (panelManager.popupPanel != null && panelManager.popupPanel.isShowing())
                {
                    Activity panelActivity = panelManager.activity;
                    if (panelActivity != null)
                    {
                        boolean isRTL = DisplayUtil.isRtl(panelActivity.getResources().getConfiguration().locale);
                        if (panelManager.isCompactLayout && panelManager.isLocaleRtl != isRTL)
                        {
                            panelManager.popupPanel.dismiss();
                            panelManager.popupPanel.showPopup();
                        }

                        panelManager.isLocaleRtl = isRTL;
                    }
                }
                break;
            }

            case DOC_PANEL_SETFONTSTYLE: {
                // params[0] and params[1] must both be Integers. They go to applyShapeFill with
                // selector 7, and the remaining arguments are fixed.
                int ret = (int)params[0];
                mEditPanelManager.helper.applyShapeFill(7, null, 0, 0, ret, (int)params[1], 0,0,0,0,0);
                break;
            }

            case DOC_PANEL_SETFONTSIZE: {
                int ret = (int)params[0];
                // The font size from params[0] is passed with selector 0 and a fixed 4 in the
                // fifth argument position.
                mEditPanelManager.helper.applyShapeFill(0, null, ret, 0, 4, 0,0,0,0,0,0);
                break;
            }

            case DOC_PANEL_SETPALIGN: {
                int ret = (int)params[0];
                // The alignment value from params[0] is passed straight to the engine without any
                // range check.
                EvInterface.getInterface().IParagraphAlign(ret);
                break;
            }

            case DOC_PANEL_HIDE_PPT_CHECK:
                // In freeform-shape insert mode this command does nothing. Otherwise, panel doc
                // types 17 and 18 keep their panel, and every other type queues a hide. The
                // background event is posted only when a panel was actually showing.
                if( docHost.getActionMode() != EditorMode.INSERT_FREEFORM_SHAPES )
                {
                    if( mEditPanelManager.docType == 17 || mEditPanelManager.docType == 18 )
                        break;

                    if( mEditPanelManager.isPanelShowing() )
                    {
                        docHost.postEvent( backgroundChanged, 0,0,0,0);
                    }
                    mPanelHandler.sendEmptyMessage(1);
                }
                break;

            default:
                super.executeDocCommand(event, params);
                break;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // The result for each of these request codes goes to whichever handler passwordHelper
            // last held. resultCode is not checked here, so a cancelled picker also reaches
            // startExport, with whatever Intent came back. Every other request code goes to the
            // base class.
            case 5:
            case 17:
            case 18:
            case 23:
            case 26:
            case 29:
            case 37:
            case 38:
            case 67:
                if( passwordHelper != null )
                    passwordHelper.startExport(data);
                else
                    UiUtils.logWarn( "PhDocEditFunction", "[onCmdResultActivity] mFuntionable == null" );
                break;
            default:
                super.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void OnOLEFormatInfo(int nType, String szOLEName)
    {
        // Unsupported OLE or an empty name shows the not-supported toast and stops.
        if(AppFeatures.isOleSupported()==false || TextUtils.isEmpty(szOLEName)){
            ToastManager.instance.show(activity,StringRes.string_not_surport_ole);
            return;
        }
        // When media info exists for the name, state 2 or 3, or a type starting with video/ or
        // audio/, ends the call silently. A null entry skips these checks and falls through to the
        // document type test.
        StoragePaths.PathEntry entry = DisplayUtil.getMediaInfo(activity.getContentResolver(), szOLEName);
        if( entry != null) {
            if (entry.state == 3)
                return;

            if (entry.name != null) {
                if (entry.name.startsWith("video/")) {
                    return;
                }
            }
            if (entry.state == 2)
                return;

            if(entry.name != null) {
                if (entry.name.startsWith("audio/")) {
                    return;
                }
            }

        }

        int nDocType = DocTypeManager.getInstance().getDocTypeByPath(szOLEName);
        // A path whose document type is 0 shows the same not-supported toast.
        if( nDocType == 0 ) {
            ToastManager.instance.show(activity, StringRes.string_not_surport_ole);
            return;
        }

        docHost.hideKeyboardAndActionBar(true);

        Class<?> oleClass = OleActivity.class;
        // Document types 3, 4, 9 and 10 open in OleSheetActivity, and every other nonzero type
        // opens in OleActivity.
        if (( nDocType == 3 ) || ( nDocType == 4 ) || ( nDocType == 9 ) || ( nDocType == 10 ))
        {
            oleClass = OleSheetActivity.class;
        }

        Intent intent = new Intent(activity, oleClass);
        intent.putExtra("key_filename", szOLEName);
        // The caller's nType is sent as the document type extra, not the type derived from the
        // path. The result comes back under request code 1000.
        intent.putExtra("key_current_file_doc_type", nType);
        intent.putExtra("key_is_ole", true);
        docHost.startActivityForResult(intent, 1000);
    }

    @Override
    public void handleHyperlink( int type, Object...params )
    {
        // Hyperlink and paste variants share this dispatcher. Types without a case are ignored,
        // because the switch has no default.
        switch( type )
        {
            case 4:
                dismissPanel(false);
                // Type 4 also resets the feature edit state before pasting in mode 0. Types 47, 48
                // and 74 paste in modes 3, 4 and 6 without that reset.
                AppFeatures.resetEditState();
                clipboardHelper.paste( docHost.docInfo.docType, 0 );
                break;
            case 24:
                executeDocCommand( EngineCommand.DOC_EDIT_HYPERLINK, params );
                break;
            case 33:
                // Opens the same image choice dialog as insert-blank, but in "replace" mode.
                docHost.showDialogWithArgs(ResultEvent.INSERT_IMAGE, "replace", cameraOrImageListener);
                break;
            case 47:
                dismissPanel(false);
                clipboardHelper.paste( docHost.docInfo.docType, 3 );
                break;
            case 48:
                dismissPanel(false);
                clipboardHelper.paste( docHost.docInfo.docType, 4 );
                break;
            case 74:
                dismissPanel(false);
                clipboardHelper.paste( docHost.docInfo.docType, 6 );
                break;
            case 23:
                // DOC_RUN_HYPERLINK has no case in this class's executeDocCommand, so it falls
                // through to the base class.
                executeDocCommand( EngineCommand.DOC_RUN_HYPERLINK, params );
                break;

        }
    }

    @Override
    public void onEditCopyCut(int bEnableCut, int bEnableCopy, int nReason, String clipboardData, String szHyperLinkData, int clipboardFlag)
    {
        // Reasons -32 and -2 both show the merged-cell error toast. Any other reason other than 1
        // shows nothing. The base class is called afterwards in every case.
        if (nReason != 1) {
            switch (nReason){
                case -32:
                    ToastManager.instance.show(activity, StringRes.cm_err_change_part_of_merged_cell);
                    break;
                case -2:
                    ToastManager.instance.show(activity, StringRes.cm_err_change_part_of_merged_cell);
                    break;
            }
        }
        super.onEditCopyCut(bEnableCut, bEnableCopy, nReason, clipboardData, szHyperLinkData, clipboardFlag);
    }

    @Override
    public void onCoreNotify(int type)
    {
        // After notification 7 a slide docHost re-enables drag, selection and move on both slide
        // lists and turns its slide buttons back on. The same type also leaves crop mode in the
        // switch below.
        if (docHost instanceof PptMainFragment) {
            PptMainFragment mainFragment = (PptMainFragment) docHost;
            if (type == 7) {
                ((SlideDragNDropHorizontalListView) mainFragment.horizontalSlideList).setDragNDropEnable(true);
                ((SlideDragNDropHorizontalListView) mainFragment.horizontalSlideList).setSlideSelectEnable(true);
                ((SlideDragNDropHorizontalListView) mainFragment.horizontalSlideList).setSlideMoveEnable(true);
                ((SlideDragNDropListView) mainFragment.verticalSlideList).setDragNDropEnable(true);
                ((SlideDragNDropListView) mainFragment.verticalSlideList).setSlideSelectEnable(true);
                ((SlideDragNDropListView) mainFragment.verticalSlideList).setSlideMoveEnable(true);
                mainFragment.slideShowButtonPortrait.setEnabled(true);
                mainFragment.addButtonPortrait.setEnabled(true);
                mainFragment.slideShowButtonLandscape.setEnabled(true);
                mainFragment.addButtonLandscape.setEnabled(true);
            }
        }

        // The cast runs for every notification type, so docHost must be a ViewerFragment even
        // though only type 13 reads the view.
        EvBaseView view = ((ViewerFragment)docHost).evView;

        switch(type)
        {
            case 1:
                ToastManager.instance.show(activity, StringRes.multi_selection_limit_message);
                break;
            case 5:
                // Types 5 and 6 switch between normal and multi-select mode with a toast, but only
                // outside single-page mode. In single-page mode both are ignored.
                if (!isSinglePageMode()) {
                    ToastManager.instance.show(activity, StringRes.toastpopup_single_select);
                    docHost.setActionMode( EditorMode.NORMAL );
                }
                break;
            case 6:
                if (!isSinglePageMode()) {
                    ToastManager.instance.show(activity, StringRes.toastpopup_multi_select);
                    docHost.setActionMode( EditorMode.MULTI_SELECT );
                }
                break;
            case 7:
                // Type 7 leaves crop mode only when crop is active. Type 8 enters crop mode and
                // hides the keyboard only when crop is not already active.
                if( docHost.getActionMode() == EditorMode.CROP ){
                    docHost.setActionMode( EditorMode.NORMAL );
                }
                break;
            case 8:
                if( docHost.getActionMode() != EditorMode.CROP ){
                    docHost.setActionMode( EditorMode.CROP );
                    UiUtils.hideKeyboard(activity);
                }
                break;
            case 9:
                actionBarController.onAction(ActionEvent.UPDATE_ACTIONBAR);
                break;
            case 11:
                ToastManager.instance.show( activity, StringRes.dm_not_support_3dbevel );
                break;
            case 12:
                ToastManager.instance.show( activity, StringRes.dm_not_support_3dbevel );
                break;
            case 13:
                // The header/footer image toast appears only while the view is in a non-zero
                // header/footer edit mode.
                if ( view.headerFooterEditMode != 0 )
                {
                    ToastManager.instance.show(activity, StringRes.header_footer_imageover_message);
                }
                break;
            default:
                super.onCoreNotify(type);
                break;
        }
        // A sheet docHost refreshes its UI after every notification, including those handled by the
        // base class.
        if (docHost instanceof SheetFragment) {
            ((SheetFragment) docHost).updateSheetUi();
        }
    }

    @Override
    public void onInsertFreeformShapes()
    {
        // Only the gesture processor's mode is reset here; the docHost's editor mode is left as it
        // is.
        if( docHost.getActionMode() == EditorMode.INSERT_FREEFORM_SHAPES ) {
            ((ViewerFragment)docHost).evView.getGestureProc().setActionModeState( EditorMode.NORMAL );
        }
    }

    @Override
    public void onNewDoc(int nParam) {
         // nParam is ignored, and only a new-document event is posted.
         docHost.postEvent( DocumentEvent.ON_NEW_DOCUMENT, 0,0,0,0);
    }

    @Override
    public void onPptInsertChart(int nResult)
    {
        int messageId;
        // Engine results -5 through -1 each map to a specific chart error toast, and any other
        // value is treated as success. For example, -3 shows the toast for the chart type without
        // low and high values, named vhle. An error also clears the chart type label in the panel.
        switch (nResult) {
            case -5:
                messageId = StringRes.toastpopup_chart_surface;
                break;
            case -4:
                messageId = StringRes.string_toast_error_vmhle_stock_chart;
                break;
            case -3:
                messageId = StringRes.string_toast_error_vhle_stock_chart;
                break;
            case -2:
                messageId = StringRes.string_toast_error_mhle_stock_chart;
                break;
            case -1:
                messageId = StringRes.string_toast_error_hle_stock_chart;
                break;
            default:
                messageId = -1;
                break;
        }
        if (messageId != -1) {
            ToastManager.instance.showLong(activity, messageId);
            mEditPanelManager.updateChartLabel(IdRes.anchor_chart_type, "");
        }
    }

    @Override
    public void onUndoOrRedo(boolean isUndo, int action, int page1, int page2)
    {
        UiUtils.logInfo("PhDocEditFunction",
                "[onUndoOrRedo] a_isUndo : " + isUndo + ", a_action : " + action + ", a_page1 : " + page1 + ", a_page2 : " + page2);
        // Undo and redo details are only acted on for slide documents. The action bar master state
        // is refreshed and the slide list is updated with the action and the two page numbers.
        if (docHost instanceof PptMainFragment) {
            actionBarController.onAction(ActionEvent.UPDATE_ACTIONBAR_MASTER);
            ((PptMainFragment) docHost).onSlideListUpdate(action, page1, page2);
        }
    }

    @Override
    public void applyPenColor(Intent intent)
    {
        boolean isNewColor = false;
        int colorType = intent.getIntExtra("color_type", 0);
        int colorValue = intent.getIntExtra("color_value", 0);
        PenDrawOptionsView penOptionView = (PenDrawOptionsView) activity.findViewById(IdRes.freedraw_pendraw_option);
        // Outside the four pen modes the picked colour is for the edit panels: it updates the
        // recent list and the panels, and then returns. In a pen mode, only the pen option view
        // and the engine pen colour are changed.
        if (docHost.getActionMode() != EditorMode.PEN_OPTION && docHost.getActionMode() != EditorMode.PEN_DRAW
                && docHost.getActionMode() != EditorMode.PEN_HIGHLIGHT && docHost.getActionMode() != EditorMode.PEN_RULER) {
            EditPanelMain panelManager = mEditPanelManager;
            int[] defaultColors = panelManager.activity.getResources().getIntArray(ArrayRes.edit_panel_color_list_default);
            // A colour from the default palette never enters the recent list, and isNewColor stays
            // false for it.
            boolean isCustomColor = true;
            for (int color : defaultColors) {
                if (color == colorValue) {
                    isCustomColor = false;
                    break;
                }
            }
            if (isCustomColor) {
                int[] recentColors = EditPanelMain.loadRecentColors(panelManager.activity);
                int index = -1;
                for (int i = 0; i < recentColors.length; i++) {
                    if (recentColors[i] == colorValue) {
                        index = i;
                        break;
                    }
                }
                // The colour moves to the front and the entries before its old slot shift right by
                // one. For example, [A,B,C,D] with C picked becomes [C,A,B,D]. A colour not in the
                // list shifts everything and drops the last entry, so X gives [X,A,B,C]. A colour
                // already at index 0 leaves the list unchanged and isNewColor false.
                if (index != 0) {
                    // move the picked color to the front of the recent color list
                    int start = (index == -1) ? recentColors.length - 1 : index;
                    for (int i = start; i >= 0; i--) {
                        if (i == 0) {
                            recentColors[0] = colorValue;
                        } else {
                            recentColors[i] = recentColors[i - 1];
                        }
                    }
                    EditPanelMain.saveRecentColors(recentColors, panelManager.activity);
                    isNewColor = true;
                }
            }

            // Only panels that exist and report initialized receive the change. Image and video
            // panels update their line button, and their effect button too when present.
            if (panelManager.textPanelA != null && panelManager.textPanelA.initialized)
                panelManager.textPanelA.applyColorChange(isNewColor, colorType, colorValue);
            if (panelManager.textPanelC != null && panelManager.textPanelC.initialized)
                panelManager.textPanelC.applyColorChange(isNewColor, colorType, colorValue);
            if (panelManager.textPanelE != null && panelManager.textPanelE.initialized)
                panelManager.textPanelE.applyColorChange(isNewColor, colorType, colorValue);
            if (panelManager.textPanelD != null && panelManager.textPanelD.initialized)
                panelManager.textPanelD.applyColorChange(isNewColor, colorType, colorValue);
            if (panelManager.imagePanel != null && panelManager.imagePanel.initialized) {
                panelManager.imagePanel.lineButton.updateColorPanel(isNewColor, colorType, colorValue);
                if (panelManager.imagePanel.effectButton != null)
                    panelManager.imagePanel.effectButton.updateNeonColor(isNewColor, colorType, colorValue);
            }
            if (panelManager.tablePanelA != null && panelManager.tablePanelA.initialized)
                panelManager.tablePanelA.updateLineState(isNewColor, colorType, colorValue);
            if (panelManager.shapeFormatPanelE != null && panelManager.shapeFormatPanelE.initialized)
                panelManager.shapeFormatPanelE.onFillChanged(isNewColor, colorType, colorValue);
            if (panelManager.shapeFormatPanelC != null && panelManager.shapeFormatPanelC.initialized)
                panelManager.shapeFormatPanelC.onFillChanged(isNewColor, colorType, colorValue);
            if (panelManager.sheetPanelB != null && panelManager.sheetPanelB.initialized)
                panelManager.sheetPanelB.updateLineState(isNewColor, colorType, colorValue);
            if (panelManager.shapeFormatPanelB != null && panelManager.shapeFormatPanelB.initialized)
                panelManager.shapeFormatPanelB.onFillChanged(isNewColor, colorType, colorValue);
            if (panelManager.shapeFormatPanelA != null && panelManager.shapeFormatPanelA.initialized)
                panelManager.shapeFormatPanelA.onFillChanged(isNewColor, colorType, colorValue);
            if (panelManager.shapeFormatPanelD != null && panelManager.shapeFormatPanelD.initialized)
                panelManager.shapeFormatPanelD.onFillChanged(isNewColor, colorType, colorValue);
            if (panelManager.videoPanel != null && panelManager.videoPanel.initialized) {
                panelManager.videoPanel.lineButton.updateColorPanel(isNewColor, colorType, colorValue);
                if (panelManager.videoPanel.effectButton != null)
                    panelManager.videoPanel.effectButton.updateNeonColor(isNewColor, colorType, colorValue);
            }
            return;
        }
        // The pen path always records the colour on the option view. penOptionView is looked up
        // before the branch, but only this path uses it.
        penOptionView.setOtherColor(colorValue);
        // The engine's pen colour is set directly only while the option view is
        // not visible.
        if (penOptionView.getVisibility() != View.VISIBLE) {
            EvInterface.getInterface().ISetPenColor(colorValue);
        }
    }

    @Override
    public void showFileInfo()
    {
        // The document's intCmd is forwarded as INTCMD, along with the file path and a doc-open
        // flag.
        int viewMode = ((OfficeDocumentState) docInfo).intCmd;
        Intent intent = new Intent(activity, FileInfoEditActivity.class);
        intent.putExtra("INTCMD", viewMode);
        intent.putExtra("key_doc_open_info", true);
        intent.putExtra("key_current_file", docInfo.filePath);
        int docType = docInfo.docType;
        // Word statistics are gathered only for document types 1, 2, 3 and 6. Other types open
        // file info without page, word or character counts.
        if (docType == 1 || docType == 2 || docType == 3 || docType == 6) {
            EV.SUMMARY_DATA data = EvInterface.getInterface().IGetSummaryData();
            intent.putExtra("key_current_file_doc_type", docInfo.docType);
            intent.putExtra("key_current_file_doc_page", data.nPage);
            intent.putExtra("key_current_file_doc_words", data.nWords);
            EV.WORD_COUNT_STATISTICS statistics = EvInterface.getInterface().IGetWordCountStatistics(true);
            intent.putExtra("key_current_file_doc_char_no_space", statistics.nCharWithoutSpaceCnt);
            intent.putExtra("key_current_file_doc_char_space", statistics.nCharCnt);
            intent.putExtra("key_current_file_doc_short", statistics.nParaCnt);
            intent.putExtra("key_current_file_doc_line", statistics.nLineCnt);
            intent.putExtra("key_current_file_doc_select_word", statistics.nWordCnt);
        }
        // Tablets get a separate activity; other devices show the same intent in a fragment dialog.
        if (DisplayUtil.isTablet(activity)) {
            docHost.startActivity(intent);
        } else {
            docHost.showDialogWithIntent(DialogEvent.FILE_INFO_EDIT, intent, "fileinfoedit");
        }
    }

    @Override
    @TargetApi(29)
    public void openDocument(int width, int height, boolean isReloading )
    {
        ActionEvent a_enable = ActionEvent.CHANGE_MODE;

        // The engine receives 1 for landscape and 0 for any other orientation.
        int orientation = 0;
        if (docHost.orientation == Configuration.ORIENTATION_LANDSCAPE)
            orientation = 1;

        int screen_angle = DisplayUtil.getScreenAngle(activity.getResources());

        String path = docInfo.filePath;
        String password = docInfo.bookmarkPath;
        int fileSource = docInfo.fileType;
        int viewMode = ((OfficeDocumentState) docInfo).intCmd;

        // Setting 135 defaults to true. Only the ordinary, non-auto-save open path uses it,
        // passing its negation as the first CHANGE_MODE argument.
        boolean isShowToastPopup = SettingsStore.getInstance().getBoolean(activity.getApplicationContext(), 135, true);

        // intCmd 1 creates a new document from templateType. Values 2 and 3 open the file as a
        // template. Any other value opens the file normally.
        if( viewMode == 1 ) {
            if( fileSource == 1 ||
                    fileSource == 2 ||
                    fileSource == 5 ||
                    fileSource == 6 ||
                    fileSource == 3 ||
                    fileSource == 4 || fileSource == 16) {
                Object[] os = new Object[2];
                // The chained assignment fills both slots with Boolean true, so CHANGE_MODE
                // receives two true arguments.
                os[1] = os[0] = true;
                actionBarController.onAction( a_enable, os);
            }

            int newDocType = ((OfficeDocumentState)docInfo).templateType;
            EvInterface.getInterface().INewDocument(path, width, height, 32, newDocType, screen_angle, orientation, docInfo.rootPath, password, false, 0, 0, 0);
            // Document callback
            docHost.postEvent( DocumentEvent.eOnNewDocument, 0,0,0,0);

        } else if( viewMode != 2 && viewMode != 3 ) {
            // With auto-save on, the cached copy is opened instead of filePath, and any saved view
            // mode stored for that cache path may replace intCmd. The branch for this call was
            // already chosen from the local viewMode, so the new value only affects later readers
            // of intCmd.
            if( docInfo.isAutoSave() && !AppFeatures.ignoreSavedViewMode ) {
                // restore the view mode stored for the cached file
                String modeKey = SettingsStore.getInstance().getStringForKey(activity, docInfo.cachePath, null);
                int savedMode;
                if (modeKey != null) {
                    savedMode = activity.getSharedPreferences("polaris:preferences", 0).getInt(modeKey, viewMode);
                } else {
                    savedMode = viewMode;
                }
                // Only saved modes 1, 2 or 3 that differ from the current mode are applied. For
                // example, a saved 2 with intCmd 0 sets intCmd to 2, while a saved 5 is ignored.
                if (savedMode != viewMode && (savedMode == 1 || savedMode == 2 || savedMode == 3)) {
                    ((OfficeDocumentState) docInfo).intCmd = savedMode;
                }
                path = docInfo.cachePath;
                Object[] os = new Object[2];
                os[1] = os[0] = true;
                actionBarController.onAction( a_enable, os);
            } else {
                actionBarController.onAction( a_enable, !isShowToastPopup, true);
            }

            // Ordinary opens use flag 0, or 4 when reloading. Template opens below use 32, or 36
            // when reloading.
            int openFlag = isReloading ? 4 : 0;
            // The URI mapping is registered for the exact path about to be opened, which is the
            // cache path in the auto-save case, before IOpen is called.
            if( (DisplayUtil.isUriPathSupported()) && (docInfo.fileUri != null) ){
                EvInterface.getInterface().ISetUriPath(path, docInfo.fileUri.toString());
            }
            EvInterface.getInterface().IOpen( path, width, height, openFlag, screen_angle, orientation, docInfo.rootPath, password );
            UiUtils.logTimeEnd("IOpen", docHost.mOnCreateStartTime);

        } else {
            // The template branch applies the same file-source list as the new-document branch
            // minus source 16. Mode 3 passes (false, true) to CHANGE_MODE, and mode 2 passes two
            // true values.
            if( fileSource == 1 ||
                    fileSource == 2 ||
                    fileSource == 5 ||
                    fileSource == 6 ||
                    fileSource == 3 ||
                    fileSource == 4 ) {
                if( viewMode == 3 ) {
                    actionBarController.onAction( a_enable, false, true);
                } else if( viewMode == 2 ) {
                    Object[] os = new Object[2];
                    os[1] = os[0] = true;
                    actionBarController.onAction( a_enable, os);
                }
            }

            int openFlag = isReloading ? 36 : 32;
            if( (DisplayUtil.isUriPathSupported()) && (docInfo.fileUri != null) ){
                EvInterface.getInterface().ISetUriPath(path, docInfo.fileUri.toString());
            }
            EvInterface.getInterface().IOpen( path, width, height, openFlag, screen_angle, orientation, docInfo.rootPath, password );

            // Document callback
            docHost.postEvent( DocumentEvent.eOnTemplateDocument, 0,0,0,0);

            // filePath is replaced with the intent's key_new_file extra only after IOpen has
            // already received the template path. It becomes null when the extra is absent.
            String renameTitle = activity.getIntent().getStringExtra("key_new_file");
            docInfo.filePath = renameTitle;
        }
    }

    /**
     * While isNewDoc is set this returns true. On the call after the file is saved it
     * clears the flag but still returns true once; later calls defer to the base class.
     */
    @Override
    public boolean hasPassword() {
        OfficeDocumentState state = (OfficeDocumentState)docInfo;
        if ( state.isNewDoc )
        {
            if (state.isSaved)
                state.isNewDoc =false;
            return true;
        }
        return super.hasPassword();
    }
}
