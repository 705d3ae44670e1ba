/*
 * Runs the word-processor screen: it binds the engine's document view to a ruler, memo and trace
 * panels, a text-to-speech bar, a toolbar and several dialogs, and keeps their visibility in step
 * with the editor mode. Menu ids enter through handleMenuClick and handleSearchKey. Dialog choices
 * come back as messages to dialogResultHandler, and launched activities report through
 * onActivityResult, keyed by the request code each launcher used. Event callbacks arrive through
 * handleEvent, postEvent, onDrawBitmap and the listener methods, which refreshView registers with
 * the engine and releaseResources removes. initDocument must run before loadContent, and the ruler
 * and panels exist only once onActivityCreated has run; the ruler choice persists in the
 * WORD_VIEW_MODE preferences.
 */
package app.docview.helper;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.document.toolbar.items.ActionBarController;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.editor.panel.EditPanelMain;
import app.document.toolbar.items.ActionEvent;
import app.review.actions.TtsToolbar;
import app.review.actions.WordMemoController;
import app.review.actions.WordTracePanel;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.doc.session.EngineCommand;
import app.doc.session.OfficeDocumentState;
import app.doc.session.UiEventType;
import app.ime.util.KeyboardUtil;
import app.office.viewer.theme.LayoutInflaterHelper;
import app.docedit.function.DocEditFunction;
import app.docview.ui.BaseDocFragment;
import app.dialogs.DialogFactory;
import app.dialogs.LayoutDialog;
import app.dialogs.PageBreakDialog;
import app.dialogs.TableGuideManager;
import app.dialogs.ViewSettingDialog;
import app.editor.caret.DocumentPopupMenu;
import app.editor.caret.InlinePopup;
import app.editor.control.EditorController;
import app.editor.overlay2.CaretRect;
import app.document.load.DocumentLoader;
import app.editor.core.DocumentFragmentBase;
import app.database.AppFeatures;
import app.memo2.DefaultMemoManager;
import app.memo2.MemoManager;
import app.layout.PageBreakManager;
import app.layout.PaperLayoutManager;
import app.popup.BookmarkPopup;
import app.quavarel.PageSurfaceView;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import app.ui.style.UiUtils;
import office.viewer.AppState;
import ui.keyboard.DisplayUtil;
import editor.review.EvTrackChangesController;
import editor.review.TrackChangesController;
import app.editor.DocumentEditor;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.word.BookmarkActivity;
import com.privenex.document.word.HeaderFooterActivity;
import com.privenex.document.word.PageLayoutActivity;
import com.privenex.document.word.TraceSettingsActivity;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.RulerView;

import java.util.ArrayList;

/**
 * Acts as the word listener, the bookmark and core-notify callback target and the view callback
 * target; refreshView passes this instance to the engine as two of the three listener arguments.
 */
