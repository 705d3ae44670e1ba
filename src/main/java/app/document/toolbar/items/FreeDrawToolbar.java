/*
 * Drives a document fragment's annotation toolbar. It looks up the toolbar buttons in the
 * activity's layout and routes their clicks, long clicks and keys back to itself. Each choice
 * becomes pen-mode, size, color and fill calls on the EvInterface engine. The penMode field holds
 * the last tool chosen and is read by the popover menus and restorePenMode, while savedThickness
 * and savedColor carry the free-line pen settings across tool switches. Most tool switches call
 * saveAndResetPen first, then set the new mode, then report a menu id to the host. While the pen
 * options panel is open, the object installs itself as the host's touchHandler, so onTouchAction
 * sees touches until the panel's settings are applied.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.office.evengine.EvInterface;

import app.database.AppFeatures;
import app.doc.session.EditorMode;
import app.docformat.OfficeFormat;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import app.pdf.editor.PdfEditorFragment;
import app.resources.AnimResId;
import app.resources.DrawableIds;
import app.resources.IdRes;
import app.resources.StringRes;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

/**
 * One instance serves as click, long-click, key and touch listener, so every toolbar button
 * dispatches into the same object by view id.
 */
public class FreeDrawToolbar implements View.OnClickListener, View.OnLongClickListener, KeyEventListenerHolder.OnKeyEventListener, DocumentFragmentBase.TouchHandler {

    public Activity activity;
    /**
     * The host supplies the activity, the document info, touchHandler, setActionMode and
     * handleMenuClick that this class drives.
     */
    public DocumentFragmentBase host;

    public LinearLayout actionBarRoot;
    public LinearLayout freeDrawToolbar;
    /**
     * The visibility of this scroll view is what closeToolbar uses to decide whether the toolbar
     * is open.
     */
    public HorizontalScrollView annotationScrollView;

    public ImageButton drawToggleButton;

    public ImageButton stickyNoteButton;
    public ImageButton textButton;
    public ImageButton shapeButton;
    public ImageButton freeLineButton;
    public ImageButton freeLineSetButton;
    public ImageButton lassoButton;
    public ImageButton panningButton;

    public ImageButton textboxButton;
    public ImageButton rectangleButton;
    public ImageButton circleButton;
    public ImageButton arrowButton;
    public ImageButton lineButton;

    /**
     * The popover built for the text or shape button; it is replaced on each showPopupMenu and set
     * to null after an item click or closeToolbar dismisses it.
     */
    public PopoverMenu2 popup;

    public PenDrawOptionsView penDrawOptions;

    /**
     * The last engine pen mode chosen through this toolbar; showPopupMenu compares against it to
     * mark the current item, and popupDismissListener passes it to restorePenMode.
     */
    public int penMode;
    /**
     * -1 means nothing has been saved yet; saveAndResetPen fills both fields from the pen options
     * panel, and the free-line branch of onToolbarItemSelected reapplies them.
     */
    public int savedThickness = -1;
    public int savedColor = -1;

    /**
     * Every view is looked up by id and used without a null check, so the activity layout holding
     * the action bar, annotation scroll view, free-draw toolbar and pen options panel must already
     * be inflated, and host.docInfo must be set.
     */
    public FreeDrawToolbar(DocumentFragmentBase host) {
        this.host = host;

        this.activity = host.getActivity();
        this.actionBarRoot = (LinearLayout) this.activity.findViewById(IdRes.actionbar_view_root);
        this.drawToggleButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.actionbar_draw1);
        // A single key listener is shared by all buttons; it pairs the host's key holder with this
        // object, whose handleKey reports every key as not handled.
        KeyListenerAdapter keyListener = new KeyListenerAdapter(host.keyEventHolder, this);

        this.annotationScrollView = (HorizontalScrollView) this.activity.findViewById(IdRes.annotaion_scrollview);
        this.freeDrawToolbar = (LinearLayout) this.activity.findViewById(IdRes.toolbar_freedraw);
        // The toolbar starts hidden, so closeToolbar returns false until something makes the
        // scroll view visible.
        this.annotationScrollView.setVisibility(View.GONE);

