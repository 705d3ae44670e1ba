/*
 * Runs the word-processing document screen around a shared engine view. It connects the engine's
 * word-listener callbacks, toolbar panels, a ruler, memo and trace panels and a text-to-speech
 * bar. Setup runs in a fixed order: initDocument builds the views and the DocEditFunction,
 * loadContent then reads that function's panel manager, and onActivityCreated creates the ruler
 * and panels. refreshView registers this fragment as the engine's word listener and
 * releaseResources clears that registration. Menu clicks open dialogs or activities, whose results
 * return either as onActivityResult request codes or as messages to the nested ViewHandler. Ruler
 * visibility is stored in the WORD_VIEW_MODE preferences and restored after loading and whenever
 * the bars hide.
 */
package app.editor.headerfooter;

import android.app.Activity;
import android.content.Context;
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

import app.popup.BookmarkPopup;
import app.database.AppFeatures;
import app.editor.core.DocumentFragmentBase;
import app.editor.control.EditorController;
import app.docedit.function.DocEditFunction;
import app.document.load.DocumentLoader;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ActionBarController.PanelListener;
import app.review.actions.TtsToolbar;
import app.review.actions.WordMemoController;
import app.review.actions.WordTracePanel;
import app.memo2.DefaultMemoManager;
import app.memo2.MemoManager;
import app.layout.PaperLayoutManager;
import app.layout.PageBreakManager;
import app.chart2.PictureCorrectionFormat;
import editor.review.EvTrackChangesController;
import editor.review.TrackChangesController;
import app.editor.DocumentEditor;
import app.doc.session.EngineCommand;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.doc.session.OfficeDocumentState;
import app.doc.session.UiEventType;
import app.docview.ui.BaseDocFragment;
import app.office.viewer.theme.LayoutInflaterHelper;
import app.editor.overlay2.CaretRect;
import office.viewer.AppState;
import app.editor.ui.DimenRes;
import app.editor.ui.IdRes;
import app.editor.ui.LayoutIds;
import app.editor.ui.StringRes;
import app.editor.ui.StyleRes;
import app.dialogs.DialogFactory;
import app.dialogs.LayoutDialog;
import app.dialogs.PageBreakDialog;
import app.dialogs.TableGuideManager;
import app.editor.panel.EditPanelMain;
import app.dialogs.ViewSettingDialog;
import app.editor.caret.CaretController;
import app.editor.caret.InlinePopup;
import ui.keyboard.DisplayUtil;
import app.ui.style.UiUtils;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WordViewFragment extends BaseDocFragment implements PanelListener, EvListener.EngineWordListener,
        E.EV_BOOKMARK_EDITOR_MODE, E.EV_CORENOTIFY2 {
    /**
     * Applies results posted by the dialogs that handleMenuClick builds. Message 47 comes from the
     * option dialog, 49 from the layout dialog and 70 from the page-break dialog, matching the
     * numbers passed when each dialog is created with eventHandler as its handler.
     */
    public static class ViewHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a destroyed fragment reachable; once the
         * fragment is collected, get() returns null and the message is dropped.
         */
        public final WeakReference<WordViewFragment> fragmentRef;

        public ViewHandler(WordViewFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WordViewFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                EngineCommand cmd = EngineCommand.DOC_REFLOW;
                int what = msg.what;
                // Each option key is applied only when present and different from the current
                // state, so unchanged options cause no work. No-margin is settled before the ruler
                // because menu 98 refuses to show the ruler while noMarginMode is true.
                if (what == 47) {
                    Bundle data = msg.getData();
                    Boolean bMemoShow = (Boolean) data.get("MEMO");
                    Boolean bRulerShow = (Boolean) data.get("RULER");
                    Boolean bSpellCheckShow = (Boolean) data.get("SPELL_CHECK");
                    Boolean bNoMarginView = (Boolean) data.get("NO_MARGIN_VIEW");
                    Boolean bReflowText = (Boolean) data.get("REFLOW_TEXT");
                    // Menu item 8 toggles memo visibility, so it is clicked only when the wanted
                    // state differs from the shown one.
                    if (bMemoShow != null && MemoManager.getInstance().isMemoShown() != bMemoShow.booleanValue()) {
                        fragment.handleMenuClick(8);
                    }
                    if (bNoMarginView != null && fragment.noMarginMode != bNoMarginView.booleanValue()) {
                        // Switching no-margin on while reflow (webMode) is active issues
                        // DOC_REFLOW before the toggle.
                        if (bNoMarginView.booleanValue()) {
                            if (fragment.docFunction.webMode) {
                                fragment.docFunction.executeDocCommand(cmd);
                            }
                        }
                        fragment.toggleNoMargin();
                    }
                    if (bRulerShow != null && fragment.rulerView.isShown() != bRulerShow.booleanValue()) {
                        fragment.handleMenuClick(98);
                    }
                    // Turning reflow on while no-margin is active turns no-margin off first. With
                    // the ruler visible, the reflow waits 500 ms through ReflowRequestTask;
                    // otherwise DOC_REFLOW runs at once.
                    if (bReflowText != null && fragment.docFunction.webMode != bReflowText.booleanValue()) {
                        if (bReflowText.booleanValue() && fragment.noMarginMode) {
                            fragment.toggleNoMargin();
                        }
                        if (fragment.rulerView.isShown()) {
                            fragment.handler.postDelayed(new ReflowRequestTask(fragment), 500);
                        } else {
                            fragment.docFunction.executeDocCommand(cmd);
                        }
                    }
                    if (bSpellCheckShow != null && fragment.spellCheckEnabled != bSpellCheckShow.booleanValue()) {
                        fragment.toggleSpellCheck();
                    }
                    // The ruler choice is written only while isDocFunctionReady() is false, which
                    // is the same condition under which onToggle and applyDetectionMargins read it
                    // back.
                    if (bRulerShow != null && !fragment.isDocFunctionReady()) {
                        SharedPreferences.Editor edit = fragment.getActivity().getSharedPreferences("WORD_VIEW_MODE", Context.MODE_PRIVATE).edit();
                        edit.putBoolean("RULER", bRulerShow.booleanValue());
                        edit.apply();
                    }
                    return;
                }
                if (what == 49) {
                    // arg1 picks the layout action. 0 sends page-break event 8, 1 opens
                    // header/footer, 2 clicks menu 16 (inline menu) and 3 opens bookmarks. 4 and 5
                    // set reference-note types 0 and 3, clear the IME editable text and schedule a
                    // caret task 350 ms later.
                    switch (msg.arg1) {
                        case 0:
                            ((PaperLayoutManager) PageBreakManager.getInstance()).evInterface.ISetPageBreakEvent(8);
                            break;
                        case 1:
                            fragment.openHeaderFooter();
                            break;
                        case 2:
                            fragment.handleMenuClick(16);
                            break;
                        case 3:
                            fragment.openBookmarks();
                            break;
                        case 4:
                            fragment.evInterface.ISetRefNote(0, -1);
                            fragment.evView.getIMEProc().clearEditable();
                            fragment.handler.postDelayed(new CaretNudgeRetryTask(fragment), 350);
                            break;
                        case 5:
                            fragment.evInterface.ISetRefNote(3, -1);
                            fragment.evView.getIMEProc().clearEditable();
                            fragment.handler.postDelayed(new CaretNudgeTask(fragment), 350);
                            break;
                        default:
                            break;
                    }
                } else if (what != 70) {
                    return;
                }
                // A PAGE_DIVDING value of 0, which is also the default when the key is absent,
                // sends no event, so a layout-dialog message normally ends here.
                int pageBreakEvent = msg.getData().getInt("PAGE_DIVDING", 0);
                if (pageBreakEvent != 0) {
                    ((PaperLayoutManager) PageBreakManager.getInstance()).evInterface.ISetPageBreakEvent(pageBreakEvent);
                }
            }
        }
    }

    public TextContentPanel textContentPanel = null;
    public RulerView rulerView;
    public TtsToolbar ttsBar;
    public WordMemoController memoPanel = null;
    public BookmarkPopup notificationPopup;

    /**
     * Set by onDrawBitmap when the draw type is 26 and read by onDrawBlockBitmap to decide whether
     * to update the scroll position.
     */
    public boolean drawingPageBreak = false;
    /**
     * Mirrors the engine's no-margin view. toggleNoMargin flips it, and opening the option dialog
     * recomputes it from IGetViewOption().
     */
    public boolean noMarginMode = false;
    /**
     * Set once in handleEvent case 5, so the soft-input mode is changed at most once per fragment
     * instance.
     */
    public boolean softInputAdjusted = false;
    public WordTracePanel tracePanel = null;
    public EV.HEADER_FOOTER_OPTION headerFooterOption = null;
    public ViewSettingDialog optionDialog = null;
    /**
     * Passed to the option, layout and page-break dialogs so their results reach ViewHandler.
     */
    public ViewHandler eventHandler = new ViewHandler(this);
    /**
     * True when intCmd is 1 at activity creation; it seeds the REFLOW_TEXT entry of the option
     * dialog.
     */
    public boolean reflowText = false;
    /**
     * Page from the engine's bookmark info after loading; a value above 0 shows the bookmark
     * popup.
     */
    public int bookmarkPage = 0;
    public TableGuideManager spellChecker;
    public EditPanelMain toolbarManager;



	/*****************************************************
     *
     * Event Handlers
     *
     *****************************************************/

    @Override
    public void onDestroy() {
        // References are dropped before super.onDestroy(). The ruler's balloon view is first
        // detached from its parent so it does not stay in the view hierarchy.
        if (this.textContentPanel != null) {
            this.textContentPanel.clearContent();
            this.textContentPanel = null;
        }

        if (this.rulerView != null) {
            if (this.rulerView.balloonLayout != null) {
                DisplayUtil.removeFromParent(this.rulerView.balloonLayout);
                this.rulerView.balloonLayout = null;
            }
            if (this.rulerView.touchPoint != null) {
                this.rulerView.touchPoint = null;
            }
            this.rulerView = null;
        }

        if (this.notificationPopup != null) {
            this.notificationPopup.dismiss();
            this.notificationPopup = null;
        }

        if (this.ttsBar != null) {
            // The TTS bar object is kept; only its engine is cleared.
            this.ttsBar.clearEngine();
        }

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater baseContextInflater = LayoutInflaterHelper.getInflater(inflater, this);
        View v = baseContextInflater.inflate(LayoutIds.main_word, container, false);
        // The inflated root must be an OfficeRootFrameLayout so this fragment receives its
        // dispatched touch events; any other root class throws IllegalArgumentException.
        if (v instanceof OfficeRootFrameLayout) {
            ((OfficeRootFrameLayout) v).setOnDispatchTouchEvent(this);
            return v;
        }
        throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The current tool changes only while the text content panel is visible: portrait shows it
        // again and landscape makes it non-interactive.
        if (getCurrentTool() != null) {
            boolean boPortrate = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            if (this.textContentPanel != null && this.textContentPanel.isShown()) {
                if (boPortrate) {
                    getCurrentTool().show();
                } else {
                    getCurrentTool().setInteractive(false);
                }
            }
        }
        // memoPanel is created in onActivityCreated, so this assumes that has already run.
        this.memoPanel.updateLayoutHeight(getResources().getConfiguration().orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If the base class fails to load the document, the fragment closes and returns, so the
        // ruler, memo and trace panels are never created.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragmentBase.DocumentLoadException e) {
            closeFragment();
            return;
        }

        this.rulerView = (RulerView) findViewSafe(IdRes.ruler_view);
        // Binds the ruler to the activity and the engine view so it can draw from editor state.
        this.rulerView.attachView(getActivity(), this.evView);

        this.textContentPanel = (TextContentPanel) findViewSafe(IdRes.text_content_view);
        this.memoPanel = new WordMemoController(this);
        this.tracePanel = new WordTracePanel(this);

        if (this.mainLayout != null) {
            this.mainLayout.attachMemo(getActivity(), this.textContentPanel);
            // Small screens switch the main layout to its compact memo layout.
            if (DisplayUtil.isSmallScreen(getActivity())) {
                this.mainLayout.smallMemoLayout = true;
            }
        }

        this.memoPanel.updateLayoutHeight(getResources().getConfiguration().orientation);

        this.evView.requestFocus();
        this.evView.requestFocusFromTouch();

        // intCmd 1 also makes applyDetectionMargins choose view mode 1 and lets handleEvent case 5
        // adjust the soft input.
        if (((OfficeDocumentState) docInfo).intCmd == 1) {
            reflowText = true;
        }
    }

    @Override
    public int handleEvent(int event, int param1, int param2, int param3, int param4, Object param5) {
        switch (event) {
            case 5:
                // Runs once for intCmd 1 documents. If the visible frame's bottom differs from the
                // display height (for example 1600 against 1920), the window's soft-input mode is
                // set to 531 and softInputAdjusted blocks any repeat.
                if (((OfficeDocumentState) docInfo).intCmd == 1 && !softInputAdjusted) {
                    Rect r = new Rect();
                    getActivityWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    Point size = new Point();
                    ((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay().getSize(size);
                    if (r.bottom != size.y) {
                        softInputAdjusted = true;
                        getActivityWindow().setSoftInputMode(531);
                    }
                }
                // In TTS mode outside reflow, the engine is put back into view mode 1.
                if (getActionMode() == EditorMode.TTS && (!docFunction.webMode)) {
                    EvInterface.getInterface().ISetViewMode(1);
                }
                super.handleEvent(event, param1, param2, param3, param4, param5);
                break;
            case 9:
                // With a viewer controller present, the edit panel closes, the keyboard is
                // switched to the panel and any open gesture popup is dismissed.
                if (viewerController != null) {
                    toolbarManager.hidePanel();
                    evView.setChangekeyboradtoPanel(true);
                    if (createGesturePopup().isShowing()) {
                        createGesturePopup().dismissAll();
                    }
                }
                super.handleEvent(event, param1, param2, param3, param4, param5);
                break;
            case 12:
                // The bar hides only when the comparisons param1 > param2 and param3 > param4
                // disagree. For 10, 5, 3, 8 they give true and false, so the bar hides; for 10, 5,
                // 8, 3 both are true and the bar stays.
                if (getActionMode() == EditorMode.TTS && this.docFunction.webMode
                        && (param1 > param2) != (param3 > param4) && this.ttsBar != null) {
                    this.ttsBar.hide();
                }
                super.handleEvent(event, param1, param2, param3, param4, param5);
                break;
            case 15:
                // param5 must be an Integer. Type 22 looks up the memo id and refreshes the simple
                // memo; other types use the manager's current memo id. A position of -1 skips the
                // move, and otherwise PageMoveTask runs 300 ms after the panels close.
                int type = ((Integer) param5).intValue();
                int position;
                if (type == 22) {
                    position = MemoManager.getInstance().findMemoId();
                    this.memoPanel.updateSimpleMemo(position);
                } else {
                    position = ((DefaultMemoManager) MemoManager.getInstance()).currentMemoId;
                }
                type = ((Integer) param5).intValue();
                hidePanelsCheck();
                if (position != -1) {
                    this.handler.postDelayed(new PageMoveTask(this, position, type), 300);
                }
                break;
            case 41:
                // Only param1 0 is forwarded; other values are swallowed but still report 1.
                if (param1 == 0) {
                    super.handleEvent(event, param1, param2, param3, param4, param5);
                }
                break;
            case 42:
                // Gestures are turned off while the document function is not ready; onRefNote is
                // where gestures are switched back on for reference-note types 0 and 3.
                if (!isDocFunctionReady()) {
                    this.evView.setGestureEnabled(false);
                }
                if (this.memoPanel != null && this.memoPanel.isShowing()) {
                    hidePanelsCheck();
                }
                if (!DisplayUtil.isTtsDisabled(getAppContext())) {
                    showTtsBar(true);
                }
                break;
            case 49:
                // Outside landscape, the view is laid out again and loses focus in the pen modes,
                // or in any mode but FIND when a viewer controller exists.
                if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    if (getActionMode() == EditorMode.PEN_DRAW || getActionMode() == EditorMode.PEN_HIGHLIGHT || getActionMode() == EditorMode.PEN_RULER) {
                        this.evView.requestLayout();
                        this.evView.clearFocus();
                    } else if (getActionMode() != EditorMode.FIND && this.viewerController != null) {
                        this.evView.requestLayout();
                        this.evView.clearFocus();
                    }
                }
                break;
            case 54:
                // Event 54 only closes the memo panel.
                closeLayoutPanel();
                break;
            default:
                return super.handleEvent(event, param1, param2, param3, param4, param5);
        }
        return 1;
    }

    @Override
    public void releaseResources() {
        // Undoes the registration that refreshView makes.
        EvInterface.getInterface().ISetWordListener(null, null, null);
    }

    @Override
    public void onTotalLoadComplete() {
        String docTitle = null;
        super.onTotalLoadComplete();
        // An option dialog that is already open gets its reflow entry enabled once the whole
        // document has loaded.
        if (this.optionDialog != null) {
            this.optionDialog.enableOption("REFLOW_TEXT");
        }

        bookmarkPage = EvInterface.getInterface().IBookmarkInfo().nPage;
        if (bookmarkPage > 0) {
            docTitle = getActivityIntent().getStringExtra("key_filename");
            // The popup's top offset is the status-bar height plus the action-bar height plus the
            // notification margin; with 24, 56 and 8 pixels it is 88.
            this.notificationPopup = new BookmarkPopup(getActivity(), docTitle,
                    (DisplayUtil.getStatusBarHeight(getActivityWindow()) + this.viewerController.getBarHeight())
                            + getResources().getDimensionPixelSize(DimenRes.common_notification_top_margin), this.docInfo.docType);
            this.notificationPopup.showAtBottom();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int nBookMarkType;
        String pszBookmarkName;
        int mode;
        boolean showMemo;
        boolean showReviewMemo;
        int type;
        int flag;
        int pageNumberType;
        int numberInfo;
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped after super has seen it.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Result of openBookmarks. Only bookmark mode 1 reaches the engine's bookmark editor;
            // every other mode, including the -1 default, returns.
            case 8:
                nBookMarkType = data.getIntExtra("BOOKMARKMODE", -1);
                pszBookmarkName = data.getStringExtra("BOOKMAKRNAME");
                if (nBookMarkType != 1) {
                    return;
                }
                evInterface.IBookmarkEditor(nBookMarkType, pszBookmarkName);
                return;
            case 39:
                // Result of openHeaderFooter. In reflow mode DOC_REFLOW runs before the template
                // is applied, and every value defaults to 0 when absent.
                type = data.getIntExtra("HF_TYPE", 0);
                flag = data.getIntExtra("HF_ACTION", 0);
                pageNumberType = data.getIntExtra("HF_TEMPLATE_NUM", 0);
                if (this.docFunction.webMode) {
                    this.docFunction.executeDocCommand(EngineCommand.DOC_REFLOW);
                }
                EvInterface.getInterface().ISetHeaderFooterTemplate(type, flag, pageNumberType);
                numberInfo = this.evInterface.IGetCaretInfo_Editor().bCaret;
                // A repaint is scheduled 100 ms later only when the caret state is 1 or 2 and
                // isDocFunctionReady() is false.
                if ((numberInfo == 1 || numberInfo == 2) && !isDocFunctionReady()) {
                    this.handler.postDelayed(new RepaintViewTask(this), 100);
                }
                return;
            case 64:
                // Result of TraceSettingsActivity, started by menu 322. REVIEW_MODE is used as an
                // index into MarkupMode.values(), so it must be a valid ordinal, and the mode is
                // set only when it differs. Show-state slot 0 takes MEMO_SHOW and slot 1 takes
                // INSERT_AND_DELETE.
                mode = data.getIntExtra("REVIEW_MODE", 0);
                if (TrackChangesController.getInstance().getMarkupMode().ordinal() != mode) {
                    TrackChangesController.getInstance().setMarkupMode(TrackChangesController.MarkupMode.values()[mode]);
                }
                showMemo = data.getBooleanExtra("MEMO_SHOW", false);
                showReviewMemo = data.getBooleanExtra("INSERT_AND_DELETE", false);
                EvTrackChangesController trackChanges = (EvTrackChangesController) TrackChangesController.getInstance();
                trackChanges.evInterface.ISetTrackMarkupShowState(showMemo, 0);
                trackChanges.evInterface.ISetTrackMarkupShowState(showReviewMemo, 1);
                return;
            case 5:
            case 17:
            case 18:
            case 21:
            case 23:
            case 26:
            case 63:
            case 67:
                // These request codes go to the document function unchanged. Any other code,
                // including 33 from the page-layout activity, is handled only by super.
                this.docFunction.dispatchEvent(UiEventType.ACTIVITY_RESULT, requestCode, resultCode, data);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDrawBitmap(int type, int pageNumber, int iOffsetX, int iOffsetY, int[] pixels) {
        // A draw of type 2 turns the FPS counter off if it was on.
        if (type == 2 && documentView.getFPS().enabled) {
            documentView.getFPS().enabled = false;
        }
        // The ruler refreshes from the editor only on page-0 draws while it is visible.
        if (pageNumber == 0 && this.rulerView != null && this.rulerView.isShown()) {
            this.rulerView.updateFromEditor();
        }
        // Records whether this draw was type 26, the page-break draw that onDrawBlockBitmap
        // checks.
        if (type == 26) {
            this.drawingPageBreak = true;
        } else {
            this.drawingPageBreak = false;
        }
        super.onDrawBitmap(type, pageNumber, iOffsetX, iOffsetY, pixels);

        // After super draws, edit-status bits decide which action-bar refresh runs. Bits 1, 2 or
        // 16 update undo/redo, and 67108864 or 134217728 update the whole bar. For nStatus 3 only
        // undo/redo updates; for 67108864 only the bar does.
        long nStatus = DocumentEditor.getInstance().getEditStatus();
        if (((nStatus & 2) == 2) || ((nStatus & 1) == 1) || ((nStatus & 16) == 16)) {
            this.viewerController.onAction(ActionEvent.UPDATE_ACTIONBAR_UNDOREDO);
        }
        if (((nStatus & 67108864) == 67108864) || ((nStatus & 134217728) == 134217728)) {
            this.viewerController.onAction(ActionEvent.UPDATE_ACTIONBAR);
        }
    }

    @Override
    public void onDrawBlockBitmap(int type) {
        // The scroll position updates only for block types 27 and 61, and only while the last full
        // draw was a page break and the bar is showing.
        if ((type == 27 || type == 61) && this.drawingPageBreak && this.viewerController.isBarShowing()) {
            this.mQuavaRel.updateScrollPosition(documentView.getHeight());
        }
        super.onDrawBlockBitmap(type);
    }

    @Override
    public Bitmap onGetRulerBarBitmap(int width, int height) {
        // Gives the engine the ruler's back bitmap at the requested size, or null before the ruler
        // exists.
        if (this.rulerView != null) {
            return this.rulerView.obtainBackBitmap(width, height);
        }
        return null;
    }

    @Override
    public boolean onToggle(boolean bVisibility) {
        // Returns false and changes nothing when a new document asks to show bars, for an office
        // file, or while the edit panel is open.
        if (this.docInfo.isNewDoc && bVisibility) {
            return false;
        }
        if (((OfficeDocumentState) this.docInfo).isOfficeFile) {
            return false;
        }
        if (this.toolbarManager != null && this.toolbarManager.isPanelShowing()) {
            return false;
        }
        if (bVisibility) {
            // Showing the bars turns ruler mode off; hiding them re-applies the stored ruler
            // preference on a later handler pass.
            if (this.rulerView.rulerMode) {
                this.rulerView.hideRulerLayer();
                this.rulerView.setRulerMode(false);
            }
        } else {
            final boolean bRulerState = getActivity().getSharedPreferences("WORD_VIEW_MODE", Context.MODE_PRIVATE).getBoolean("RULER", false);
            // Menu 98 toggles the ruler, so the restore runs only when the stored preference is
            // true and the document function is not ready.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bRulerState && !WordViewFragment.this.isDocFunctionReady()) {
                        WordViewFragment.this.handleMenuClick(98);
                    }
                }
            });
        }
        // Crop mode is left for NORMAL, and the engine is told ISetCroppingMode(0, 1).
        if (getActionMode() == EditorMode.CROP) {
            setActionMode(EditorMode.NORMAL);
            ((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).evInterface.ISetCroppingMode(0, 1);
        }
        hidePanelsCheck();
        return true;
    }

    @Override
    public void onStop() {
        // The TTS bar is hidden on stop only while the screen is on; a stop caused by the screen
        // turning off leaves the bar as it is.
        if (getActionMode() == EditorMode.TTS && ((PowerManager) getActivity().getSystemService("power")).isScreenOn() && this.ttsBar != null) {
            this.ttsBar.hide();
        }
        super.onStop();
    }

    @Override
    public void onTrackReviewModeInfo(int nReviewMode) {
        ((EvTrackChangesController) TrackChangesController.getInstance()).evInterface.ISetTrackChangesMode(((EvTrackChangesController) TrackChangesController.getInstance()).evInterface.IGetTrackChangesModeInfo().bTrackEnabled, nReviewMode);
    }

    /*****************************************************
     *
     * Public Methods
     *
     *****************************************************/
    @Override
    public void applyDetectionMargins() {
        super.applyDetectionMargins();

        // intCmd 1 documents switch the engine to view mode 1 before the thumbnail command runs.
        if (((OfficeDocumentState) docInfo).intCmd == 1) {
            EvInterface.getInterface().ISetViewMode(1);
        }
        this.docFunction.executeDocCommand(EngineCommand.GET_PAGE_THUMBNAIL);
        // Only existing documents that are not office files get the navigation screen.
        if (!((OfficeDocumentState) this.docInfo).isOfficeFile && !this.docInfo.isNewDoc) {
            this.viewerController.onAction(ActionEvent.NAVI_SCREEN);
        }
        // Posted runnables run after the current message finishes. The first-screen change and the
        // ruler restore therefore follow this pass; the ruler preference is read now and applied
        // later.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                WordViewFragment.this.viewerController.onAction(ActionEvent.CHANGE_SCREEN_FIRST);
            }
        });

        final boolean bRulerState = getActivity().getSharedPreferences("WORD_VIEW_MODE", Context.MODE_PRIVATE).getBoolean("RULER", false);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (bRulerState && !WordViewFragment.this.isDocFunctionReady()) {
                    WordViewFragment.this.handleMenuClick(98);
                }
            }
        });
    }

    @Override
    public void loadContent() {
        // toolbarManager is taken from DocEditFunction.mEditPanelManager, so docFunction must
        // already hold the DocEditFunction created in initDocument.
        this.viewerController = new PenDrawController(this, docInfo.path);
        // The cast throws ClassCastException if docFunction holds anything other than a
        // DocEditFunction.
        this.toolbarManager = ((DocEditFunction) this.docFunction).mEditPanelManager;
    }

    @Override
    public void initDocument() {
        // documentView and evView refer to the same EvBaseView instance.
        this.documentView = (EvBaseView) findViewSafe(IdRes.EvBaseView);
        this.evView = (EvBaseView) this.documentView;

        // Views are set up before docFunction, lazyLoader and documentLoader are created.
        initViews();

        // The three helpers are created here, after the views; loadContent later depends on this
        // DocEditFunction.
        this.docFunction = new DocEditFunction(this);
        this.lazyLoader = new EditorController(this);
        this.documentLoader = new DocumentLoader(this);
    }

    @Override
    public void changeViewMode(boolean isEdit) {
        int intCmd;
        // extType 7, 8 or 32 always enters edit view whatever isEdit says; other types follow
        // isEdit.
        if (docInfo.extType == 7
                || docInfo.extType == 8
                || docInfo.extType == 32
                ) {
            intCmd = 1;
        } else {
            intCmd = 0;
        }
        super.changeViewMode(intCmd > 0 || isEdit);
    }

    @Override
    public void handleBackPress() {
        // Back handles the first case that applies: clear the TTS engine, close the gesture popup,
        // close the memo or trace panel. Only when none applies does the base class handle the
        // press.
        if (getActionMode() == EditorMode.TTS && this.ttsBar != null) {
            this.ttsBar.clearEngine();
        } else if (((InlinePopup) evView.getGestureProc().sheetView).isShowing()) {
            ((InlinePopup) evView.getGestureProc().sheetView).dismissAll();
        } else if (hidePanelsCheck()) {
        } else {
            super.handleBackPress();
        }
    }

    @Override
    public void setWindowColor(int color) {
        // Only matters in ruler mode. Color 1 always shows the ruler layer; any other color hides
        // it while the edit panel is open and shows it otherwise.
        if (this.rulerView != null && this.rulerView.rulerMode) {
            if (color == 1) {
                this.rulerView.showRulerLayer();
            } else if (this.toolbarManager.isPanelShowing()) {
                this.rulerView.hideRulerLayer();
            } else {
                this.rulerView.showRulerLayer();
            }
        }
        super.setWindowColor(color);
    }

    public final boolean closeLayoutPanel() {
        // Returns whether the memo panel was open and got hidden; hidePanelsCheck and
        // handleBackPress use this to know whether something was closed.
        if (this.memoPanel == null || !this.memoPanel.isShowing()) {
            return false;
        }
        this.memoPanel.hidePanel();
        return true;
    }

    public final void setDocumentAuthor() {
        // The configured author name is stored as the default author first, so the engine
        // receives it on the next line.
        if (AppFeatures.hasAnnotationHandler()) {
            UiUtils.saveDefaultAuthor(getActivity(), AppState.getInstance().registry.config.authorName);
        }
        EvInterface.getInterface().ISetDocAuthor(UiUtils.getDefaultAuthor(getActivity()));
        // Logs the time elapsed since mOnCreateStartTime under the onLoadComplete label.
        UiUtils.logTimeEnd("onLoadComplete", this.mOnCreateStartTime);
    }

    @Override
    public InlinePopup createGesturePopup() {
        // The caret popup is created once and reused on every later call.
        if (this.gestureMenu == null) {
            this.gestureMenu = new CaretController(this, this.evView);
        }
        return this.gestureMenu;
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        // After the base keyboard hide, panels close, and the edit panel hides if it is open.
        hidePanelsCheck();
        if (((DocEditFunction) this.docFunction).mEditPanelManager.isPanelShowing()) {
            ((DocEditFunction) this.docFunction).mEditPanelManager.hidePanel();
        }
    }

    @Override
    public void hideKeyboardAndActionBar(boolean bShow) {
        super.hideKeyboardAndActionBar(bShow);
        hidePanelsCheck();
        closeLayoutPanel();
        // The edit panel is hidden only when bShow is true; crop mode is always reset.
        if (bShow && ((DocEditFunction) this.docFunction).mEditPanelManager.isPanelShowing()) {
            ((DocEditFunction) this.docFunction).mEditPanelManager.hidePanel();
        }
        if (getActionMode() == EditorMode.CROP) {
            setActionMode(EditorMode.NORMAL);
            ((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).evInterface.ISetCroppingMode(0, 1);
        }
    }

    @Override
    public void refreshView() {
        // Registers this fragment and docFunction as the engine's word listeners.
        EvInterface.getInterface().ISetWordListener(this, this, this.docFunction);
    }

    @Override
    public boolean isQuavaRelAvailable() {
        // True when no memo panel is open, including before it has been created.
        return this.memoPanel == null || !this.memoPanel.isShowing();
    }

    @Override
    public void handleMenuClick(int MenuItemId) {
        Intent intent;
        switch (MenuItemId) {
            case 6:
                // Menu 6 puts the engine into view mode 1.
                this.evInterface.ISetViewMode(1);
                break;
            case 7:
                if (!DisplayUtil.isTtsDisabled(getAppContext())) {
                    showTtsBar(false);
                }
                break;
            case 8:
                MemoManager.getInstance().toggleMemoVisibility();
                break;
            case 9:
                intent = new Intent(getActivity(), PageLayoutActivity.class);
                intent.putExtra("INTCMD", ((OfficeDocumentState) this.docInfo).intCmd);
                intent.putExtra("docexttype", ((OfficeDocumentState) this.docInfo).extType);
                // Request 33 has no case in onActivityResult, so only super sees its result.
                startActivityForResult(intent, 33);
                break;
            case 16:
                showInlineMenu();
                break;
            case 18:
            case 19:
            case 329:
                this.docFunction.dispatchEvent(UiEventType.ACTIONBAR_EVENT, MenuItemId, Boolean.FALSE);
                break;
            case 53:
                openBookmarks();
                break;
            case 66:
                if (this.ttsBar != null) {
                    this.ttsBar.hide();
                }
                break;
            case 98:
                // Hiding works at any time, but showing happens only when no-margin mode is off;
                // with no-margin on the click does nothing.
                if (this.rulerView != null) {
                    if (this.rulerView.isShown()) {
                        this.rulerView.hideRulerLayer();
                        this.rulerView.setRulerMode(false);
                    } else if (!this.noMarginMode) {
                        this.rulerView.showRulerLayer();
                        this.rulerView.setRulerMode(true);
                    }
                }
                break;
            case 121:
                // Opens the option dialog preloaded with the current states, and its choices
                // return as message 47. noMarginMode is recomputed as IGetViewOption() == 4 before
                // the dialog is filled.
                this.optionDialog = DialogFactory.getInstance().createDialogWithStyle(this, 47);
                this.optionDialog.setOptionChecked("MEMO", MemoManager.getInstance().isMemoShown());
                this.optionDialog.applyReflowState("REFLOW_TEXT", this.reflowText);
                this.noMarginMode = this.evInterface.IGetViewOption() == 4;
                this.optionDialog.setOptionChecked("NO_MARGIN_VIEW", this.noMarginMode);
                this.optionDialog.setOptionChecked("REFLOW_TEXT", this.docFunction.webMode);
                this.optionDialog.setOptionChecked("SPELL_CHECK", this.spellCheckEnabled);
                this.optionDialog.setOptionChecked("RULER", this.rulerView.isShown());
                this.optionDialog.handler = this.eventHandler;
                this.optionDialog.show();
                break;
            case 132:
                if (getActionMode() == EditorMode.CROP) {
                    ((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).evInterface.ISetCroppingMode(0, 1);
                }
                // Menus 132 and 292 turn IME key processing on and off; 132 also ends engine
                // cropping in crop mode.
                this.imeProcessor.setKeyProc(true);
                break;
            case 133:
                // Six flags in UI-index order from isItemEnabled, with index 1 always enabled; the
                // dialog's choice returns as message 49.
                ArrayList<Boolean> list = new ArrayList<>(6);
                list.add(0, Boolean.valueOf(isItemEnabled(0)));
                list.add(1, Boolean.TRUE);
                list.add(2, Boolean.valueOf(isItemEnabled(2)));
                list.add(3, Boolean.valueOf(isItemEnabled(3)));
                list.add(4, Boolean.valueOf(isItemEnabled(4)));
                list.add(5, Boolean.valueOf(isItemEnabled(5)));
                LayoutDialog layoutDialog = new LayoutDialog(this, StyleRes.CustomAlertDialogStyle, 49, list);
                layoutDialog.handler = this.eventHandler;
                layoutDialog.show();
                break;
            case 292:
                this.imeProcessor.setKeyProc(false);
                break;
            case 320:
                TrackChangesController.MarkupMode markupMode = TrackChangesController.getInstance().getMarkupMode();
                // Enabling tracking swaps SOURCE or NO_MARKUP for ALL_MARKUP so changes are
                // displayed; any other mode is kept.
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
                intent = new Intent(getActivity(), TraceSettingsActivity.class);
                startActivityForResult(intent, 64);
                break;
            case 352:
                // The chosen break returns as message 70 carrying PAGE_DIVDING.
                PageBreakDialog pageBreakDialog = new PageBreakDialog(this, StyleRes.CustomAlertDialogStyle, 70);
                pageBreakDialog.resultHandler = this.eventHandler;
                pageBreakDialog.show();
                break;
            default:
                super.handleMenuClick(MenuItemId);
                break;
        }
    }

    public final boolean isItemEnabled(int UIIndex) {
        EV.CARET_INFO info = evInterface.IGetCaretInfo_Editor();
        boolean bEnabled = false;

        // Indexes 0, 4 and 5 need edit-status bit 0x10000000 and caret state 1 or 2. Index 2 needs
        // a non-zero caret state with page numbers not shown. Any other index, including 1, is
        // false.
        switch (UIIndex) {
            case 2:
                if (info.bCaret != 0 && !AppFeatures.isPageNumberShown()) {
                    bEnabled = true;
                }
                return bEnabled;
            case 3:
                // Because && binds before ||, this is enabled when any bookmark exists, or when
                // the caret state is 1 or 2 and the caret is on screen. For example, zero
                // bookmarks with caret state 2 scrolled off screen stays disabled.
                if (evInterface.IGetBookmarkCount_Editor() != 0 ||
                        (info.bCaret == 1 ||
                                info.bCaret == 2) &&
                                isCaretVisible()) {
                    bEnabled = true;
                }
                return bEnabled;
            case 0:
            case 4:
            case 5:
                long nEnableFlag = evInterface.IGetEditStauts_Editor();
                if ((0x10000000L & nEnableFlag) != 0L &&
                        (info.bCaret == 1 ||
                         info.bCaret == 2)) {
                    bEnabled = true;
                }
                return bEnabled;
        }
        return false;
    }

    public boolean isEditingAllowed() {
        // Reports whether the document function holds a stored clipboard.
        return ((DocEditFunction) this.docFunction).hasStoredClipboard();
    }

    public final boolean hidePanelsCheck() {
        // The memo panel is tried first; if it was open, true is returned at once and the trace
        // panel is left alone. Otherwise the result says whether the trace panel was closed.
        if (closeLayoutPanel()) {
            return true;
        }
        boolean bClosePanel = false;
        if (this.tracePanel != null && this.tracePanel.isTraceShown()) {
            this.tracePanel.hideContent();
            bClosePanel = true;
        }
        return bClosePanel;
    }

    public final void showTtsBar(boolean switch2TTS) {
        // The bar is created lazily and reused. Its stop callback switches the action bar with id
        // 66 and returns the view to NORMAL mode.
        if (this.ttsBar == null) {
            this.ttsBar = new TtsToolbar(getAppContext(), findViewSafe(IdRes.tts_bar),
                    new TtsToolbar.TtsToolbarListener() {
                        @Override
                        public void onStopRequested() {
                            WordViewFragment.this.viewerController.onAction(ActionEvent.CHANGE_ACTIONBAR, 66);
                            WordViewFragment.this.evView.setActionModeDeprecated(EditorMode.NORMAL);
                        }

                        @Override
                        public void onHideRequested() {
                            WordViewFragment.this.getCurrentTool()
                                    .dispatchAction(ActionEvent.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                        }

                        @Override
                        public EditorMode getCurrentMode() {
                            return WordViewFragment.this.getActionMode();
                        }

                        @Override
                        public void onTtsHidden() {
                        }
                    });
        }
        this.ttsBar.show(switch2TTS);
        // switch2TTS true uses the selected title and action-bar id 343; false uses the speech
        // title and id 7.
        this.viewerController.onAction(ActionEvent.UPDATE_ACTIONBAR_TITLE, switch2TTS ? StringRes.te_tts_title_selected : StringRes.dm_tts_speech);
        if (this.viewerController.isAnyPanelShowing()) {
            this.viewerController.hideBar();
        }
        viewerController.onAction(ActionEvent.CHANGE_ACTIONBAR, switch2TTS ? 343 : 7);
        this.evView.setActionModeDeprecated(EditorMode.TTS);
    }

    public final void toggleNoMargin() {
        // Flips the flag; in ruler mode the layer hides with no-margin on and shows with it off.
        // The engine's INoMarginView is called on every toggle.
        this.noMarginMode = !this.noMarginMode;
        if (this.rulerView != null && this.rulerView.rulerMode) {
            if (this.noMarginMode) {
                this.rulerView.hideRulerLayer();
            } else {
                this.rulerView.showRulerLayer();
            }
        }
        EvInterface.getInterface().INoMarginView();
    }

    public final boolean isCaretVisible() {
        Rect viewRect = new Rect();
        this.evView.getGlobalVisibleRect(viewRect);
        // Moving the rectangle to the origin puts it in view-local coordinates. For example, a
        // 1080×1800 view contains a caret at (500, 900) but not at (500, 2000).
        viewRect.offsetTo(0, 0);
        EV.CARET_INFO caretInfo = this.evInterface.IGetCaretInfo_Editor();
        if (caretInfo.bCaret == 1) {
            return viewRect.contains(caretInfo.nX, caretInfo.nY);
        } else if (caretInfo.bCaret == 2 && this.evView.getGestureObjectType() == 3) {
            CaretRect curY = this.evView.getDocRenderer();
            return viewRect.intersect(new Rect(0, curY.startPoint.y, viewRect.right, curY.endPoint.y));
        }
        return false;
    }

    public final void openBookmarks() {
        // True only with an engine interface, a document function that is not ready and a caret on
        // screen; short-circuiting skips isCaretVisible when an earlier test fails.
        boolean bookmarkState = this.evInterface != null && !this.isDocFunctionReady() && this.isCaretVisible();

        Intent intent = new Intent(getActivity(), BookmarkActivity.class);
        intent.putExtra("bookmarkState", bookmarkState);
        intent.putExtra("INTCMD", ((OfficeDocumentState) this.docInfo).intCmd);
        startActivityForResult(intent, 8);
    }

    public void openHeaderFooter() {
        Intent hftIntent = new Intent(getActivity(), HeaderFooterActivity.class);
        // The document's intCmd is forwarded as INTCMD, and the result returns as request 39.
        int docDirection = ((OfficeDocumentState) this.docInfo).intCmd;
        hftIntent.putExtra("INTCMD", docDirection);
        startActivityForResult(hftIntent, 39);
    }

    @Override
    public void handleSearchKey(int itemId) {
        switch (itemId) {
            case 24:
                // Item 24 also passes the cursor height and document type.
                this.docFunction.dispatchEvent(UiEventType.INLINEMENU_EVENT, 24, this.evView.getGestureObjectType(), 1, this.docInfo.extType);
                return;
            case 4:
            case 33:
                // Items 4 and 33 go to the document function with no extra values.
                this.docFunction.dispatchEvent(UiEventType.INLINEMENU_EVENT, itemId);
                return;
            case 95:
                hidePanelsCheck();
                // Other panels close first, then the trace panel opens with its content input
                // disabled.
                this.tracePanel.showTrace();
                this.tracePanel.contentPanel.setContentEnable(false);
                return;
            default:
                super.handleSearchKey(itemId);
                return;
        }
    }

    @Override
    public void onPaperLayoutMode() {
        // Dialog 44 is dismissed 700 ms later, and any IllegalArgumentException from the dismissal
        // is logged rather than thrown.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    WordViewFragment.this.dismissDialog(44);
                } catch (IllegalArgumentException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                }
            }
        }, 700);
    }

    @Override
    public void postEvent(DocumentEvent event, int stringId, int stringId2, int drawableId, int menuId, Object... args) {
        // dispatched by the ordinal of the DocumentEvent
        switch (event.ordinal()) {
            // Because cases use ordinals, reordering DocumentEvent changes which branch runs.
            // Ordinal 1 pushes the author, 35 is ignored, 18 and 19 hide or show the ruler layer
            // in ruler mode, and 37 to 44 become panel commands carrying stringId values. Unlisted
            // ordinals go to super.
            case 1:
                setDocumentAuthor();
                return;
            case 32:
                // An immediate draw happens only while the document view has focus.
                if (this.documentView.isFocused()) {
                    this.documentView.drawNow();
                }
                return;
            case 35:
                return;
            case 18:
                if (this.rulerView.rulerMode) {
                    this.rulerView.hideRulerLayer();
                }
                return;
            case 19:
                if (this.rulerView.rulerMode) {
                    this.rulerView.showRulerLayer();
                }
                return;
            case 37:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_HIDE, stringId);
                return;
            case 38:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_HIDE_COMPONENT, stringId);
                return;
            case 39:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SHOW, stringId);
                return;
            case 40:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_ONOCALECHANGED);
                return;
            case 41:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SETFONTSTYLE, stringId, stringId2);
                return;
            case 42:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SETFONTSIZE, stringId);
                return;
            case 43:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_SETPALIGN, stringId);
                return;
            case 44:
                this.docFunction.executeDocCommand(EngineCommand.DOC_PANEL_HIDE_PPT_CHECK);
                return;
            default:
                super.postEvent(event, stringId, stringId2, drawableId, menuId, args);
                return;
        }
    }

    @Override
    public void OnReadEmbedChart(int tableType, int posX, int posY, boolean isExcelEmbeded) {

    }

    @Override
    public String onGetResId(int resValue) {
        // Maps engine resource ids to localized strings; unlisted ids get the empty string.
        switch (resValue) {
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
            default:
                return "";
        }
    }

    @Override
    public void onRefNote(int refType) {
        switch (refType) {
            // Types 0 and 3, the ones ViewHandler sets through ISetRefNote, re-enable gestures 200
            // ms later; the case then runs into default, which just returns.
            case 0:
            case 3:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WordViewFragment.this.evView.setGestureEnabled(true);
                    }
                }, 200);
            default:
                return;
        }
    }

    @Override
    public void onMemoNotify(int event, int memoId) {
        switch (event) {
            // Event 0 only refreshes the memo; event 4 also moves the page to the memo.
            case 0:
                memoPanel.updateSimpleMemo(memoId);
                break;
            case 4:
                memoPanel.updateSimpleMemo(memoId);
                // currentPosition is read after updateSimpleMemo and before the panels close. -1
                // skips the page move.
                final int position = this.memoPanel.currentPosition;
                hidePanelsCheck();
                if (position != -1) {
                    handler.postDelayed(new PageMoveTask(this, position, 0), 300);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocaleChanged(int oldLocale) {
        super.onLocaleChanged(oldLocale);
        // Only panels that are currently visible get their titles, buttons and trace data
        // refreshed for the new locale.
        if (this.memoPanel != null && this.memoPanel.isShowing()) {
            this.memoPanel.contentPanel.updateTitle();
            this.memoPanel.deleteMenu.refreshLabels();
        }

        if (this.tracePanel != null && this.tracePanel.isTraceShown()) {
            this.tracePanel.contentPanel.updateTitle();
            this.tracePanel.applyTrace.refreshLabels();
            this.tracePanel.cancelTrace.refreshLabels();
            this.tracePanel.bindTraceData();
        }
    }

    @Override
    public void onTextToSpeechString(final String szSpeak) {
        if (this.ttsBar != null) {
            // ttsBar is checked only before posting. Inside the post, null text hides the bar, and
            // other text is spoken only when the bar has an engine.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (szSpeak == null) {
                        WordViewFragment.this.ttsBar.hide();
                    } else if (WordViewFragment.this.ttsBar.ttsEngine != null) {
                        WordViewFragment.this.ttsBar.ttsEngine.speak(szSpeak);
                    }
                }
            });
        }
    }

    @Override
    public void onSpellCheck(String szWord, int nStartX, int nStartY, int reserved1, int reserved2, int nBaseX, int nBaseY, int nEndX, int nEndY) {
        // Guides are added only while spell check is on; the shared guide manager is fetched and
        // given the current activity on each call.
        if (this.spellCheckEnabled) {
            this.spellChecker = TableGuideManager.getInstance();
            this.spellChecker.activity = getActivity();
            this.spellChecker.addGuide(szWord, nStartX, nStartY, reserved1, reserved2, nBaseX, nBaseY, nEndX, 0);
        }
    }
}