public class WordViewerFragment extends BaseDocFragment implements ActionBarController.PanelListener,
        EvListener.EngineWordListener, E.EV_BOOKMARK_EDITOR_MODE, E.EV_CORENOTIFY2, office.docview.engine.DocViewCallbacks {

    /**
     * Assigned in onActivityCreated and set to null in onDestroy. Its rulerMode flag is turned on
     * and off by menu item 98, and several handlers hide or show only the ruler layer while
     * leaving that flag unchanged.
     */
    public RulerView ruler;
    public ViewerController toolbarController;
    /**
     * Starts false and becomes true in onActivityCreated when the document command is 1, or in
     * onTotalLoadComplete; the view settings dialog receives it through applyReflowState.
     */
    public boolean reflowText = false;
    /**
     * Read only by handleEvent for event 49, which does nothing while this equals 2.
     */
    public int screenMode = 0;
    /**
     * Filled in onTotalLoadComplete from the engine's bookmark info; a page above 0 makes that
     * method show the bookmark popup.
     */
    public int bookmarkPage = 0;
    /**
     * Reassigned on each spell-check callback while spell checking is enabled.
     */
    public TableGuideManager spellChecker;
    /**
     * The DocEditFunction's edit panel manager, taken in loadContent; onToggle and setWindowColor
     * test whether its panel is showing.
     */
    public EditPanelMain toolbarManager;
    /**
     * Created and shown by onTotalLoadComplete when a bookmark page exists, and dismissed and
     * cleared in onDestroy.
     */
    public BookmarkPopup notificationPopup;
    /**
     * Flipped by toggleNoMarginView, paired with the engine call there. Menu item 121 also
     * overwrites it from the engine's view option before the settings dialog is seeded.
     */
    public boolean noMarginView = false;
    /**
     * Created on first use by showTtsBar and kept afterwards; every other user checks it for null
     * first.
     */
    public TtsToolbar ttsBar;
    /**
     * Makes the soft-input adjustment in handleEvent event 5 run at most once per fragment.
     */
    public boolean softInputAdjusted = false;
    public TextContentPanel textContentPanel = null;
    public WordMemoController memoPanel = null;
    public WordTracePanel tracePanel = null;
    public EV.HEADER_FOOTER_OPTION headerFooterOption = null;
    /**
     * Set on every onDrawBitmap to whether that job type was 26, and read by onDrawBlockBitmap.
     */
    public boolean drawingPaperLayout = false;

    // View settings dialog
    public ViewSettingDialog optionDialog = null;

    /**
     * Receives dialog results, where msg.what matches the id each dialog was constructed with in
     * handleMenuClick: 47 for view settings, 49 for the layout dialog, 70 for the page break
     * dialog.
     */
    public Handler dialogResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 47: {
                    // Each key may be missing, which leaves that value null; a null setting is
                    // left as it is.
                    Bundle bundle = msg.getData();
                    Boolean memo = (Boolean) bundle.get("MEMO");
                    Boolean rulerShown = (Boolean) bundle.get("RULER");
                    Boolean spellCheck = (Boolean) bundle.get("SPELL_CHECK");
                    Boolean noMargin = (Boolean) bundle.get("NO_MARGIN_VIEW");
                    Boolean reflow = (Boolean) bundle.get("REFLOW_TEXT");

                    // The memo toggle goes through menu item 8, and only when the requested state
                    // differs from the current one.
                    if (memo != null && MemoManager.getInstance().isMemoShown() != memo) {
                        handleMenuClick(8);
                    }

                    // No-margin and reflow are kept exclusive. For example, with reflow off and
                    // no-margin off, a result asking for both turns no-margin on here; the next
                    // block then sees noMarginView true, turns it off again and issues DOC_REFLOW,
                    // leaving reflow on and no-margin off.
                    if (noMargin != null && noMarginView != noMargin) {
                        if (noMargin && docFunction.webMode) {
                            // DOC_REFLOW is the same command the next block uses to change the
                            // reflow state, so reflow is switched before no-margin is turned on.
                            docFunction.executeDocCommand(EngineCommand.DOC_REFLOW);
                        }
                        toggleNoMarginView(WordViewerFragment.this);
                    }

                    // Runs after the no-margin block so that it sees the updated noMarginView.
                    if (reflow != null && docFunction.webMode != reflow) {
                        if (reflow && noMarginView) {
                            toggleNoMarginView(WordViewerFragment.this);
                        }
                        docFunction.executeDocCommand(EngineCommand.DOC_REFLOW);
                    }

                    if (spellCheck != null && spellCheckEnabled != spellCheck) {
                        toggleSpellCheck();
                    }

                    // Uses menu item 98, which refuses to show the ruler while no-margin view is
                    // on.
                    if (rulerShown != null && ruler.isShown() != rulerShown) {
                        handleMenuClick(98);
                    }

                    // The choice is saved only while isDocFunctionReady() is false, the same
                    // condition under which applyDetectionMargins and onToggle reapply it from
                    // these preferences.
                    if (rulerShown != null && !isDocFunctionReady()) {
                        final SharedPreferences sp = getActivity().getSharedPreferences("WORD_VIEW_MODE", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("RULER", rulerShown);
                        editor.apply();
                    }

                    break;
                }

                case 49:
                    // arg1 is the index chosen in the layout dialog, matching the option list
                    // built for menu item 133.
                    switch (msg.arg1) {
                        case 0:
                            ((PaperLayoutManager) PageBreakManager.getInstance()).evInterface.ISetPageBreakEvent(8);
                            break;
                        case 1:
                            // The header and footer choice opens HeaderFooterActivity; its result
                            // comes back as request code 39.
                            openHeaderFooter();
                            break;
                        case 2:
                            handleMenuClick(16);
                            break;
                        case 3:
                            openBookmarkActivity();
                            break;
                        case 4:
                            // Reference-note types 0 and 3 are the ones onRefNote answers by
                            // re-enabling gestures after a delay; the editable buffer is cleared
                            // so input starts fresh.
                            evInterface.ISetRefNote(0, -1);
                            evView.getIMEProc().clearEditable();
                            break;
                        case 5:
                            evInterface.ISetRefNote(3, -1);
                            evView.getIMEProc().clearEditable();
                            break;
                        default:
                            break;
                    }
                    // continues with the page division check below
                case 70: {
                    // A missing key yields 0, which sends no page-break event.
                    int layoutBreakValue = msg.getData().getInt("PAGE_DIVDING", 0);

                    if (layoutBreakValue != 0) {
                        ((PaperLayoutManager) PageBreakManager.getInstance()).evInterface.ISetPageBreakEvent(layoutBreakValue);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Static and given the fragment, so it can also be called from the handler's anonymous class.
     * The ruler layer is touched only when the ruler is in ruler mode, and the engine's no-margin
     * call follows every flip, so two calls restore both sides.
     */
    public static void toggleNoMarginView(WordViewerFragment fragment) {
        fragment.noMarginView = !fragment.noMarginView;

        RulerView view = fragment.ruler;
        if (view != null && view.rulerMode) {
            if (fragment.noMarginView) {
                view.hideRulerLayer();
            } else {
                view.showRulerLayer();
            }
        }
        EvInterface.getInterface().INoMarginView();
    }

    /**
     * Routes action bar and menu item ids; any id not listed here goes to the base class.
     */
    @Override
    public void handleMenuClick(int itemId) {
        UiEventType event = UiEventType.ACTIONBAR_EVENT;

        switch (itemId) {
            case 18:
            case 19:
                // Items 18 and 19 share a dispatch that carries an extra Boolean.FALSE argument.
                docFunction.dispatchEvent(event, itemId, Boolean.FALSE);
                break;

            case 329:
                docFunction.dispatchEvent(event, itemId);
                break;

            case 98:
                // Hides when shown; shows only when no-margin view is off, so the ruler is never
                // shown over a no-margin layout. rulerMode follows the visible state.
                if (ruler != null) {
                    if (ruler.isShown()) {
                        ruler.hideRulerLayer();
                        ruler.setRulerMode(false);
                    } else if (!noMarginView) {
                        ruler.showRulerLayer();
                        ruler.setRulerMode(true);
                    }
                }
                break;

            case 7:
                // On large screens item 7 stops here and no TTS bar appears.
                if (DisplayUtil.isLargeScreen(getAppContext())) {
                    return;
                }
                showTtsBar(false);
                break;

            case 9:
                // The document command goes as INTCMD and the document type under key_filename.
                final int iFileType = ((OfficeDocumentState) docInfo).command;
                Intent layoutIntent = new Intent(getActivity(), PageLayoutActivity.class);
                layoutIntent.putExtra("INTCMD", iFileType);
                layoutIntent.putExtra("key_filename", ((OfficeDocumentState) docInfo).docType);
                startActivityForResult(layoutIntent, 33);
                break;

            case 320:
                TrackChangesController.MarkupMode markupMode = TrackChangesController.getInstance().getMarkupMode();
                // Turning tracking on with a markup mode that shows no changes (SOURCE or
                // NO_MARKUP) switches to ALL_MARKUP; any other mode is kept.
                if (markupMode == TrackChangesController.MarkupMode.SOURCE || markupMode == TrackChangesController.MarkupMode.NO_MARKUP) {
                    markupMode = TrackChangesController.MarkupMode.ALL_MARKUP;
                }
                TrackChangesController.getInstance().setTrackChangesEnabled(true);
                TrackChangesController.getInstance().setMarkupMode(markupMode);
                break;
            case 321:
                TrackChangesController.getInstance().setTrackChangesEnabled(false);
                break;
            case 322:
                Intent intent = new Intent(getActivity(), TraceSettingsActivity.class);
                // Request code 64 is read back in onActivityResult as the review mode and markup
                // display options.
                startActivityForResult(intent, 64);
                break;

            case 132:
                // In crop mode the engine leaves cropping first, then key processing is turned on;
                // item 292 turns it off.
                if (getActionMode() == EditorMode.CROP) {
                    evInterface.ISetCroppingMode(0, 1);
                }

                imeProcessor.setKeyProc(true);
                break;

            case 292:
                imeProcessor.setKeyProc(false);
                break;

            case 352:
                PageBreakDialog pageBreakDialog = new PageBreakDialog(this, StyleRes.CustomAlertDialogStyle, 70);
                // Results arrive in dialogResultHandler as message 70, which reads the page
                // division value.
                pageBreakDialog.resultHandler = dialogResultHandler;
                pageBreakDialog.show();
                break;

            case 8:
                MemoManager.getInstance().toggleMemoVisibility();
                break;

            case 133:
                // Index i is the enabled state of option i in the layout dialog. Index 1 (header
                // and footer) is always enabled. The dialog reports back as message 49 with the
                // chosen index in arg1, which the result handler switches on (0 to 5).
                ArrayList<Boolean> traceOption = new ArrayList<>(6);
                traceOption.add(0, isCommandEnabled(0));
                traceOption.add(1, true);
                traceOption.add(2, isCommandEnabled(2));
                traceOption.add(3, isCommandEnabled(3));
                traceOption.add(4, isCommandEnabled(4));
                traceOption.add(5, isCommandEnabled(5));

                LayoutDialog dialog = new LayoutDialog(this, StyleRes.CustomAlertDialogStyle, 49, traceOption);
                dialog.handler = dialogResultHandler;
                dialog.show();
                break;

            case 16:
                showInlineMenu();
                break;

            case 53:
                openBookmarkActivity();
                break;

            case 66:
                if (ttsBar != null) {
                    ttsBar.hide();
                }
                break;

            case 6:
                evInterface.ISetViewMode(1);
                break;

            case 121:
                // The dialog is seeded from live state. noMarginView is first resynchronised from
                // the engine, where view option 4 is treated as no-margin view, so a stale flag
                // cannot be shown.
                optionDialog = DialogFactory.getInstance().createDialogWithStyle(this, 47);
                optionDialog.setOptionChecked("MEMO", MemoManager.getInstance().isMemoShown());
                // reflowText decides whether the reflow option is offered; the checked state is
                // set separately from webMode two lines below.
                optionDialog.applyReflowState("REFLOW_TEXT", reflowText);

                int viewOptionMode = evInterface.IGetViewOption();
                noMarginView = (viewOptionMode == 4);

                optionDialog.setOptionChecked("NO_MARGIN_VIEW", noMarginView);
                optionDialog.setOptionChecked("REFLOW_TEXT", docFunction.webMode);

                optionDialog.setOptionChecked("SPELL_CHECK", spellCheckEnabled);
                optionDialog.setOptionChecked("RULER", ruler.isShown());
                optionDialog.handler = dialogResultHandler;
                optionDialog.show();
                break;

            default:
                super.handleMenuClick(itemId);
        }
    }

    /**
     * Answers whether option n of the layout dialog can be used, from the engine's caret kind
     * (bCaret) and edit status.
     */
    public final boolean isCommandEnabled(int option) {
        int bCaret = evInterface.IGetCaretInfo_Editor().bCaret;

        switch (option) {
            case 0:
            case 4:
            case 5:
                long editStatus = evInterface.IGetEditStauts_Editor();

                // Needs both the 0x10000000 status bit and a caret kind of 1 or 2. For example,
                // status 0x10000001 with bCaret 2 gives true; the same status with bCaret 0 gives
                // false.
                return (editStatus & 0x10000000L) != 0L && (bCaret == 1 || bCaret == 2);

            case 2:
                // Any non-zero caret kind qualifies, but only while the page-number feature is
                // off.
                return (bCaret != 0) && !AppFeatures.isPageNumberShown();

            case 3:
                // Enabled when bookmarks exist at all, or when a caret of kind 1 or 2 is inside
                // the visible view.
                return evInterface.IGetBookmarkCount_Editor() != 0 || ((bCaret == 1 || bCaret == 2) && isCaretVisible());

            default:
                // Index 1 never reaches here from the layout dialog because handleMenuClick sets
                // it to true directly.
                return false;

        }
    }

    /**
     * Reports DocEditFunction.hasStoredClipboard() unchanged.
     */
    public boolean isCroppingActive() {
        return ((DocEditFunction) docFunction).hasStoredClipboard();
    }

    /**
     * isCallback is true when handleEvent event 42 opens the bar and false for menu item 7; it
     * picks the title text and the action bar id (343 or 7). The bar is built once with a listener
     * that hands stop, hide and focus requests back to the toolbar and document view.
     */
    public final void showTtsBar(boolean isCallback) {
        if (ttsBar == null) {
            ttsBar = new TtsToolbar(getAppContext(), findViewSafe(IdRes.tts_bar), new TtsToolbar.TtsToolbarListener() {
                @Override
                public void onStopRequested() {
                    // Stopping switches the action bar with id 66, the same id that hides the bar
                    // in handleMenuClick, and returns the editor to NORMAL mode.
                    toolbarController.onAction(ActionEvent.CHANGE_ACTIONBAR, 66);
                    evView.setActionModeDeprecated(EditorMode.NORMAL);
                }

                @Override
                public void onHideRequested() {
                    toolbarController.onAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                }

                @Override
                public EditorMode getCurrentMode() {
                    return WordViewerFragment.this.getActionMode();
                }

                @Override
                public void onTtsHidden() {
                    evView.requestFocus();
                    evView.requestFocusFromTouch();
                }
            });
        }
        ttsBar.show(isCallback);

        toolbarController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, isCallback ? StringRes.te_tts_title_selected
                : StringRes.dm_tts_speech);

        // An open toolbar panel is closed so it does not sit over the TTS bar.
        if (toolbarController.isAnyPanelShowing()) {
            toolbarController.hideBar();
        }
        toolbarController.onAction(ActionEvent.CHANGE_ACTIONBAR, isCallback ? 343 : 7);

        // TTS mode is set last; handleEvent, handleBackPress and onStop test this mode to decide
        // whether to close the bar.
        evView.setActionModeDeprecated(EditorMode.TTS);
    }

    @Override
    public void onLocaleChanged(int changedOption) {
        super.onLocaleChanged(changedOption);

        // Only visible panels get their labels refreshed for the new locale.
        if (memoPanel != null && memoPanel.isShowing()) {
            memoPanel.contentPanel.updateTitle();
            memoPanel.deleteMenu.refreshLabels();
        }

        if (tracePanel != null && tracePanel.isTraceShown()) {
            tracePanel.contentPanel.updateTitle();
            tracePanel.applyTrace.refreshLabels();
            tracePanel.cancelTrace.refreshLabels();
            tracePanel.updateTrace();
        }
    }

    /**
     * Tests whether the caret or selection lies inside the document view's visible area, measured
     * in view coordinates.
     */
    public final boolean isCaretVisible() {
        Rect caretViewRange = new Rect();
        evView.getGlobalVisibleRect(caretViewRange);
        // Moving the global rectangle to 0,0 keeps only its size. For example, a view at
        // (0,200)-(1080,1800) becomes (0,0)-(1080,1600), and a caret at (50,1700) then counts as
        // outside.
        caretViewRange.offsetTo(0, 0);

        EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
        int bCaret = caretInfo.bCaret;

        if (bCaret == 1) {
            // Kind 1 is tested as a point at the caret's nX, nY.
            return caretViewRange.contains(caretInfo.nX, caretInfo.nY);
        } else if (bCaret == 2 && evView.getGestureObjectType() == 3) {
            CaretRect rect = evView.getDocRenderer();
            // Kind 2 with gesture object type 3 is tested as the vertical span between the
            // renderer's start and end points, using the full view width.
            return caretViewRange.intersect(new Rect(0, rect.startPoint.y, caretViewRange.right, rect.endPoint.y));
        }
        return false;
    }

    @Override
    public void setWindowColor(int iMode) {
        // Only in ruler mode: mode 1 shows the ruler layer, and any other mode hides it while an
        // edit panel is open, otherwise shows it.
        if (ruler != null && ruler.rulerMode) {
            if (iMode == 1) {
                ruler.showRulerLayer();
            } else {
                if (toolbarManager.isPanelShowing()) {
                    ruler.hideRulerLayer();
                } else {
                    ruler.showRulerLayer();
                }
            }
        }
        super.setWindowColor(iMode);
    }

    /**
     * Closes at most one panel, the memo before the trace panel, and reports whether anything
     * closed, so each back press closes one panel.
     */
    public final boolean hideTopPanels() {
        boolean hiddenPanel = closeLayoutPanel();

        if (!hiddenPanel && tracePanel != null && tracePanel.isTraceShown()) {
            tracePanel.hideContent();
            hiddenPanel = true;
        }
        return hiddenPanel;
    }

    /**
     * Closes only the memo panel.
     */
    public final boolean closeLayoutPanel() {
        if (memoPanel != null && memoPanel.isShowing()) {
            memoPanel.hidePanel();
            return true;
        }
        return false;
    }

    public final void openBookmarkActivity() {
        // Caret visibility is computed only when the engine interface exists and
        // isDocFunctionReady() is false; otherwise false is sent.
        boolean caretVisible = evInterface != null && !isDocFunctionReady()
                ? isCaretVisible() : false;
        final int iFileType = ((OfficeDocumentState) docInfo).command;

        Intent bookmarkIntent = new Intent(getActivity(), BookmarkActivity.class);
        bookmarkIntent.putExtra("bookmarkState", caretVisible);
        bookmarkIntent.putExtra("INTCMD", iFileType);
        // Request code 8 returns through onActivityResult, which applies bookmark mode 1 only.
        startActivityForResult(bookmarkIntent, 8);
    }

    public void openHeaderFooter() {
        Intent hftIntent = new Intent(getActivity(), HeaderFooterActivity.class);
        hftIntent.putExtra("INTCMD", ((OfficeDocumentState) docInfo).command);
        startActivityForResult(hftIntent, 39);
    }

    /**
     * Reached from postEvent for event ordinal 1. With the annotation feature on, the configured
     * author is saved as the default first, so the engine receives that name; otherwise it
     * receives whatever default is already stored.
     */
    public final void onLoadCompleted() {
        if (AppFeatures.hasAnnotationHandler()) {
            String authorTxt = AppState.getInstance().registry.config.authorName;
            UiUtils.saveDefaultAuthor(getActivity(), authorTxt);
        }
        EvInterface.getInterface().ISetDocAuthor(UiUtils.getDefaultAuthor(getActivity()));

        UiUtils.logTimeEnd("onLoadComplete", mOnCreateStartTime);
    }

    @Override
    public int handleEvent(int iEventId, int lParam1, int lParam2, int lParam3, int lParam4, Object object) {
        switch (iEventId) {
            case 1:
                break;

            case 12:
                // Java compares the two > results with !=, so this is true when the comparisons
                // disagree. For example, 800, 600, 600, 800 gives true != false, and the TTS bar
                // in reflow mode is hidden.
                if (getActionMode() == EditorMode.TTS && docFunction.webMode && lParam1 > lParam2 != lParam3 > lParam4) {
                    if (ttsBar != null) {
                        ttsBar.hide();
                    }
                }
                super.handleEvent(iEventId, lParam1, lParam2, lParam3, lParam4, object);
                break;

            case 15:
                // The object is an Integer position, also passed on to restoreViewPosition.
                int pos = (Integer) object;
                // The caret popup's memo item (22) opens the memo at the caret: it becomes the current one.
                if (pos == 22) {
                    memoPanel.updateSimpleMemo(MemoManager.getInstance().findMemoId());
                }
                restoreViewPosition(pos);
                break;

            case 54:
                closeLayoutPanel();
                break;

            case 5:
                // Switch the soft input mode once when the visible frame does not reach the screen bottom
                if (((OfficeDocumentState) docInfo).command == 1 && !softInputAdjusted) {
                    Rect rightBottomRect = new Rect();
                    getActivityWindow().getDecorView().getWindowVisibleDisplayFrame(rightBottomRect);

                    Point rightBottomPoint = new Point();
                    WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getSize(rightBottomPoint);

                    if (rightBottomRect.bottom != rightBottomPoint.y) {
                        softInputAdjusted = true;
                        getActivityWindow().setSoftInputMode(531);
                    }
                }
                // In TTS mode with reflow off, the engine view mode is forced to 1.
                if (getActionMode() == EditorMode.TTS && !docFunction.webMode) {
                    EvInterface.getInterface().ISetViewMode(1);
                }
                super.handleEvent(iEventId, lParam1, lParam2, lParam3, lParam4, object);
                break;

            case 42:
                // Gestures are switched off while isDocFunctionReady() is false; onRefNote is one
                // place that turns them back on.
                if (!isDocFunctionReady()) {
                    evView.setGestureEnabled(false);
                }

                if (memoPanel != null && memoPanel.isShowing()) {
                    hideTopPanels();
                }

                // On large screens this event opens no TTS bar, matching menu item 7.
                if (!DisplayUtil.isLargeScreen(getAppContext())) {
                    showTtsBar(true);
                }
                break;

            case 41:
                // Event 41 reaches the base class only when lParam1 is 0; otherwise it is
                // swallowed.
                if (lParam1 == 0) {
                    super.handleEvent(iEventId, lParam1, lParam2, lParam3, lParam4, object);
                }
                break;

            case 9:
                // toolbarController and toolbarManager are both set in loadContent, so this check
                // guards both. An open inline popup is dismissed as the panel gives way to the
                // keyboard.
                if (toolbarController != null) {
                    toolbarManager.hidePanel();
                    evView.setChangekeyboradtoPanel(true);

                    if (((InlinePopup) evView.getGestureProc().sheetView).isShowing()) {
                        ((InlinePopup) evView.getGestureProc().sheetView).dismissAll();
                    }
                }
                super.handleEvent(iEventId, lParam1, lParam2, lParam3, lParam4, object);
                break;

            case 49:
                // Pen modes relayout and drop focus without needing the toolbar; other modes do so
                // only outside FIND mode and when the toolbar exists.
                if (screenMode != 2) {
                    if (getActionMode() == EditorMode.PEN_DRAW || getActionMode() == EditorMode.PEN_HIGHLIGHT
                            || getActionMode() == EditorMode.PEN_RULER) {
                        evView.requestLayout();
                        evView.clearFocus();
                    } else if (getActionMode() != EditorMode.FIND && toolbarController != null) {
                        evView.requestLayout();
                        evView.clearFocus();
                    }
                }
                break;

            default:
                return super.handleEvent(iEventId, lParam1, lParam2, lParam3, lParam4, object);
        }
        return 1;
    }

    /**
     * Hides the top panels, then reopens the current memo after 300 ms; a memo id of -1 means none
     * and stops here. The cursor status is passed on to the memo panel.
     */
    public final void restoreViewPosition(final int iLastCursorStatus) {
        hideTopPanels();

        final int memoId = ((DefaultMemoManager) MemoManager.getInstance()).currentMemoId;

        if (memoId == -1) {
            return;
        }

        // Reopen the current memo once the view has settled
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any gesture popup is dismissed first so it does not cover the reopened memo.
                createGesturePopup().dismissAll();
                memoPanel.onShowPanel();
                memoPanel.showMemo(memoId, iLastCursorStatus);
                // The memo is editable, and the keyboard is attached to the text panel, only while
                // isDocFunctionReady() is false.
                memoPanel.setEditable(!isDocFunctionReady(), iLastCursorStatus);

                if (!isDocFunctionReady()) {
                    KeyboardUtil.attachPanel(textContentPanel, evView);
                }
            }
        }, 300L);
    }

    /**
     * Back closes the first open thing in this order: TTS bar, inline popup, a top panel; only
     * when none was open does the base class handle it.
     */
    @Override
    public void handleBackPress() {
        if (getActionMode() == EditorMode.TTS && ttsBar != null) {
            ttsBar.hide();
        } else if (((InlinePopup) evView.getGestureProc().sheetView).isShowing()) {
            ((InlinePopup) evView.getGestureProc().sheetView).dismissAll();
        } else if (!hideTopPanels()) {
            super.handleBackPress();
        }
    }

    @Override
    public void hideKeyboardAndActionBar(boolean bKeypad) {
        super.hideKeyboardAndActionBar(bKeypad);

        // hideTopPanels closes the memo, or the trace panel if the memo was not showing; the memo
        // is then closed again as a second check.
        hideTopPanels();
        closeLayoutPanel();

        // The edit panel is closed here only when the keypad flag is set.
        if (bKeypad && ((DocEditFunction) docFunction).mEditPanelManager.isPanelShowing()) {
            ((DocEditFunction) docFunction).mEditPanelManager.hidePanel();
        }

        // Crop mode is left in both the fragment and the engine.
        if (getActionMode() == EditorMode.CROP) {
            setActionMode(EditorMode.NORMAL);
            evInterface.ISetCroppingMode(0, 1);
        }
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        hideTopPanels();
        if (((DocEditFunction) docFunction).mEditPanelManager.isPanelShowing()) {
            ((DocEditFunction) docFunction).mEditPanelManager.hidePanel();
        }
    }

    @Override
    public void initDocument() {
        // The same EvBaseView serves as both documentView and evView.
        EvBaseView view = (EvBaseView) findViewSafe(IdRes.EvBaseView);
        documentView = view;
        evView = view;

        initViews();

        // Views come first because DocEditFunction is built from this fragment and loadContent
        // later reads its panel manager.
        docFunction = new DocEditFunction(this);

        lazyLoader = new EditorController(this);
        documentLoader = new DocumentLoader(this);
    }

    @Override
    public void loadContent() {
        // The base's viewerController (docFunction's action bar, set in initViews) is this toolbar.
        viewerController = toolbarController = new PenDrawController(this, docInfo.path);
        // Casts docFunction, so initDocument must already have created the DocEditFunction.
        toolbarManager = ((DocEditFunction) docFunction).mEditPanelManager;
    }

    @Override
    public void handleSearchKey(int itemId) {
        UiEventType event = UiEventType.INLINEMENU_EVENT;

        switch (itemId) {
            case 95:
                hideTopPanels();
                // The trace panel opens in read-only form, with its content disabled.
                tracePanel.showTrace();
                tracePanel.contentPanel.setContentEnable(false);
                break;
            case 24:
                // Passes the gesture object type, a fixed 1 and the document format id along with
                // item 24.
                docFunction.dispatchEvent(event, 24, evView.getGestureObjectType(), 1,
                        docInfo.formatId);
                break;
            case 33:
            case 4:
                docFunction.dispatchEvent(event, itemId);
                break;

            default:
                super.handleSearchKey(itemId);
                break;
        }
    }

    @Override
    public void applyDetectionMargins() {
        super.applyDetectionMargins();

        int iFileType = ((OfficeDocumentState) docInfo).command;
        // Document command 1 starts in engine view mode 1.
        if (iFileType == 1) {
            EvInterface.getInterface().ISetViewMode(1);
        }

        docFunction.executeDocCommand(EngineCommand.GET_PAGE_THUMBNAIL);

        // Non-office files that are not new open on the navigation screen.
        if (!((OfficeDocumentState) docInfo).isOfficeFile && !docInfo.isNewDoc) {
            toolbarController.onAction(ActionEvent.NAVI_SCREEN);
        }

        // Posted work runs after the current layout pass, in posting order: the first-screen
        // change, then the ruler restore.
        handler.post(new Runnable() {
            @Override
            public void run() {
                toolbarController.onAction(ActionEvent.CHANGE_SCREEN_FIRST);
            }
        });

        final SharedPreferences sp = getActivity().getSharedPreferences("WORD_VIEW_MODE", Context.MODE_PRIVATE);
        // The saved ruler choice defaults to off; restoring toggles item 98, which shows the ruler
        // when it is hidden.
        final boolean rulerOn = sp.getBoolean("RULER", false);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rulerOn && !isDocFunctionReady()) {
                    handleMenuClick(98);
                }
            }
        });
    }

    @Override
    public boolean onToggle(boolean bKeypad) {
        if (docInfo.isNewDoc && bKeypad) {
            return false;
        }

        if (((OfficeDocumentState) docInfo).isOfficeFile) {
            return false;
        }

        if (this.toolbarManager != null && toolbarManager.isPanelShowing()) {
            return false;
        }

        // Closing the keypad reapplies the saved ruler later; opening it hides the ruler and
        // clears ruler mode so the keypad gets the room.
        if (!bKeypad) {
            final SharedPreferences sp = getActivity().getSharedPreferences("WORD_VIEW_MODE", Context.MODE_PRIVATE);
            final boolean rulerOn = sp.getBoolean("RULER", false);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (rulerOn && !isDocFunctionReady()) {
                        handleMenuClick(98);
                    }
                }
            });
        } else {
            if (ruler.rulerMode) {
                ruler.hideRulerLayer();
                ruler.setRulerMode(false);
            }
        }

        if (getActionMode() == EditorMode.CROP) {
            setActionMode(EditorMode.NORMAL);
            evInterface.ISetCroppingMode(0, 1);
        }

        hideTopPanels();
        return true;
    }

    @Override
    public void onTotalLoadComplete() {
        super.onTotalLoadComplete();

        // From now on any new view settings dialog offers reflow, and an open one is enabled at
        // once.
        reflowText = true; // the view settings built from now on offer reflow
        if (optionDialog != null) {
            optionDialog.enableOption("REFLOW_TEXT");
        }

        // The page is stored in bookmarkPage as part of the test.
        if ((bookmarkPage = EvInterface.getInterface().IBookmarkInfo().nPage) > 0) {
            String docTitle = getActivityIntent().getStringExtra("key_filename");
            // The popup sits under the status bar and toolbar plus a margin. For example, 63 + 144
            // + 24 places it at y = 231.
            int notificationPopupYPos = DisplayUtil.getStatusBarHeight(getActivityWindow())
                    + toolbarController.getBarHeight()
                    + getResources().getDimensionPixelSize(DimenRes.common_notification_top_margin);

            notificationPopup = new BookmarkPopup(getActivity(), docTitle, notificationPopupYPos, docInfo.docType);
            notificationPopup.showAtBottom();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If the base class cannot load the document, the fragment closes and the ruler and panels
        // are never created.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragmentBase.DocumentLoadException ignored) {
            closeFragment();
            return;
        }

        ruler = (RulerView) findViewSafe(IdRes.ruler_view);
        ruler.attachView(getActivity(), evView);
        textContentPanel = (TextContentPanel) findViewSafe(IdRes.text_content_view);

        memoPanel = new WordMemoController(this);
        tracePanel = new WordTracePanel(this);

        if (mainLayout != null) {
            mainLayout.attachMemo(getActivity(), textContentPanel);

            // Tablet mode uses the smaller memo layout.
            if (DisplayUtil.isTabletMode(getActivity())) {
                mainLayout.smallMemoLayout = true;
            }
        }

        int iOrientation = getResources().getConfiguration().orientation;
        memoPanel.updateLayoutHeight(iOrientation);

        evView.requestFocus();
        evView.requestFocusFromTouch();

        if (((OfficeDocumentState) docInfo).command == 1) {
            reflowText = true;
        }
    }

    /**
     * Handles the result of an Activity launched by this Fragment.
     *
     * @param requestCode - The request code passed to startActivityForResult.
     * @param resultCode - The result code of the startActivityForResult.
     * @param data - An Intent containing the results from the Activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored after the base class
        // sees them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 5:
            case 21:
            case 23:
            case 26: // 29 (export) is handed on by DocumentFragmentBase.onActivityResult already
            case 67:
            case 17:
            case 18:
            case 63:
                // These codes are handed to the edit function with the result code and intent.
                docFunction.dispatchEvent(UiEventType.ACTIVITY_RESULT, requestCode, resultCode, data);
                break;
            case 39: {
                int nOptionType = data.getIntExtra("HF_TYPE", 0);
                int nActionType = data.getIntExtra("HF_ACTION", 0);
                int nCurPage = data.getIntExtra("HF_TEMPLATE_NUM", 0);
                // With reflow on, the header or footer template is applied after reflow is
                // toggled.
                if (docFunction.webMode)
                    docFunction.executeDocCommand(EngineCommand.DOC_REFLOW);
                EvInterface.getInterface().ISetHeaderFooterTemplate(nOptionType, nActionType, nCurPage);

                int iCaret = evInterface.IGetCaretInfo_Editor().bCaret;
                if ((iCaret == 1 || iCaret == 2) && !isDocFunctionReady()) {
                    // A visible caret of kind 1 or 2 in editable state gets a refresh 100 ms
                    // later.
                    handler.postDelayed(new RefreshRunnable(this), 100L);
                }
                break;
            }
            case 8:
                // A missing mode reads -1 and is ignored; only mode 1 is sent to the engine.
                int nMode = data.getIntExtra("BOOKMARKMODE", -1);
                String szBookMarkName = data.getStringExtra("BOOKMAKRNAME");
                if (nMode == 1) {
                    evInterface.IBookmarkEditor(nMode, szBookMarkName);
                }
                break;

            case 64:
                // Changes for trace
                int traceChangesBy = data.getIntExtra("REVIEW_MODE", 0);

                // REVIEW_MODE is the ordinal of a MarkupMode, default 0; the mode is set only when
                // it differs from the current one.
                if (TrackChangesController.getInstance().getMarkupMode().ordinal() != traceChangesBy) {
                    TrackChangesController.getInstance().setMarkupMode(TrackChangesController.MarkupMode.values()[traceChangesBy]);
                }

                boolean balloon = data.getBooleanExtra("MEMO_SHOW", false);
                boolean showChange = data.getBooleanExtra("INSERT_AND_DELETE", false);
                EvTrackChangesController trackController = (EvTrackChangesController) TrackChangesController.getInstance();
                // Markup display index 0 takes the balloon flag and index 1 the insert-and-delete
                // flag.
                trackController.evInterface.ISetTrackMarkupShowState(balloon, 0);
                trackController.evInterface.ISetTrackMarkupShowState(showChange, 1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // While the text content panel is visible, portrait shows the toolbar and landscape hides
        // it.
        if (toolbarController != null) {
            boolean isPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
            if (textContentPanel != null && textContentPanel.isShown()) {
                if (isPortrait) {
                    toolbarController.showBar();
                } else {
                    toolbarController.hideBar();
                }
            }
        }

        int iOrientation = getResources().getConfiguration().orientation;
        // The memo panel height follows the orientation, as in onActivityCreated.
        memoPanel.updateLayoutHeight(iOrientation);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMemoNotify(int event, int memoId) {
        switch (event) {
            case 1:
                memoPanel.updateSimpleMemo(memoId);
                break;

            // Event 12 also reopens the memo through restoreViewPosition with cursor status 0.
            case 12:
                memoPanel.updateSimpleMemo(memoId);
                restoreViewPosition(0);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInfr = LayoutInflaterHelper.getInflater(inflater, this);
        View rootView = localInfr.inflate(LayoutIds.main_viewer, container, false);

        // Touch dispatch depends on this root type, so any other layout root is rejected with an
        // exception.
        if (rootView instanceof OfficeRootFrameLayout) {
            ((OfficeRootFrameLayout) rootView).setOnDispatchTouchEvent(this);
        } else {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // References are dropped so the panels, ruler views and popup are not kept after
        // destruction; the TTS bar is hidden but kept.
        if (textContentPanel != null) {
            textContentPanel.clearContent();
            textContentPanel = null;
        }

        if (ruler != null) {
            if (ruler.balloonLayout != null) {
                DisplayUtil.detachView(ruler.balloonLayout);
                ruler.balloonLayout = null;
            }
            if (ruler.touchPoint != null) {
                ruler.touchPoint = null;
            }
            ruler = null;
        }

        if (notificationPopup != null) {
            notificationPopup.dismiss();
            notificationPopup = null;
        }

        if (ttsBar != null) {
            ttsBar.hide();
        }
        super.onDestroy();
    }

    @Override
    public void onDrawBitmap(int iJobType, int iOffsetX, int iOffsetY, int iWidth, int[] iPixel) {
        // Test Fps Counter
        if (iJobType == 2 && documentView.getFPS().enabled) {
            PageSurfaceView.FpsCounter fps = documentView.getFPS();
            System.currentTimeMillis();
            fps.enabled = false;
        }

        // The ruler follows the editor only on draws at x offset 0 while it is visible.
        if (iOffsetX == 0 && ruler != null && ruler.isShown()) {
            ruler.updateFromEditor();
        }

        drawingPaperLayout = iJobType == 26;
        super.onDrawBitmap(iJobType, iOffsetX, iOffsetY, iWidth, iPixel);

        long dwCaretStatus = DocumentEditor.getInstance().getEditStatus();

        // Status bits 2, 1 and 0x10 refresh undo and redo. For example, status 0x12 has bits 2 and
        // 0x10 set, so undo and redo update, and with 0x4000000 clear the full action bar is not
        // refreshed.
        boolean canUndo = (dwCaretStatus & 2L) == 2L;
        boolean canRedo = (dwCaretStatus & 1L) == 1L;
        boolean isEditing = (dwCaretStatus & 0x10L) != 0L;
        if (canUndo || canRedo || isEditing) {
            toolbarController.onAction(ActionEvent.UPDATE_ACTIONBAR_UNDOREDO);
        }

        boolean wasCopied = (dwCaretStatus & 0x4000000L) == 0x4000000L;
        boolean isPasteActive = (dwCaretStatus & 0x8000000L) == 0x8000000L;

        if (wasCopied || isPasteActive) {
            toolbarController.onAction(ActionEvent.UPDATE_ACTIONBAR);
        }

    }

    @Override
    public void onDrawBlockBitmap(int jobType) {
        // After a type 26 draw, block jobs 27 and 61 resynchronise the scroll position with the
        // view height while the toolbar is showing.
        if (jobType == 27 || jobType == 61) {
            if (drawingPaperLayout && toolbarController.isBarShowing()) {
                mQuavaRel.updateScrollPosition(documentView.getHeight());
            }
        }
        super.onDrawBlockBitmap(jobType);
    }

    @Override
    public String onGetResId(int resReqId) {
        // Maps engine resource request ids to localized strings; unknown ids give an empty string.
        switch (resReqId) {
            case 521:

                return getResources().getString(StringRes.str_word_pagebreak);
            case 522:

                return getResources().getString(StringRes.str_word_columbreak);
            case 523:

                return getResources().getString(StringRes.str_word_sectionbreak_nextpage);
            case 524:

                return getResources().getString(StringRes.str_word_sectionbreak_continuous);
            case 525:

                return getResources().getString(StringRes.str_word_sectionbreak_evenpage);
            case 526:

                return getResources().getString(StringRes.str_word_sectionbreak_oddpage);
            case 527:

                return getResources().getString(StringRes.str_word_end_of_section);

            case 4:

                return getResources().getString(StringRes.dm_text_input);
            case 350:

                return getResources().getString(StringRes.dm_chart_layout_title);
            case 351:

                return getResources().getString(StringRes.dm_chart_layout_axis_title);
            case 352:

                return getResources().getString(StringRes.string_chart_data_ver_column);
            case 353:

                return getResources().getString(StringRes.dm_etc);
            default:
                return "";
        }
    }

    @Override
    public void OnReadEmbedChart(int iPart, int iBarNumber, int iCharType, boolean bOLE) {
    }

    @Override
    public Bitmap onGetRulerBarBitmap(int backgroundWidth, int greyValue) {
        // Returns null before onActivityCreated or after onDestroy, when no ruler exists.
        if (ruler != null) {
            return ruler.obtainBackBitmap(backgroundWidth, greyValue);
        }
        return null;
    }

    @Override
    public void onPaperLayoutMode() {
        // Opens dialog 44 after 700 ms; an IllegalArgumentException from showing it is logged
        // instead of thrown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    WordViewerFragment.this.showDialog(44);
                } catch (IllegalArgumentException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                }
            }
        }, 700L);
    }

    @Override
    public void onRefNote(int iType) {
        // Only reference-note types 0 and 3, the ones the layout dialog issues, re-enable gestures
        // after 200 ms.
        if (iType == 0 || iType == 3) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    evView.setGestureEnabled(true);
                }
            }, 200L);
        }
    }

    @Override
    public void onSpellCheck(String str, int iOffset, int iLen, int x1, int y1, int x2, int x3, int x4, int y4) {
        if (spellCheckEnabled) {
            // Reuses the shared guide manager and gives it the current activity before each guide
            // is added.
            spellChecker = TableGuideManager.getInstance();
            spellChecker.activity = getActivity();
            spellChecker.addGuide(str, iOffset, iLen, x1, y1, x2, x3, x4, 0);
        }
    }

    @Override
    public void onStop() {
        // In TTS mode the bar is hidden only when the screen is on.
        if (getActionMode() == EditorMode.TTS) {
            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            boolean bForground = pm.isScreenOn();

            if (bForground && ttsBar != null) {
                ttsBar.hide();
            }
        }
        super.onStop();
    }

    @Override
    public void onTextToSpeechString(String strTTS) {
        if (ttsBar != null) {
            // A null string ends speech by hiding the bar; otherwise text is spoken only if the
            // bar has an engine.
            if (strTTS == null) {
                ttsBar.hide();
            } else if (ttsBar.ttsEngine != null) {
                ttsBar.ttsEngine.speak(strTTS);
            }
        }
    }

    @Override
    public void onTrackReviewModeInfo(int iReviewOption) {
        EvInterface evInterface = ((EvTrackChangesController) TrackChangesController.getInstance()).evInterface;
        // Keeps the current tracking-enabled flag and changes only the review option.
        evInterface.ISetTrackChangesMode(evInterface.IGetTrackChangesModeInfo().bTrackEnabled, iReviewOption);
    }

    @Override
    public void releaseResources() {
        // Pairs with refreshView: null listeners detach this fragment from the engine.
        EvInterface.getInterface().ISetWordListener(null, null, null);
    }

    @Override
    public void refreshView() {
        EvInterface.getInterface().ISetWordListener(this, this, docFunction);
    }

    /** The selected chart's "Data sheet" row (item 70) opens its data. */
    @Override
    public void onRefresh() {
        openChartData();
    }

    /** Enter in cropping mode applies the crop and leaves the mode. */
    @Override
    public void onDocumentReady() {
        exitCropMode();
    }

    @Override
    public boolean isQuavaRelAvailable() {
        // The QuavaRel view is available unless the memo panel exists and is showing.
        return memoPanel == null || !memoPanel.isShowing();
    }

    @Override
    public void postEvent(DocumentEvent event, int arg1, int arg2, int arg3, int arg4, Object... args) {
        // Cases depend on DocumentEvent ordinals, so reordering that enum changes which branch
        // runs.
        switch (event.ordinal()) {
            case 1:
                onLoadCompleted();
                break;
            case 32:
                // A redraw happens only while the document view has focus.
                if (documentView.isFocused()) {
                    documentView.drawNow();
                }
                break;
            case 35:
                break;
            case 18:
                // Events 18 and 19 hide or show only the ruler layer in ruler mode and leave
                // rulerMode as it is.
                if (ruler.rulerMode) {
                    ruler.hideRulerLayer();
                }
                break;
            case 19:
                if (ruler.rulerMode) {
                    ruler.showRulerLayer();
                }
                break;

            // for docFunction
            case 37:
                // Panel events pass their arguments straight to the matching edit function
                // command.
                docFunction.executeDocCommand(EngineCommand.DOC_PANEL_HIDE, arg1);
                break;
            case 38:
                docFunction.executeDocCommand(EngineCommand.DOC_PANEL_HIDE_COMPONENT, arg1);
                break;
            case 39:
                docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SHOW, arg1);
                break;
            case 40:
                docFunction.executeDocCommand(EngineCommand.DOC_PANEL_ONOCALECHANGED);
                break;
            case 41:
                docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SETFONTSTYLE, arg1, arg2);
                break;
            case 42:
                docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SETFONTSIZE, arg1);
                break;
            case 43:
                docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SETPALIGN, arg1);
                break;
            case 44:
                docFunction.executeDocCommand(EngineCommand.DOC_PANEL_HIDE_PPT_CHECK);
                break;

            default:
                super.postEvent(event, arg1, arg2, arg3, arg4, args);
                break;
        }
    }

    @Override
    public InlinePopup createGesturePopup() {
        // Built on first use and reused afterwards, so restoreViewPosition and the back handler
        // dismiss the same popup.
        if (gestureMenu == null) {
            gestureMenu = new DocumentPopupMenu(this, evView);
        }
        return gestureMenu;
    }

}