        // Each button gets the same four settings, so onClick and onLongClick can tell the buttons
        // apart by id alone.
        this.stickyNoteButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_StickyNote);
        this.stickyNoteButton.setOnClickListener(this);
        this.stickyNoteButton.setOnLongClickListener(this);
        this.stickyNoteButton.setLongClickable(true);
        this.stickyNoteButton.setOnKeyListener(keyListener);

        this.textButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_Text);
        this.textButton.setOnClickListener(this);
        this.textButton.setOnLongClickListener(this);
        this.textButton.setLongClickable(true);
        this.textButton.setOnKeyListener(keyListener);

        this.shapeButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_Shape);
        this.shapeButton.setOnClickListener(this);
        this.shapeButton.setOnLongClickListener(this);
        this.shapeButton.setLongClickable(true);
        this.shapeButton.setOnKeyListener(keyListener);

        this.textboxButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_textbox);
        this.textboxButton.setOnClickListener(this);
        this.textboxButton.setOnLongClickListener(this);
        this.textboxButton.setLongClickable(true);
        this.textboxButton.setOnKeyListener(keyListener);

        this.rectangleButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_rectangle);
        this.rectangleButton.setOnClickListener(this);
        this.rectangleButton.setOnLongClickListener(this);
        this.rectangleButton.setLongClickable(true);
        this.rectangleButton.setOnKeyListener(keyListener);

        this.circleButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_circle);
        this.circleButton.setOnClickListener(this);
        this.circleButton.setOnLongClickListener(this);
        this.circleButton.setLongClickable(true);
        this.circleButton.setOnKeyListener(keyListener);

        this.arrowButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_arrow);
        this.arrowButton.setOnClickListener(this);
        this.arrowButton.setOnLongClickListener(this);
        this.arrowButton.setLongClickable(true);
        this.arrowButton.setOnKeyListener(keyListener);

        this.lineButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_line);
        this.lineButton.setOnClickListener(this);
        this.lineButton.setOnLongClickListener(this);
        this.lineButton.setLongClickable(true);
        this.lineButton.setOnKeyListener(keyListener);

        this.freeLineButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_FreeLine);
        this.freeLineButton.setOnClickListener(this);
        this.freeLineButton.setOnLongClickListener(this);
        this.freeLineButton.setLongClickable(true);
        this.freeLineButton.setOnKeyListener(keyListener);

        this.freeLineSetButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_FreeLineSet);
        this.freeLineSetButton.setOnClickListener(this);
        this.freeLineSetButton.setOnLongClickListener(this);
        this.freeLineSetButton.setLongClickable(true);
        this.freeLineSetButton.setOnKeyListener(keyListener);

        this.lassoButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_Lasso);
        this.lassoButton.setOnClickListener(this);
        this.lassoButton.setOnLongClickListener(this);
        this.lassoButton.setLongClickable(true);
        this.lassoButton.setOnKeyListener(keyListener);

        this.panningButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_Panning);
        this.panningButton.setOnClickListener(this);
        this.panningButton.setOnLongClickListener(this);
        this.panningButton.setLongClickable(true);
        this.panningButton.setOnKeyListener(keyListener);

        // On tablets the single shape button is hidden and the five direct shape buttons are
        // shown, so shapes are picked without the popover; otherwise the shape button and its
        // popover stay.
        if (DisplayUtil.isTablet(this.activity) == true) {
            this.textButton.setImageDrawable(this.activity.getResources().getDrawable(DrawableIds.toolbar_ico_highlight));

            this.shapeButton.setVisibility(View.GONE);

            this.textboxButton.setVisibility(View.VISIBLE);
            this.rectangleButton.setVisibility(View.VISIBLE);
            this.circleButton.setVisibility(View.VISIBLE);
            this.arrowButton.setVisibility(View.VISIBLE);
            this.lineButton.setVisibility(View.VISIBLE);
        }

        // The pen options panel is styled for the format derived from the document's type code and
        // is given the host fragment.
        this.penDrawOptions = (PenDrawOptionsView) this.activity.findViewById(IdRes.freedraw_pendraw_option);
        OfficeFormat docType = UiUtils.getDocTypeByCode(this.host.docInfo.docType);
        this.penDrawOptions.setStyleType(docType);
        this.penDrawOptions.setFragment(this.host);
    }

    /**
     * Active only while this object is the host's touchHandler, which the free-line settings
     * button sets. Touches inside the panel's visible rectangle return false at once. Outside it,
     * if the panel is not tracking, handleEditEvent applies the panel's color and thickness as the
     * free-line pen, the handler is removed, and selection moves from the settings button to the
     * free-line button. While tracking, ACTION_UP ends tracking and returns false; every other
     * case returns true.
     */
    @Override
    public boolean onTouchAction(int action, int x, int y) {
        // The panel's visible bounds come from getGlobalVisibleRect and are hit-tested against x
        // and y exactly as they are passed in.
        Rect penRect = new Rect();
        this.penDrawOptions.getGlobalVisibleRect(penRect);

        AppFeatures.Config featureConfig = AppFeatures.defaultConfig;
        if (penRect.contains(x, y) == true) {
            return false;
        }

        if (this.penDrawOptions.getTrackingMode() == false) {
            this.handleEditEvent(EditorMode.PDF_FREE_LINE_ANNOT);

            //document에 세팅해둔 touchHandler 해소한다.
            this.host.touchHandler = null;
            this.freeLineSetButton.setSelected(false);
            this.freeLineButton.setSelected(true);
        } else {
            switch (action) {
                case MotionEvent.ACTION_UP:
                    this.penDrawOptions.setTrackingMode(false);
                    return false;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Sets the toolbar height to 43dp and each button width to 65dp when orientationVertical is
     * true, or 50dp otherwise, converting through dpToPx so the sizes follow screen density. The
     * five direct shape buttons are resized only on tablets, the case where the constructor makes
     * them visible.
     */
    public void updateToolbarSize(boolean orientationVertical) {
        final int toolbarHeight = (int) DisplayUtil.dpToPx(this.activity, 43);

        ViewGroup.LayoutParams layoutParams = this.freeDrawToolbar.getLayoutParams();
        layoutParams.height = toolbarHeight;

        final int minimumWidth;
        if (orientationVertical)        minimumWidth = (int) DisplayUtil.dpToPx(this.activity, 65);
        else                            minimumWidth = (int) DisplayUtil.dpToPx(this.activity, 50);

        layoutParams = this.stickyNoteButton.getLayoutParams();
        layoutParams.width = minimumWidth;
        layoutParams = this.textButton.getLayoutParams();
        layoutParams.width = minimumWidth;
        layoutParams = this.shapeButton.getLayoutParams();
        layoutParams.width = minimumWidth;

        if (DisplayUtil.isTablet(this.activity)) {
            layoutParams = this.textboxButton.getLayoutParams();
            layoutParams.width = minimumWidth;

            layoutParams = this.rectangleButton.getLayoutParams();
            layoutParams.width = minimumWidth;

            layoutParams = this.circleButton.getLayoutParams();
            layoutParams.width = minimumWidth;

            layoutParams = this.arrowButton.getLayoutParams();
            layoutParams.width = minimumWidth;

            layoutParams = this.lineButton.getLayoutParams();
            layoutParams.width = minimumWidth;
        }

        layoutParams = this.freeLineButton.getLayoutParams();
        layoutParams.width = minimumWidth;
        layoutParams = this.lassoButton.getLayoutParams();
        layoutParams.width = minimumWidth;
        layoutParams = this.panningButton.getLayoutParams();
        layoutParams.width = minimumWidth;
        layoutParams = this.freeLineSetButton.getLayoutParams();
        layoutParams.width = minimumWidth;
        layoutParams = this.lassoButton.getLayoutParams();
        layoutParams.width = minimumWidth;
        layoutParams = this.panningButton.getLayoutParams();
        layoutParams.width = minimumWidth;
    }

    /**
     * When DisplayUtil.isPhone is true, the shape button stands for every shape, so it is selected
     * whatever penMode is. Otherwise, the button whose click sets that mode in
     * onToolbarItemSelected is selected; for example, 17 selects rectangleButton. Values outside
     * the five shape modes select nothing. The method only sets selection, so callers clear it
     * first.
     */
    public final void highlightPenMode(int penMode) {
        if (DisplayUtil.isPhone(this.activity))   this.shapeButton.setSelected(true);
        else {
            switch (penMode) {
                case 17:
                    this.rectangleButton.setSelected(true);
                    break;
                case 22:
                    this.textboxButton.setSelected(true);
                    break;
                case 18:
                    this.circleButton.setSelected(true);
                    break;
                case 15:
                    this.arrowButton.setSelected(true);
                    break;
                case 16:
                    this.lineButton.setSelected(true);
                    break;
            }
        }
    }

    /**
     * freeLineSetButton is not in this list; its selected state is cleared only in onTouchAction.
     */
    public final void clearSelection() {
        this.stickyNoteButton.setSelected(false);
        this.textButton.setSelected(false);
        this.shapeButton.setSelected(false);
        this.freeLineButton.setSelected(false);
        this.lassoButton.setSelected(false);
        this.panningButton.setSelected(false);

        this.textboxButton.setSelected(false);
        this.rectangleButton.setSelected(false);
        this.circleButton.setSelected(false);
        this.arrowButton.setSelected(false);
        this.lineButton.setSelected(false);
    }

    /**
     * Rebuilds the popover each time for the text or shape button. It adds one item per engine
     * mode, with the third addKey argument true only for the item that matches penMode. For
     * example, with penMode 12 the item keyed 135 is the marked one. The item ids are the same ids
     * that popupItemClickListener switches on. For any other anchor id, the popover is still
     * created and shown, with no items added here.
     */
    public final void showPopupMenu(View anchorView) {

        this.popup = this.createPopup(anchorView);
        // The dismiss listener reapplies penMode through restorePenMode, so closing the popover
        // without picking restores the previous tool's selection and engine mode.
        this.popup.setOnDismissListener(this.popupDismissListener);
        this.popup.setOutsideTouchable(true);

        final int id = anchorView.getId();

        if (id == IdRes.toolbar_freedraw_Text) {
            this.popup.setAnchor(MenuType.PDF_ANNOT_TEXT, anchorView);

            if (this.penMode == 11)
                this.popup.addKey(134, DrawableIds.ico_pdf_highlight, true, true);
            else
                this.popup.addKey(134, DrawableIds.ico_pdf_highlight, false, true);

            if (this.penMode == 12)
                this.popup.addKey(135, DrawableIds.ico_pdf_underline_popover, true, true);
            else
                this.popup.addKey(135, DrawableIds.ico_pdf_underline_popover, false, true);

            if (this.penMode == 13)
                this.popup.addKey(136, DrawableIds.ico_pdf_strikethrough_popover, true, true);
            else
                this.popup.addKey(136, DrawableIds.ico_pdf_strikethrough_popover, false, true);
        } else if (id == IdRes.toolbar_freedraw_Shape) {
            this.popup.setAnchor(MenuType.PDF_ANNOT_SHAPE, anchorView);

            if (this.penMode == 22)
                this.popup.addKey(323, DrawableIds.ico_pdf_textbox_popover, true, true);
            else
                this.popup.addKey(323, DrawableIds.ico_pdf_textbox_popover, false, true);

            if (this.penMode == 17)
                this.popup.addKey(137, DrawableIds.ico_pdf_rectangle_popover, true, true);
            else
                this.popup.addKey(137, DrawableIds.ico_pdf_rectangle_popover, false, true);

            if (this.penMode == 18)
                this.popup.addKey(144, DrawableIds.ico_pdf_oval_popover, true, true);
            else
                this.popup.addKey(144, DrawableIds.ico_pdf_oval_popover, false, true);

            if (this.penMode == 15)
                this.popup.addKey(145, DrawableIds.ico_pdf_arrow_popover, true, true);
            else
                this.popup.addKey(145, DrawableIds.ico_pdf_arrow_popover, false, true);

            if (this.penMode == 16)
                this.popup.addKey(146, DrawableIds.ico_pdf_line_popover, true, true);
            else
                this.popup.addKey(146, DrawableIds.ico_pdf_line_popover, false, true);
        }

        // Showing is posted to the toolbar's message queue instead of done inline, so show() runs
        // on a later UI-thread pass after the click handling returns; the runnable reads the popup
        // field at that time.
        this.freeDrawToolbar.post(this.showPopupRunnable);
    }

    /**
     * Every popover built here routes its item clicks to popupItemClickListener.
     */
    public PopoverMenu2 createPopup(View anchorView) {
        return new PopoverMenu2(this.activity, anchorView, this.popupItemClickListener);
    }


    /**
     * Maps each popover item id to an engine pen mode. It calls saveAndResetPen first, then sets
     * the new mode, then updates penMode to match. Ids outside the switch skip it but still get
     * pen size 3 and dismissal. Dismissing may run popupDismissListener, which calls
     * restorePenMode with the new penMode. Nulling popup afterwards lets closeToolbar and
     * showPopupRunnable see that no popover is open.
     */
    public final View.OnClickListener popupItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 134:
                    FreeDrawToolbar.this.saveAndResetPen();
                    EvInterface.getInterface().ISetPenMode(11, true); // 형광펜
                    FreeDrawToolbar.this.penMode = 11;
                    break;
                case 135:
                    FreeDrawToolbar.this.saveAndResetPen();
                    EvInterface.getInterface().ISetPenMode(12, true); // 밑줄
                    FreeDrawToolbar.this.penMode = 12;
                    break;
                case 136:
                    FreeDrawToolbar.this.saveAndResetPen();
                    EvInterface.getInterface().ISetPenMode(13, true); // 취소선
                    FreeDrawToolbar.this.penMode = 13;
                    break;
                case 137:
                    FreeDrawToolbar.this.saveAndResetPen();
                    EvInterface.getInterface().ISetPenMode(17, true); // 사각형
                    FreeDrawToolbar.this.penMode = 17;
                    break;
                case 144:
                    FreeDrawToolbar.this.saveAndResetPen();
                    EvInterface.getInterface().ISetPenMode(18, true); // 원형
                    FreeDrawToolbar.this.penMode = 18;
                    break;
                case 145:
                    FreeDrawToolbar.this.saveAndResetPen();
                    EvInterface.getInterface().ISetPenMode(15, true); // 화살표
                    FreeDrawToolbar.this.penMode = 15;
                    break;
                case 146:
                    FreeDrawToolbar.this.saveAndResetPen();
                    EvInterface.getInterface().ISetPenMode(16, true); // 직선
                    FreeDrawToolbar.this.penMode = 16;
                    break;
                case 323:
                    FreeDrawToolbar.this.saveAndResetPen();
                    EvInterface.getInterface().ISetPenMode(22, true); // 텍스트박스
                    FreeDrawToolbar.this.penMode = 22;
                    break;
                default:
                    break;
            }

            // Size 3 is applied after every item, including ids the switch does not match.
            EvInterface.getInterface().ISetPenSize(3);

            if (FreeDrawToolbar.this.popup != null) {
                FreeDrawToolbar.this.popup.dismiss();
                FreeDrawToolbar.this.popup = null;
            }
        }
    };

    /**
     * Runs whenever the popover closes, putting button selection and the engine mode back in line
     * with penMode.
     */
    public PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            FreeDrawToolbar.this.restorePenMode(FreeDrawToolbar.this.penMode);
        }
    };

    /**
     * Assumes popup was set by showPopupMenu and not cleared between the post and this run.
     */
    public Runnable showPopupRunnable = new Runnable() {
        @Override
        public void run() {
            FreeDrawToolbar.this.popup.show();
        }
    };

    /**
     * Returns false when the toolbar is not visible, so the caller handles the event itself. If a
     * popover is open, only the popover is closed and true is returned, so a second call is needed
     * to hide the toolbar. Otherwise it unselects the draw toggle, sends menu id 84 to the host,
     * hides the toolbar, and calls saveAndResetPen to return the engine to pen mode 0 while
     * keeping the panel's settings for the next free-line use.
     */
    public boolean closeToolbar() {
        if (this.annotationScrollView.getVisibility() != View.VISIBLE)
            return false;

        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
            this.popup = null;
            return true;
        }

        this.drawToggleButton.setSelected(false);
        this.host.handleMenuClick(84);
        this.annotationScrollView.setVisibility(View.GONE);

        this.saveAndResetPen();

        return true;
    }

    /**
     * Tells the host the new action mode before touching the panel. PEN_OPTION only shows the
     * panel. PDF_FREE_LINE_ANNOT copies the panel's color and scaled thickness into the engine in
     * free-line mode 1, then hides the panel and ends tracking. Any other mode only reaches the
     * host.
     */
    public final void handleEditEvent(EditorMode mode) {
        this.host.setActionMode(mode);

        switch (mode) {
            case PEN_OPTION:
                this.penDrawOptions.setVisibility(View.VISIBLE);
                break;
            case PDF_FREE_LINE_ANNOT:
                //pen option의 데이터를 문서에 입력한다.
                int selectedColor = this.penDrawOptions.getColor();
                // thickness is scaled to the engine's pen size, at least 1
                int selectedThkness = (int) (this.penDrawOptions.getThickness() * 12 / 50);
                // This is integer math: a thickness of 30 gives 360 / 50 = 7, and any thickness
                // under 5 gives 0, which is raised to 1 here.
                if (selectedThkness <= 0)
                    selectedThkness = 1;

                EvInterface.getInterface().ISetPenMode(1, true);
                EvInterface.getInterface().ISetPenSize(selectedThkness);
                EvInterface.getInterface().ISetPenColor(selectedColor);

                this.penDrawOptions.setVisibility(View.GONE);
                this.penDrawOptions.setTrackingMode(false);

            default:
                break;
        }
    }

    /**
     * Called before each tool switch. It captures the panel's current thickness and color, so the
     * next free-line press reuses them. It then disables the settings button, which only the
     * free-line branch re-enables, and removes this object as touch handler. The engine is reset
     * to mode 0, red, size 1, so a tool that sets only its mode starts from those values. The
     * panel is hidden if it is showing.
     */
    public final void saveAndResetPen() {
        this.savedThickness = this.penDrawOptions.getThickness();
        this.savedColor = this.penDrawOptions.getColor();

        this.freeLineSetButton.setEnabled(false);
        this.host.touchHandler = null;

        EvInterface.getInterface().ISetPenMode(0, true);
        EvInterface.getInterface().ISetPenColor(Color.RED);
        EvInterface.getInterface().ISetPenSize(1);

        if (this.penDrawOptions.isShown() == true) {
            this.penDrawOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Clears all selection, selects the pressed button, switches the engine to that tool, and ends
     * by sending the tool's menu id to the host. menuId starts at 280, which panning keeps because
     * its branch sets none. The text and shape branches change no engine state; they open the
     * popover, and the tool is set only when an item is picked.
     */
    public final void onToolbarItemSelected(View v) {

        this.clearSelection();
        final int id = v.getId();

        int menuId = 280;

        if (id == IdRes.toolbar_freedraw_StickyNote) {
            menuId = 275;
            this.stickyNoteButton.setSelected(true);
            this.saveAndResetPen();
            EvInterface.getInterface().ISetPenMode(14, true); // 메모
            EvInterface.getInterface().ISetPenSize(3);
            this.penMode = 14;

        } else if (id == IdRes.toolbar_freedraw_Text) {
            menuId = 276;
            this.textButton.setSelected(true); //하위편집 ABAR 기능설정 (형광펜,밑줄,취소선)
            this.showPopupMenu(v);

        } else if (id == IdRes.toolbar_freedraw_Shape) {
            menuId = 277;
            this.shapeButton.setSelected(true); //하위편집 ABAR 기능설정 (사각형,원,화살표,직선)
            this.showPopupMenu(v);

        } else if (id == IdRes.toolbar_freedraw_shape_textbox) {
            // Menu id 277 is shared by the shape button and the five direct shape buttons, so the
            // host sees the same id whichever way a shape is picked.
            menuId = 277;

            this.textboxButton.setSelected(true);
            this.saveAndResetPen();
            // Textbox uses a white fill while rectangle and circle use transparent, the same
            // pairing restorePenMode applies for 22 versus 17 and 18; arrow and line set no fill
            // in this method.
            EvInterface.getInterface().ISetFillColor(Color.WHITE); // white color
            EvInterface.getInterface().ISetPenMode(22, true); // 텍스트박스
            this.penMode = 22;

        } else if (id == IdRes.toolbar_freedraw_shape_rectangle) {
            menuId = 277;

            this.rectangleButton.setSelected(true);
            this.saveAndResetPen();
            EvInterface.getInterface().ISetFillColor(Color.TRANSPARENT); // 투명색
            EvInterface.getInterface().ISetPenMode(17, true); // 사각형
            this.penMode = 17;

        } else if (id == IdRes.toolbar_freedraw_shape_circle) {
            menuId = 277;

            this.circleButton.setSelected(true);
            this.saveAndResetPen();
            EvInterface.getInterface().ISetFillColor(Color.TRANSPARENT); // 투명색
            EvInterface.getInterface().ISetPenMode(18, true); // 원
            this.penMode = 18;

        } else if (id == IdRes.toolbar_freedraw_shape_arrow) {
            menuId = 277;

            this.arrowButton.setSelected(true);
            this.saveAndResetPen();
            EvInterface.getInterface().ISetPenMode(15, true); // 화살표
            this.penMode = 15;

        } else if (id == IdRes.toolbar_freedraw_shape_line) {
            menuId = 277;

            this.lineButton.setSelected(true);
            this.saveAndResetPen();
            EvInterface.getInterface().ISetPenMode(16, true); // 직선
            this.penMode = 16;

        } else if (id == IdRes.toolbar_freedraw_FreeLine) {

            menuId = 278;
            this.freeLineButton.setSelected(true);
            this.saveAndResetPen();

            // Falls back to red and size 1 when either saved value is still -1.
            if (this.savedColor == -1 || this.savedThickness == -1) {
                this.savedColor = Color.RED;
                this.savedThickness = 1;
            }

            // The panel is set to the saved thickness and color first, so it shows the same values
            // that are about to be sent to the engine.
            this.penDrawOptions.initPenModeWithColor(2, this.savedThickness, this.savedColor);
            EvInterface.getInterface().ISetPenMode(1, true);
            EvInterface.getInterface().ISetPenColor(this.savedColor);

            // This uses the same scaling as handleEditEvent: a saved thickness of 10 gives 120 /
            // 50 = 2 engine units, and a thickness of 1 gives 0, which becomes 1.
            int selectedThkness = (int) (this.savedThickness * 12 / 50);
            if (selectedThkness <= 0)
                selectedThkness = 1;
            EvInterface.getInterface().ISetPenSize(selectedThkness);
            this.penMode = 1;
            // The settings button is enabled only here, once the free-line pen is active; the next
            // saveAndResetPen disables it again.
            this.freeLineSetButton.setEnabled(true);

        } else if (id == IdRes.toolbar_freedraw_FreeLineSet) {
            // This branch does not call saveAndResetPen, so the free-line pen stays active while
            // the panel is open and its values can be edited.
            menuId = 8231;

            this.freeLineSetButton.setSelected(true);
            int width = this.penDrawOptions.getWidth();        // 현재 보여지는 width
            if (width == 0) {
                this.penDrawOptions.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                width = this.penDrawOptions.getMeasuredWidth();    //  보이지 않기에 측정
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.penDrawOptions.getLayoutParams();
            // The left margin centres the panel under the settings button, then clamps it to the
            // action bar. Example: with the button's left at 100, a button width of 60 and a panel
            // width of 300, 100 + 30 - 150 = -20, which is clamped to 0. With a 720-wide bar and
            // the button at 600, the result is 480, but 480 + 300 > 720, so it becomes 420.
            int location = this.freeLineSetButton.getLeft();                            // left
            location += (this.freeLineSetButton.getWidth() / 2) - (width / 2);    // centerXCorrection
            if (location < 0)                    location = 0;                                // leftLimit
            else if ((location + width) > this.actionBarRoot.getWidth())   location = this.actionBarRoot.getWidth() - width; // rightLimit
            layoutParams.leftMargin = location;
            // The panel sits just below the action bar; the margins rely on its layout params
            // being FrameLayout params, and the cast fails otherwise.
            layoutParams.topMargin = this.actionBarRoot.getBottom();

            Animation anim = AnimationUtils.loadAnimation(this.activity, AnimResId.custom_left_popup_show_anim_style);
            this.penDrawOptions.setAnimation(anim);
            this.penDrawOptions.setVisibility(View.VISIBLE);

            // The host is told about PEN_OPTION, and this object then becomes the host's
            // touchHandler, so the next touch outside the panel applies its settings through
            // onTouchAction.
            this.handleEditEvent(EditorMode.PEN_OPTION);

            this.host.touchHandler = this;

        } else if (id == IdRes.toolbar_freedraw_Lasso) {
            menuId = 279;
            this.lassoButton.setSelected(true);
            this.saveAndResetPen();
            // Lasso uses mode 9 at size 2; panning uses mode 0 at size 3, and since
            // saveAndResetPen has already set mode 0, only the size actually changes there.
            EvInterface.getInterface().ISetPenMode(9, true);
            EvInterface.getInterface().ISetPenSize(2);
            this.penMode = 9;

        } else if (id == IdRes.toolbar_freedraw_Panning) {
            this.panningButton.setSelected(true);
            this.saveAndResetPen();
            EvInterface.getInterface().ISetPenMode(0, true);
            EvInterface.getInterface().ISetPenSize(3);
            this.penMode = 0;
        }

        this.host.handleMenuClick(menuId);
    }

    /**
     * Rebuilds selection and engine state from a pen mode; popupDismissListener calls it when a
     * popover closes. It clears selection, stores the mode and selects the matching button. For
     * shape modes, it sets the fill to match onToolbarItemSelected. It always ends by setting the
     * engine mode, even for values no case matches. Modes 11, 12 and 13 all select the text
     * button, since all three come from its popover.
     */
    public void restorePenMode(int pennMode) {
        this.clearSelection();

        // noop is true only while both the text and shape buttons report pressed; then the
        // free-line, panning, lasso and sticky-note buttons stay unselected, while text and shape
        // modes are selected regardless.
        boolean noop = this.textButton.isPressed() && this.shapeButton.isPressed();

        this.penMode = pennMode;
        switch (pennMode) {
            case 1:
                if (noop == false)
                    this.freeLineButton.setSelected(true);
                break;
            case 0:
                if (noop == false)
                    this.panningButton.setSelected(true);
                break;
            case 9:
                if (noop == false)
                    this.lassoButton.setSelected(true);
                break;
            case 11:
                this.textButton.setSelected(true);
                break;
            case 12:
                this.textButton.setSelected(true);
                break;
            case 13:
                this.textButton.setSelected(true);
                break;
            case 14:
                if (noop == false)
                    this.stickyNoteButton.setSelected(true);
                break;
            case 17:
            case 18:
            case 15:
            case 16:
                this.highlightPenMode(pennMode);
                EvInterface.getInterface().ISetFillColor(Color.TRANSPARENT); // 투명색
                break;
            case 22:
                this.highlightPenMode(pennMode);
                EvInterface.getInterface().ISetFillColor(Color.WHITE); // white color
                break;
            default:
                break;
        }
        EvInterface.getInterface().ISetPenMode(pennMode, true);
    }

    /**
     * If the host is a PdfEditorFragment whose annotation editor view is visible, that editor is
     * closed first, so an edit in progress ends before the tool changes. The host must be a
     * ViewerFragment, because the cast is unchecked. Its current tool is told the toolbar is about
     * to run before onToolbarItemSelected acts.
     */
    @Override
    public void onClick(View v) {
        // Annot 편집중 Toolbar Click 시 편집 종료
        if (this.host instanceof PdfEditorFragment) {
            boolean isEditAnnot = (((PdfEditorFragment) this.host).annotView != null && ((PdfEditorFragment) this.host).annotView.getVisibility() == View.VISIBLE) ? true : false;
            if (isEditAnnot)
                ((PdfEditorFragment) this.host).hideAnnotEditor(false);
        }

        ((ViewerFragment) this.host).getCurrentTool().dispatchAction(ActionEvent.ACTION_PRE_RUN_EDIT_TOOLBAR);
        this.onToolbarItemSelected(v);
    }

    /**
     * Shows a toast above the pressed button naming its tool and returns true to consume the long
     * press; ids not listed return false.
     */
    @Override
    public boolean onLongClick(View v) {

        final LinearLayout rootLayout = (LinearLayout) this.activity.findViewById(IdRes.main_actionbar_layout);

        final int id = v.getId();
        if (id == IdRes.toolbar_freedraw_StickyNote) {
            UiUtils.showToastAbove(this.activity, this.stickyNoteButton, StringRes.cm_action_bar_sticky_note);
            return true;
        } else if (id == IdRes.toolbar_freedraw_Text) {
            UiUtils.showToastAbove(this.activity, this.textButton, StringRes.cm_action_bar_text_annot);
            return true;
        } else if (id == IdRes.toolbar_freedraw_Shape) {
            UiUtils.showToastAbove(this.activity, this.shapeButton, StringRes.cm_action_bar_shape_annot);
            return true;
        } else if (id == IdRes.toolbar_freedraw_shape_textbox) {
            UiUtils.showToastAbove(this.activity, this.textboxButton, StringRes.dm_insert_textbox);
            return true;
        } else if (id == IdRes.toolbar_freedraw_shape_rectangle) {
            UiUtils.showToastAbove(this.activity, this.rectangleButton, StringRes.dm_shape_rectangle);
            return true;
        } else if (id == IdRes.toolbar_freedraw_shape_circle) {
            UiUtils.showToastAbove(this.activity, this.circleButton, StringRes.dm_PDFOval);
            return true;
        } else if (id == IdRes.toolbar_freedraw_shape_arrow) {
            UiUtils.showToastAbove(this.activity, this.arrowButton, StringRes.dm_arrow);
            return true;
        } else if (id == IdRes.toolbar_freedraw_shape_line) {
            UiUtils.showToastAbove(this.activity, this.lineButton, StringRes.dm_line);
            return true;
        } else if (id == IdRes.toolbar_freedraw_FreeLine) {
            UiUtils.showToastAbove(this.activity, this.freeLineButton, StringRes.cm_action_bar_freedraw_annot);
            return true;
        } else if (id == IdRes.toolbar_freedraw_FreeLineSet) {
            UiUtils.showToastAbove(this.activity, this.freeLineSetButton, StringRes.cm_btn_sign_up);
            return true;
        } else if (id == IdRes.toolbar_freedraw_Lasso) {
            UiUtils.showToastAbove(this.activity, this.lassoButton, StringRes.cm_action_bar_pendraw_lasso);
            return true;
        } else if (id == IdRes.toolbar_freedraw_Panning) {
            UiUtils.showToastAbove(this.activity, this.panningButton, StringRes.cm_action_bar_freedraw_panning);
            return true;
        }

        return false;
    }

    /**
     * Every key is reported as not handled.
     */
    @Override
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

}
