/*
 * Coordinates the action bar, the find bar and two kinds of pen panel for one document screen.
 * Each fragment constructor fills the inherited barController, dialogHost and usually
 * findController fields, plus whichever pen panel that screen uses. Menu checks, hide requests,
 * orientation changes and action events go to the pen panels first, then to the find bar, and
 * finally to the superclass. The PDF constructor assigns only primaryPanel, and the word-viewer,
 * word-view, sheet and slide constructors assign only secondaryPanel. That is why the menu, hide
 * and orientation paths test each panel for null before touching it. Both the draw items and
 * hideBar post a surface-background event to the host first.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import app.database.AppFeatures;
import app.core.ui.ColorBitmapActivity;
import app.docformat.OfficeFormat;
import app.docview.helper.HeaderFooterPanel;
import app.editor.headerfooter.PageMoveField;
import app.editor.headerfooter.WheelSpinnerHandler;
import app.docview.helper.WordViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.pdf.editor.PdfActionBarController;
import app.pdf.editor.PdfEditorFragment;
import app.pdf.editor.PdfPageMoveView;
import app.pdf.editor.PdfSettingsList;
import app.editor.gesture.DocumentToolbar;
import app.editor.gesture.FindToolbar;
import app.editor.gesture.ViewerFragment2;
import app.editor.gesture.ViewerToolbar;
import app.sheet.gesture.SheetActionBar;
import app.sheet.gesture.SheetFindPanel;
import app.sheet.gesture.SheetHighlightToolbar;
import app.sheet.gesture.SheetPenToolbar;
import app.sheets.SheetReferenceField;
import app.sheet.cf.SheetFragment;
import app.slide.ui.ExtraToolbarView;
import app.slide.ui.PageNumberInputMenu;
import app.slide.ui.PenToolbarView;
import app.slide.ui.PptMainFragment;
import app.slide.ui.ReplaceOptionsView;
import app.slide.ui.SlideMasterMenu;
import app.ui.toolbar.EditorFactory;
import app.editor.headerfooter.HeaderFooterActionBar;
import app.editor.headerfooter.WordViewFragment;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.docview.ui.ViewerFragment;
import app.res.IdRes;

import com.privenex.office.ole.OleViewerFragment;

public class PenDrawController extends ViewerController implements PresenterHost {
    /**
     * Pen panel, assigned only by the word-viewer, word-view, sheet and slide constructors; the
     * other constructors here leave it unassigned.
     */
    public PenToolbar secondaryPanel;
    /**
     * Free-draw panel, assigned only by the PDF constructor; opened and closed through the draw1
     * menu item and restored through one onAction branch.
     */
    public FreeDrawToolbar primaryPanel;

    /**
     * Handles the two draw items before the generic handling. draw1 opens or closes the free-draw
     * panel and returns without calling super, while draw2 opens or closes the pen panel and then
     * still falls through to super. When an item's panel is null its branch is skipped, so the
     * call reaches super unchanged.
     */
    @Override
    public void setItemChecked(int resId, boolean checked) {
        DocumentEvent docEvent = DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED;
        if (resId == IdRes.actionbar_draw1 || resId == IdRes.actionbar_draw2) {
            AppFeatures.Vendor vendor = AppFeatures.vendor;
        }
        if (resId == IdRes.actionbar_draw1 && primaryPanel != null) {
            host.postEvent(docEvent, 0, 0, 0, 0);
            if (checked) {
                // Opening is deferred to a later turn of the calling thread's message loop, so the
                // panel field is tested for null again inside the Runnable.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (primaryPanel != null) {
                            primaryPanel.host.handleMenuClick(50);
                            primaryPanel.annotationScrollView.setVisibility(View.VISIBLE);
                            primaryPanel.drawToggleButton.setSelected(true);
                            // The toolbar size is taken from the activity's current orientation
                            // when the Runnable runs, not from a value passed in.
                            boolean isLandscape = primaryPanel.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                            primaryPanel.updateToolbarSize(isLandscape);
                            // Panning is selected as the starting tool every time the panel opens.
                            primaryPanel.onToolbarItemSelected(primaryPanel.panningButton);
                        }
                    }
                });
                // On a PDF host, annotations are switched on if they are hidden, so the drawing
                // panel does not open over hidden annotations.
                if (host instanceof PdfEditorFragment && !((PdfEditorFragment) host).annotationShown) {
                    ((PdfEditorFragment) host).toggleAnnotation();
                }
            } else {
                primaryPanel.closeToolbar();
            }
            // Returning here skips super for draw1, unlike the draw2 branch below.
            return;
        }
        if (resId == IdRes.actionbar_draw2 && secondaryPanel != null) {
            // Keeps the soft keyboard closed while the pen panel opens.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            host.postEvent(docEvent, 0, 0, 0, 0);
            if (checked) {
                PenToolbar handler = secondaryPanel;
                handler.documentFragment.handleMenuClick(132);
                // Tool selection is posted to the scroll view, so it runs on a later UI-thread
                // pass instead of inside this call.
                handler.toolbarScroll.post(new PenToolbarSelector(handler));
            } else {
                secondaryPanel.dismissOptions();
            }
        }
        // Reached for draw2, for every other id, and for draw1 when no free-draw panel exists.
        super.setItemChecked(resId, checked);
    }

    /**
     * Implements PresenterHost by handing out barController.
     */
    @Override
    public ActionBarManager getPresenter() {
        // This cast requires barController to be an ActionBarManager when called, otherwise a
        // ClassCastException is thrown.
        return (ActionBarManager) this.barController;
    }

    /**
     * Works as a back step: it closes the first open layer it finds, in the order pen options,
     * free-draw toolbar, find bar. Only when none of these calls returns true does super hide the
     * bar. A true result from any close call ends the method at once.
     */
    @Override
    public void hideBar() {
        host.postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
        PenToolbar handler = secondaryPanel;
        if (handler != null && handler.dismissOptions()) {
            return;
        }
        FreeDrawToolbar freeDrawToolbar = primaryPanel;
        if (freeDrawToolbar != null && freeDrawToolbar.closeToolbar()) {
            return;
        }
        FindBar sideMgr = findController;
        // A true result from setLandscapeMode(false) on the find bar counts as handled.
        if (sideMgr != null && sideMgr.setLandscapeMode(false)) {
            // Leaving find mode drops the search listener and brings the action bar back instead of
            // hiding it.
            host.docFunction.searchListener = null;
            barController.show();
            return;
        }
        super.hideBar();
    }

    @Override
    public boolean isAnyPanelShowing() {
        PenToolbar handler = secondaryPanel;
        // The result is true if the pen toolbar is visible, the
        // annotation scroller is visible, or super reports a panel. Null panels count as not
        // showing.
        if ((handler == null || handler.toolbarScroll.getVisibility() != View.VISIBLE) && ((primaryPanel == null || primaryPanel.annotationScrollView.getVisibility() != View.VISIBLE) && !super.isAnyPanelShowing())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isBarShowing() {
        return this.barController.isShowing();
    }

    /**
     * Three ordinals are handled here and everything else goes to super. Ordinal 36 dismisses pen
     * options only when its first parameter is true, and then still passes to super. Ordinals 26
     * and 43 are consumed here without calling super.
     */
    @Override
    public void onAction(ActionEvent type, Object... params) {
        // ActionEvent constants are matched by their ordinal
        int ordinal = type.ordinal();
        if (ordinal == 26) {
            // params[0] is unboxed as an Integer; a missing or non-Integer first parameter throws.
            primaryPanel.restorePenMode((Integer) params[0]);
        } else if (ordinal == 36) {
            if (secondaryPanel != null && (Boolean) params[0]) {
                secondaryPanel.dismissOptions();
            }
            super.onAction(type, params);
        } else if (ordinal == 43) {
            ((SlideMasterMenu) barController).updateMasterMode();
        } else {
            super.onAction(type, params);
        }
    }

    /**
     * Super runs first, then the pen panel updates its item descriptions for the new orientation.
     */
    @Override
    public void onOrientationChanged(int newOrientation) {
        super.onOrientationChanged(newOrientation);
        PenToolbar handler = secondaryPanel;
        if (handler != null) {
            handler.updateDescriptions(newOrientation);
        }
    }

    /**
     * Resizes both panels for the orientation and closes their popups and option views before
     * super runs. For example, ORIENTATION_LANDSCAPE gives isLandscape true, while portrait or any
     * other value gives false.
     */
    @Override
    public void onPenModeChanged(int orientation) {
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (primaryPanel != null) {
            primaryPanel.updateToolbarSize(isLandscape);
            if (primaryPanel.popup != null && primaryPanel.popup.isShowing()) {
                primaryPanel.popup.dismiss();
            }
            if (primaryPanel.penDrawOptions != null) {
                // Hiding the options also detaches the host's touch handler.
                primaryPanel.penDrawOptions.setVisibility(View.GONE);
                primaryPanel.host.touchHandler = null;
            }
        }
        if (secondaryPanel != null) {
            secondaryPanel.resizeButtons(isLandscape);
            PenToolbar handler = secondaryPanel;
            if (handler.penDrawOptions != null) {
                handler.penDrawOptions.setVisibility(View.GONE);
                // Hiding the options while the fragment is in PEN_OPTION switches it back to
                // PEN_DRAW, so the mode matches what is now on screen.
                if (handler.documentFragment.getActionMode() == EditorMode.PEN_OPTION) {
                    handler.applyPenMode(EditorMode.PEN_DRAW);
                }
                // The touch handler is cleared whether or not the mode was switched above.
                handler.documentFragment.touchHandler = null;
            }
            if (handler.popupWindow != null && handler.popupWindow.isShowing()) {
                handler.popupWindow.dismiss();
            }
        }
        super.onPenModeChanged(orientation);
    }

    /**
     * The four create methods differ only in the activity type and whether a format is passed.
     * Each builds a DocumentItemFactory, stores it as barController, replacing any earlier bar,
     * and attaches the listener to it.
     */
    @Override
    public void createBar(Activity activity, ActionBarPresenter.ActionBarListener listener, DialogType type) {
        ActionBarPresenter presenter = new DocumentItemFactory(activity, type);
        barController = presenter;
        presenter.listener = listener;
    }

    @Override
    public void createBarWithType(Activity activity, ActionBarPresenter.ActionBarListener listener, DialogType type, OfficeFormat format) {
        ActionBarPresenter presenter = new DocumentItemFactory(activity, type, format);
        barController = presenter;
        presenter.listener = listener;
    }

    @Override
    public void createBarForHost(ColorBitmapActivity activity, ActionBarPresenter.ActionBarListener listener, DialogType type) {
        ActionBarPresenter presenter = new DocumentItemFactory(activity, type);
        barController = presenter;
        presenter.listener = listener;
    }

    @Override
    public void createBarForHostWithType(ColorBitmapActivity activity, ActionBarPresenter.ActionBarListener listener, DialogType type, OfficeFormat format) {
        ActionBarPresenter presenter = new DocumentItemFactory(activity, type, format);
        barController = presenter;
        presenter.listener = listener;
    }

    /**
     * In the factory methods below, each presenter receives this controller as its host along with
     * the document path. Find models and pen panels receive only the fragment.
     */
    public HeaderFooterPanel createSheetPresenter(WordViewerFragment wordViewerFragment, String documentPath) {
        return new HeaderFooterPanel(wordViewerFragment, this, documentPath);
    }

    public PdfActionBarController createShapePresenter(PdfEditorFragment pdfEditorFragment, String documentPath) {
        return new PdfActionBarController(pdfEditorFragment, this, documentPath);
    }

    public PdfSettingsList createShapeModel(PdfEditorFragment pdfEditorFragment) {
        return new PdfSettingsList(pdfEditorFragment);
    }

    public FreeDrawToolbar createShapeToolbar(PdfEditorFragment pdfEditorFragment) {
        return new FreeDrawToolbar(pdfEditorFragment);
    }

    public PenToolbar createPenPanel(DocumentFragmentBase documentFragmentBase) {
        return new PenToolbar(documentFragmentBase);
    }

    public SheetActionBar createChartPresenter(SheetFragment sheetFragment, String documentPath) {
        return new SheetActionBar(sheetFragment, this, documentPath);
    }

    public SheetFindPanel createChartModel(SheetFragment sheetFragment) {
        return new SheetFindPanel(sheetFragment);
    }

    public SlideMasterMenu createTextPresenter(PptMainFragment pptMainFragment, String documentPath) {
        return new SlideMasterMenu(pptMainFragment, this, documentPath);
    }

    public ReplaceOptionsView createTextModel(PptMainFragment pptMainFragment) {
        return new ReplaceOptionsView(pptMainFragment);
    }

    public HeaderFooterActionBar createDocumentPresenter(WordViewFragment wordViewFragment, String documentPath) {
        return new HeaderFooterActionBar(wordViewFragment, this, documentPath);
    }

    public WheelSpinnerHandler createViewHelper(ViewerFragment viewerFragment) {
        return new WheelSpinnerHandler(viewerFragment);
    }

    /**
     * The activity constructors only delegate to super and assign neither pen panel here.
     */
    public PenDrawController(Activity activity, ActionBarPresenter.ActionBarListener listener, DialogType type, OfficeFormat format) {
        super(activity, listener, type, format);
    }

    /**
     * Each fragment constructor calls super first, then fills barController and dialogHost, and
     * all but the gesture ViewerFragment one also set findController. The key is used only by the
     * bar presenter.
     */
    public PenDrawController(WordViewerFragment fragment, String key) {
        super(fragment);
        barController = createSheetPresenter(fragment, key);
        findController = createViewHelper(fragment);
        // Only the word-viewer, sheet and slide constructors assign a drawController.
        drawController = new PenToolbarController(fragment);
        secondaryPanel = createPenPanel(fragment);
        dialogHost = new PageMoveField(fragment);
    }

    /**
     * PDF screens get the free-draw panel instead of the pen panel, and this constructor assigns
     * no drawController.
     */
    public PenDrawController(PdfEditorFragment fragment, String key) {
        super(fragment);
        barController = createShapePresenter(fragment, key);
        findController = createShapeModel(fragment);
        primaryPanel = createShapeToolbar(fragment);
        dialogHost = new PdfPageMoveView(fragment);
    }

    public PenDrawController(SheetFragment fragment, String key) {
        super(fragment);
        barController = createChartPresenter(fragment, key);
        findController = createChartModel(fragment);
        drawController = new SheetHighlightToolbar(fragment);
        secondaryPanel = new SheetPenToolbar(fragment);
        dialogHost = new SheetReferenceField(fragment);
    }

    public PenDrawController(PptMainFragment fragment, String key) {
        super(fragment);
        barController = createTextPresenter(fragment, key);
        findController = createTextModel(fragment);
        drawController = new ExtraToolbarView(fragment);
        // The slide screen uses PenToolbarView as its pen panel, assigned to a PenToolbar field.
        secondaryPanel = new PenToolbarView(fragment);
        dialogHost = new PageNumberInputMenu(fragment);
    }

    public PenDrawController(WordViewFragment fragment, String key) {
        super(fragment);
        barController = createDocumentPresenter(fragment, key);
        findController = createViewHelper(fragment);
        secondaryPanel = createPenPanel(fragment);
        dialogHost = new PageMoveField(fragment);
    }

    public PenDrawController(ViewerFragment2 fragment, String key) {
        super(fragment);
        // only the viewer subclass is built with this fragment type
        EditorFactory controller = (EditorFactory) this;
        barController = new FindToolbar(fragment, controller, key);
        findController = new WheelSpinnerHandler(fragment);
        dialogHost = new PageMoveField(fragment);
    }

    public PenDrawController(OleViewerFragment fragment, String key) {
        super(fragment);
        barController = new ViewerToolbar(fragment, this, key);
        findController = createViewHelper(fragment);
        dialogHost = new PageMoveField(fragment);
    }

    /**
     * Assigns no findController and no pen panel.
     */
    public PenDrawController(app.editor.gesture.ViewerFragment fragment, String key) {
        super(fragment);
        // Like the ViewerFragment2 constructor, this cast throws ClassCastException unless the
        // instance also implements EditorFactory.
        EditorFactory controller = (EditorFactory) this;
        barController = new DocumentToolbar(fragment, controller, key);
        dialogHost = new PageMoveField(fragment);
    }

    public PenDrawController(ColorBitmapActivity activity, ActionBarPresenter.ActionBarListener listener, DialogType type) {
        super(activity, listener, type);
    }

    public PenDrawController(Activity activity, ActionBarPresenter.ActionBarListener listener, DialogType type) {
        super(activity, listener, type);
    }

    public PenDrawController(ColorBitmapActivity activity, ActionBarPresenter.ActionBarListener listener, DialogType type, OfficeFormat format) {
        super(activity, listener, type, format);
    }
}
