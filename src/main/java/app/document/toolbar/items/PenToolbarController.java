/*
 * Runs the pen-drawing toolbar in the document action bar. It wires the phone or tablet radio
 * buttons to click, long-click and key listeners, and turns tool choices into pen settings on the
 * EvInterface engine and into the host's action mode. Tapping the drawing tool that is already
 * selected positions and opens the PenDrawOptionsView popup and installs this object as the host's
 * touch handler, so touches outside the popup close it through onTouchAction. Colours are saved
 * per tool in the "PENMODE" preferences, while saveStateAndReset keeps the last type and thickness
 * in fields that initOptionsView restores. optionsView stays null until initOptionsView assigns
 * it, so that call has to come before the click, key and touch paths that read it.
 */
package app.document.toolbar.items;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.R;
import app.database.AppFeatures;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.docformat.OfficeFormat;
import app.editor.core.DocumentFragmentBase;
import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import app.ui.style.UiUtils;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.office.evengine.EvInterface;
import ui.keyboard.DisplayUtil;

/**
 * One instance serves four listener roles at once, and the constructor registers it on every
 * toolbar button, so each handler below switches on the view id.
 */
public class PenToolbarController implements View.OnClickListener,
        View.OnLongClickListener,
        DocumentFragmentBase.TouchHandler,
        KeyEventListenerHolder.OnKeyEventListener
{
    // ==================== Drawing Tool Type Constants ====================
    private static final int TOOL_PEN = 0;
    private static final int TOOL_HIGHLIGHTER = 1;
    /**
     * Uses 3 rather than 2, matching the type value that applyPenMode stores under "ruler_type"
     * and the savedType == 3 branch in initOptionsView.
     */
    private static final int TOOL_RULER = 3;

    // ==================== Primary Fields ====================
    public Activity activity;
    /**
     * The fragment whose action mode, touchHandler, documentView and event posting this controller
     * drives.
     */
    public DocumentFragmentBase host;
    /**
     * Shared by the delayed toolbar hide in dismissOptions and the delayed reselection after
     * erase-all; onClick empties it for every button except erase-all.
     */
    public Handler handler;
    /**
     * Delay in milliseconds used by both postDelayed calls.
     */
    public int delayMillis = 200;
    /**
     * Built with this instance as its OnKeyEventListener and set on every button, so key presses
     * on the toolbar reach handleKey.
     */
    public View.OnKeyListener keyListener = null;

    // ==================== View References ====================
    public ImageButton drawButton;
    /**
     * Button lookups are scoped to this view, and its bottom edge becomes the popup's top margin.
     */
    public LinearLayout actionBarRoot;
    /**
     * Its visibility is the "toolbar shown" flag read by isOptionsShown and dismissOptions.
     */
    public HorizontalScrollView scrollView;
    public RadioButton penButton;
    /**
     * Assigned only in the constructor's non-phone branch, so it stays null on phones.
     */
    public RadioButton highlightButton;
    /**
     * Like highlightButton, this is null on phones.
     */
    public RadioButton rulerButton;
    public RadioButton lassoButton;
    public RadioButton eraseButton;
    public RadioButton eraseAllButton;
    public RadioButton panningButton;
    /**
     * Only one of the two groups stays visible, and the visible group's left edge is the base for
     * popup positioning.
     */
    public RadioGroup viewToolbarGroup;
    public RadioGroup tabletViewToolbarGroup;
    /**
     * Null until initOptionsView looks it up.
     */
    public PenDrawOptionsView optionsView;
    /**
     * Passed to the popup in initOptionsView.
     */
    public OfficeFormat styleType = OfficeFormat.eCOMMON;

    // ==================== Saved State Fields ====================
    public int savedType = -1;
    /**
     * Thickness captured by saveStateAndReset and passed back to the popup on the next
     * initOptionsView.
     */
    public int savedThickness = -1;
    /**
     * Rewritten by initOptionsView from the preference for the saved type before it is handed to
     * the popup.
     */
    public int savedColor = -1;
    /**
     * Id of the tool button selected when erase-all was tapped, taken from the phone or tablet id
     * set to match the device.
     */
    public int selectedToolId = -1;
    /**
     * Holds one colour per tool under "pencle_type", "highlighter_type" and "ruler_type".
     */
    public SharedPreferences penPrefs;

    // ==================== Constructor ====================
    public PenToolbarController(DocumentFragmentBase host) {
        this.host = host;
        this.activity = this.host.getActivity();
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a looper thread.
        handler = new Handler();

        LinearLayout actionBar = (LinearLayout) activity.findViewById(R.id.main_actionbar_layout);
        keyListener = new KeyListenerAdapter(host.keyEventHolder, this);

        scrollView = (HorizontalScrollView) actionBar.findViewById(R.id.write_scrollview);
        viewToolbarGroup = (RadioGroup) actionBar.findViewById(R.id.view_toolbar_group);
        tabletViewToolbarGroup = (RadioGroup) actionBar.findViewById(R.id.tablet_view_toolbar_group);
        // The toolbar starts hidden, so isOptionsShown is false until other code shows scrollView.
        scrollView.setVisibility(View.GONE);

        actionBarRoot = (LinearLayout) actionBar.findViewById(R.id.actionbar_view_root);
        drawButton = (ImageButton) actionBarRoot.findViewById(R.id.actionbar_draw1);

        // Phones get five buttons with the view_toolbar_* ids and no highlight or ruler; each
        // button gets the same long-click, key and click wiring.
        if (DisplayUtil.isPhone(activity)) {
            penButton = (RadioButton) actionBarRoot.findViewById(R.id.view_toolbar_pen);
            penButton.setLongClickable(true);
            penButton.setOnLongClickListener(this);
            penButton.setOnKeyListener(keyListener);
            penButton.setOnClickListener(this);

            eraseButton = (RadioButton) actionBarRoot.findViewById(R.id.view_toolbar_erase);
            eraseButton.setLongClickable(true);
            eraseButton.setOnLongClickListener(this);
            eraseButton.setOnKeyListener(keyListener);
            eraseButton.setOnClickListener(this);

            eraseAllButton = (RadioButton) actionBarRoot.findViewById(R.id.view_toolbar_eraseall);
            eraseAllButton.setLongClickable(true);
            eraseAllButton.setOnLongClickListener(this);
            eraseAllButton.setOnKeyListener(keyListener);
            eraseAllButton.setOnClickListener(this);

            lassoButton = (RadioButton) actionBarRoot.findViewById(R.id.view_toolbar_lasso);
            lassoButton.setLongClickable(true);
            lassoButton.setOnLongClickListener(this);
            lassoButton.setOnKeyListener(keyListener);
            lassoButton.setOnClickListener(this);

            panningButton = (RadioButton) actionBarRoot.findViewById(R.id.view_toolbar_freedraw_panning);
            panningButton.setLongClickable(true);
            panningButton.setOnLongClickListener(this);
            panningButton.setOnKeyListener(keyListener);
            panningButton.setOnClickListener(this);

            // Hides the tablet row so only the phone row is visible.
            tabletViewToolbarGroup.setVisibility(View.GONE);
        } else {
            penButton = (RadioButton) actionBarRoot.findViewById(R.id.tablet_view_toolbar_pen);
            penButton.setLongClickable(true);
            penButton.setOnLongClickListener(this);
            penButton.setOnKeyListener(keyListener);
            penButton.setOnClickListener(this);

            highlightButton = (RadioButton) actionBarRoot.findViewById(R.id.tablet_view_toolbar_highlight);
            highlightButton.setLongClickable(true);
            highlightButton.setOnLongClickListener(this);
            highlightButton.setOnKeyListener(keyListener);
            highlightButton.setOnClickListener(this);

            rulerButton = (RadioButton) actionBarRoot.findViewById(R.id.tablet_view_toolbar_ruler);
            rulerButton.setLongClickable(true);
            rulerButton.setOnLongClickListener(this);
            rulerButton.setOnKeyListener(keyListener);
            rulerButton.setOnClickListener(this);

            eraseButton = (RadioButton) actionBarRoot.findViewById(R.id.tablet_view_toolbar_erase);
            eraseButton.setLongClickable(true);
            eraseButton.setOnLongClickListener(this);
            eraseButton.setOnKeyListener(keyListener);
            eraseButton.setOnClickListener(this);

            eraseAllButton = (RadioButton) actionBarRoot.findViewById(R.id.tablet_view_toolbar_eraseall);
            eraseAllButton.setLongClickable(true);
            eraseAllButton.setOnLongClickListener(this);
            eraseAllButton.setOnKeyListener(keyListener);
            eraseAllButton.setOnClickListener(this);

            lassoButton = (RadioButton) actionBarRoot.findViewById(R.id.tablet_view_toolbar_lasso);
            lassoButton.setLongClickable(true);
            lassoButton.setOnLongClickListener(this);
            lassoButton.setOnKeyListener(keyListener);
            lassoButton.setOnClickListener(this);

            panningButton = (RadioButton) actionBarRoot.findViewById(R.id.tablet_view_toolbar_freedraw_panning);
            panningButton.setLongClickable(true);
            panningButton.setOnLongClickListener(this);
            panningButton.setOnKeyListener(keyListener);
            panningButton.setOnClickListener(this);

            // Hides the phone row so only the tablet row is visible.
            viewToolbarGroup.setVisibility(View.GONE);
        }

        // Mode 0 is Context.MODE_PRIVATE.
        penPrefs = activity.getSharedPreferences("PENMODE", 0);
    }

    // ==================== Key Handling ====================
    @Override
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // While the popup is open, DPAD_DOWN moves focus into it and consumes the key.
                if (optionsView != null && optionsView.getVisibility() == View.VISIBLE) {
                    optionsView.setFocusable(true);
                    optionsView.requestPenFocus();
                    return true;
                }
                // With panning selected, the key passes through; otherwise it is consumed, so
                // focus does not leave the toolbar downward.
                if (panningButton.isSelected()) {
                    return false;
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Enter or centre closes the popup and detaches the touch handler, but returns
                // false so the key still reaches the view's own handling.
                if (optionsView.getVisibility() == View.VISIBLE) {
                    optionsView.setVisibility(View.GONE);
                    host.touchHandler = null;
                    return false;
                }
                return false;
        }
        return false;
    }

    // ==================== Touch Handling ====================
    @Override
    public boolean onTouchAction(int action, int x, int y) {
        Rect wheelRect = new Rect();
        optionsView.getGlobalVisibleRect(wheelRect);
        AppFeatures.Config config = AppFeatures.config;

        if (!wheelRect.contains(x, y)) {
            if (!optionsView.getTrackingMode()) {
                applyPenMode(EditorMode.PEN_DRAW);
                host.touchHandler = null;
            } else {
                // In tracking mode an outside touch keeps the popup open, and lifting the finger
                // only clears the flag.
                if (action == MotionEvent.ACTION_UP) {
                    optionsView.setTrackingMode(false);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // ==================== Resize Buttons ====================
    public void resizeButtons(boolean isLandscape) {
        float buttonHeight;
        float buttonWidth;

        if (isLandscape) {
            buttonHeight = DisplayUtil.dpToPx(activity, (float) 43);
        } else {
            buttonHeight = DisplayUtil.dpToPx(activity, (float) 43);
        }
        scrollView.getLayoutParams().height = (int) buttonHeight;

        if (isLandscape) {
            buttonWidth = DisplayUtil.dpToPx(activity, (float) 65);
        } else {
            buttonWidth = DisplayUtil.dpToPx(activity, (float) 53.33);
        }

        penButton.getLayoutParams().width = (int) buttonWidth;
        eraseButton.getLayoutParams().width = (int) buttonWidth;
        eraseAllButton.getLayoutParams().width = (int) buttonWidth;
        lassoButton.getLayoutParams().width = (int) buttonWidth;
        panningButton.getLayoutParams().width = (int) buttonWidth;

        // Highlight and ruler exist only on the tablet layout, so they are resized only there.
        if (DisplayUtil.isTablet(activity)) {
            highlightButton.getLayoutParams().width = (int) buttonWidth;
            rulerButton.getLayoutParams().width = (int) buttonWidth;
        }

        // Every button gets a 5 dp top padding with zero on the other sides.
        int padding = (int) DisplayUtil.dpToPx(activity, 5);
        penButton.setPadding(0, padding, 0, 0);
        eraseButton.setPadding(0, padding, 0, 0);
        eraseAllButton.setPadding(0, padding, 0, 0);
        lassoButton.setPadding(0, padding, 0, 0);
        panningButton.setPadding(0, padding, 0, 0);

        if (DisplayUtil.isTablet(activity)) {
            highlightButton.setPadding(0, padding, 0, 0);
            rulerButton.setPadding(0, padding, 0, 0);
        }
    }

    // ==================== Dismiss Options ====================
    public boolean dismissOptions() {
        if (host.getActionMode() == EditorMode.PEN_OPTION) {
            applyPenMode(EditorMode.PEN_DRAW);
            return true;
        }

        drawButton.setSelected(false);

        if (scrollView.getVisibility() != View.VISIBLE) {
            return false;
        }

        // Buttons are disabled right after the host menu call, so taps during the delay cannot
        // start a tool while the hide is pending.
        host.handleMenuClick(292);
        setButtonsEnabled(false);

        // After delayMillis, state is snapshotted and reset before the row is hidden and
        // selections are cleared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveStateAndReset();
                scrollView.setVisibility(View.GONE);
                clearSelection();
            }
        }, delayMillis);

        // Focus moves to the document at once, before the delayed hide runs.
        host.documentView.requestFocus();
        return true;
    }

    /**
     * Reports the toolbar row, not the popup.
     */
    public boolean isOptionsShown() {
        return scrollView.getVisibility() == View.VISIBLE;
    }

    // ==================== Helper Methods ====================
    // Cases are EditorMode ordinals.
    public final void applyPenMode(EditorMode mode) {
        host.setActionMode(mode);

        switch (mode.ordinal()) {
            case 0:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;
            case 4:
            case 5:
            case 6: {
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously.
                SharedPreferences.Editor editor = penPrefs.edit();
                int color = optionsView.getColor();

                switch (optionsView.getType()) {
                    case 0:
                        editor.putInt("pencle_type", color);
                        editor.apply();
                        host.touchHandler = null;
                        EvInterface.getInterface().ISetPenMode(2, true);
                        break;
                    case 1:
                        editor.putInt("highlighter_type", color);
                        editor.apply();
                        EvInterface.getInterface().ISetPenMode(5, true);
                        break;
                    case 2:
                        EvInterface.getInterface().ISetPenMode(1, true);
                        break;
                    case 3:
                        editor.putInt("ruler_type", color);
                        editor.apply();
                        EvInterface.getInterface().ISetPenMode(8, true);
                        break;
                }

                // The slider thickness is scaled by 72/10 in integer arithmetic: 5 gives 360/10 =
                // 36, and 3 gives 216/10 = 21 after truncation.
                int thickness = (optionsView.getThickness() * 72) / 10;
                EvInterface.getInterface().ISetPenSize(thickness);
                EvInterface.getInterface().ISetPenColor(optionsView.getColor());
                EvInterface.getInterface().ISetPenTransparency(optionsView.getTransparency());
                // After pushing size, colour and transparency, the popup closes and tracking is
                // cleared.
                optionsView.setVisibility(View.GONE);
                optionsView.setTrackingMode(false);
                break;
            }
            // Ordinal 7 only shows the popup and makes no engine call.
            case 7:
                optionsView.setVisibility(View.VISIBLE);
                break;
            case 8:
                EvInterface.getInterface().ISetPenMode(9, true);
                // Sets draw mode 1, the same value initOptionsView sets; saveStateAndReset and the
                // panning click set 0.
                EvInterface.getInterface().ISetGardeVioDrawMode(1);
                break;
            case 9:
                EvInterface.getInterface().ISetPenMode(10, true);
                break;
            default:
                break;
        }
    }

    // Cases are EditorMode ordinals.
    public final void applyPenModeWithThickness(EditorMode mode) {
        host.setActionMode(mode);

        switch (mode.ordinal()) {
            case 0:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;
            case 4:
            case 5:
            case 6: {
                SharedPreferences.Editor editor = penPrefs.edit();
                int color = optionsView.getColor();
                // Defaults to the pen thickness, which ordinals 5 and 6 replace; a pen thickness
                // of 4 gives 288/10 = 28.
                int thickness = (optionsView.getPencleThickness() * 72) / 10;

                switch (mode.ordinal()) {
                    case 4:
                        editor.putInt("pencle_type", color);
                        editor.apply();
                        host.touchHandler = null;
                        EvInterface.getInterface().ISetPenMode(2, true);
                        break;
                    case 5:
                        editor.putInt("highlighter_type", color);
                        editor.apply();
                        EvInterface.getInterface().ISetPenMode(5, true);
                        thickness = (optionsView.getHighlighterThickness() * 72) / 10;
                        break;
                    case 6:
                        editor.putInt("ruler_type", color);
                        editor.apply();
                        EvInterface.getInterface().ISetPenMode(8, true);
                        thickness = (optionsView.getRulerThickness() * 72) / 10;
                        break;
                }

                EvInterface.getInterface().ISetPenSize(thickness);
                // Uses the colour read at the start of this case, which is the same value stored
                // in the preference.
                EvInterface.getInterface().ISetPenColor(color);
                EvInterface.getInterface().ISetPenTransparency(optionsView.getTransparency());
                optionsView.setVisibility(View.GONE);
                optionsView.setTrackingMode(false);
                break;
            }
            case 7:
                // In this variant the popup opens with its changeOptionLayout section hidden.
                optionsView.changeOptionLayout.setVisibility(View.GONE);
                optionsView.setVisibility(View.VISIBLE);
                break;
            case 8:
                EvInterface.getInterface().ISetPenMode(9, true);
                EvInterface.getInterface().ISetGardeVioDrawMode(1);
                break;
            case 9:
                EvInterface.getInterface().ISetPenMode(10, true);
                break;
            default:
                break;
        }
    }

    /**
     * Type, thickness and colour are captured before the mode reset so initOptionsView can rebuild
     * the popup from them later.
     */
    public final void saveStateAndReset() {
        savedType = optionsView.getType();
        savedThickness = optionsView.getThickness();
        savedColor = optionsView.getColor();
        applyPenMode(EditorMode.NORMAL);
        optionsView.setVisibility(View.GONE);
        // Clears the touch handler because the popup is closed and outside touches need no
        // interception.
        host.touchHandler = null;
        EvInterface.getInterface().ISetGardeVioDrawMode(0);
    }

    /**
     * Centres the popup under the active button and clamps it at the left edge. Example: group
     * left 100, button left 60 and width 80 give centre 200; a popup width of 300 gives leftMargin
     * 50, and a width of 500 gives -50, clamped to 0. On phones the anchor is always penButton.
     */
    public final void positionOptions() {
        int optionsWidth = optionsView.getWidth();
        if (optionsWidth == 0) {
            // Before the first layout the width is 0, so measure(0, 0) (UNSPECIFIED specs) gets
            // the popup's natural width.
            optionsView.measure(0, 0);
            optionsWidth = optionsView.getMeasuredWidth();
        }

        // Assumes the popup sits in a FrameLayout; the margins are changed on the existing params
        // object.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) optionsView.getLayoutParams();
        RadioButton activeButton = penButton;

        if (DisplayUtil.isTablet(activity)) {
            if (highlightButton.isSelected()) {
                activeButton = highlightButton;
            } else if (rulerButton.isSelected()) {
                activeButton = rulerButton;
            }

            int offset = tabletViewToolbarGroup.getLeft() + activeButton.getLeft();
            int buttonCenter = offset + activeButton.getWidth() / 2;
            int optionsLeft = buttonCenter - optionsWidth / 2;
            layoutParams.leftMargin = optionsLeft >= 0 ? optionsLeft : 0;
        } else {
            int offset = viewToolbarGroup.getLeft() + activeButton.getLeft();
            int buttonCenter = offset + activeButton.getWidth() / 2;
            int optionsLeft = buttonCenter - optionsWidth / 2;
            layoutParams.leftMargin = optionsLeft >= 0 ? optionsLeft : 0;
        }

        layoutParams.topMargin = actionBarRoot.getBottom();
        // The animation is only attached here; it plays when the view is next drawn.
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.custom_left_popup_show_anim_style);
        optionsView.setAnimation(animation);
    }

    /**
     * Looks up the popup and gives it the style and host. Without a snapshot it starts as the pen
     * with thickness 5 and the stored pen colour, or marker_color08 if none is stored. With a
     * snapshot it restores that type and thickness with the stored colour for that tool.
     */
    public final void initOptionsView() {
        optionsView = (PenDrawOptionsView) activity.findViewById(R.id.freedraw_pendraw_option);
        optionsView.setStyleType(styleType);
        optionsView.setFragment(host);

        int color = -1;
        if (savedType == -1) {
            color = activity.getResources().getColor(R.color.marker_color08);
            color = penPrefs.getInt("pencle_type", color);
            optionsView.initPenModeWithColor(0, 5, color);
        } else {
            // For any saved type other than 0, 1 or 3, color keeps its initial -1 and that value
            // is passed on.
            if (savedType == 0) {
                color = activity.getResources().getColor(R.color.marker_color08);
                color = penPrefs.getInt("pencle_type", color);
            } else if (savedType == 1) {
                color = activity.getResources().getColor(R.color.marker_color09);
                color = penPrefs.getInt("highlighter_type", color);
            } else if (savedType == 3) {
                color = activity.getResources().getColor(R.color.marker_color08);
                color = penPrefs.getInt("ruler_type", color);
            }
            // The colour always comes from preferences, so the snapshot colour from
            // saveStateAndReset is replaced here.
            savedColor = color;
            optionsView.initPenModeWithColor(savedType, savedThickness, savedColor);
        }

        EvInterface.getInterface().ISetGardeVioDrawMode(1);
    }

    /**
     * The null checks cover the highlight and ruler buttons, which never exist on phones.
     */
    public final void clearSelection() {
        if (penButton != null) {
            penButton.setSelected(false);
        }
        if (highlightButton != null) {
            highlightButton.setSelected(false);
        }
        if (rulerButton != null) {
            rulerButton.setSelected(false);
        }
        if (lassoButton != null) {
            lassoButton.setSelected(false);
        }
        if (eraseButton != null) {
            eraseButton.setSelected(false);
        }
        if (eraseAllButton != null) {
            eraseAllButton.setSelected(false);
        }
        if (panningButton != null) {
            panningButton.setSelected(false);
        }
    }

    /**
     * Highlight and ruler are touched only on tablets because they are null on phones.
     */
    public void setButtonsEnabled(boolean enabled) {
        penButton.setEnabled(enabled);
        eraseButton.setEnabled(enabled);
        eraseAllButton.setEnabled(enabled);
        lassoButton.setEnabled(enabled);
        panningButton.setEnabled(enabled);

        if (DisplayUtil.isTablet(activity)) {
            highlightButton.setEnabled(enabled);
            rulerButton.setEnabled(enabled);
        }
    }

    // ==================== Click Listener ====================
    @Override
    public void onClick(View v) {
        int buttonId = v.getId();

        if (buttonId != R.id.view_toolbar_eraseall && buttonId != R.id.tablet_view_toolbar_eraseall) {
            handler.removeCallbacksAndMessages(null);
        }

        // The first tap selects the pen and applies its draw settings. A tap on the pen while it
        // is already selected positions and opens the popup and installs this object as touch
        // handler.
        if (buttonId == R.id.view_toolbar_pen || buttonId == R.id.tablet_view_toolbar_pen) {
            if (DisplayUtil.isTablet(activity)) {
                if (penButton.isSelected()) {
                    positionOptions();
                    // The drawing mode is applied before the option mode, so the host ends in
                    // PEN_OPTION with the pen settings already pushed.
                    applyPenModeWithThickness(EditorMode.PEN_DRAW);
                    applyPenModeWithThickness(EditorMode.PEN_OPTION);
                    host.touchHandler = this;
                } else {
                    optionsView.setInitStyle(TOOL_PEN);
                    applyPenModeWithThickness(EditorMode.PEN_DRAW);
                }
            } else {
                if (penButton.isSelected()) {
                    positionOptions();
                    applyPenMode(EditorMode.PEN_OPTION);
                    host.touchHandler = this;
                } else {
                    applyPenMode(EditorMode.PEN_DRAW);
                    host.touchHandler = null;
                }
            }
            // The selected flag set here is what the isSelected checks above read on the next tap.
            clearSelection();
            penButton.setSelected(true);

        } else if (buttonId == R.id.tablet_view_toolbar_highlight) {
            if (DisplayUtil.isTablet(activity)) {
                if (highlightButton.isSelected()) {
                    positionOptions();
                    applyPenModeWithThickness(EditorMode.PEN_HIGHLIGHT);
                    applyPenModeWithThickness(EditorMode.PEN_OPTION);
                    host.touchHandler = this;
                } else {
                    optionsView.setInitStyle(TOOL_HIGHLIGHTER);
                    applyPenModeWithThickness(EditorMode.PEN_HIGHLIGHT);
                }
            } else {
                if (highlightButton.isSelected()) {
                    positionOptions();
                    applyPenMode(EditorMode.PEN_OPTION);
                    host.touchHandler = this;
                } else {
                    applyPenModeWithThickness(EditorMode.PEN_HIGHLIGHT);
                    host.touchHandler = null;
                }
            }
            clearSelection();
            highlightButton.setSelected(true);

        } else if (buttonId == R.id.tablet_view_toolbar_ruler) {
            // The ruler works like the pen: the first tap selects it and applies its settings, and
            // a tap while selected opens the popup.
            if (rulerButton.isSelected()) {
                positionOptions();
                applyPenModeWithThickness(EditorMode.PEN_RULER);
                if (DisplayUtil.isTablet(activity)) {
                    applyPenModeWithThickness(EditorMode.PEN_OPTION);
                } else {
                    applyPenMode(EditorMode.PEN_OPTION);
                }
                host.touchHandler = this;
            } else {
                optionsView.setInitStyle(TOOL_RULER);
                applyPenModeWithThickness(EditorMode.PEN_RULER);
                clearSelection();
                rulerButton.setSelected(true);
            }

        } else if (buttonId == R.id.tablet_view_toolbar_setting) {
            positionOptions();
            applyPenModeWithThickness(EditorMode.PEN_OPTION);
            host.touchHandler = this;
            clearSelection();
            throw new NullPointerException();

        } else if (buttonId == R.id.view_toolbar_lasso || buttonId == R.id.tablet_view_toolbar_lasso) {
            applyPenMode(EditorMode.PEN_LASSO);
            clearSelection();
            lassoButton.setSelected(true);

        } else if (buttonId == R.id.view_toolbar_erase || buttonId == R.id.tablet_view_toolbar_erase) {
            applyPenMode(EditorMode.PEN_EREASE);
            clearSelection();
            eraseButton.setSelected(true);

        } else if (buttonId == R.id.view_toolbar_eraseall || buttonId == R.id.tablet_view_toolbar_eraseall) {
            // The engine erases at once. The currently selected button, or null if none is
            // selected, is remembered, the row is cleared, and that button goes to
            // SelectViewRunnable after delayMillis.
            EvInterface.getInterface().IGardeVioAllErase(true);
            RadioButton activeButton = null;

            // The pen is checked first; highlight and ruler checks are guarded by isTablet because
            // those buttons are null on phones.
            if (penButton.isSelected()) {
                selectedToolId = DisplayUtil.isPhone(activity) ? R.id.view_toolbar_pen : R.id.tablet_view_toolbar_pen;
                activeButton = penButton;
            } else if (DisplayUtil.isTablet(activity) && highlightButton.isSelected()) {
                selectedToolId = R.id.tablet_view_toolbar_highlight;
                activeButton = highlightButton;
            } else if (DisplayUtil.isTablet(activity) && rulerButton.isSelected()) {
                selectedToolId = R.id.tablet_view_toolbar_ruler;
                activeButton = rulerButton;
            } else if (eraseButton.isSelected()) {
                selectedToolId = DisplayUtil.isPhone(activity) ? R.id.view_toolbar_erase : R.id.tablet_view_toolbar_erase;
                activeButton = eraseButton;
            } else if (lassoButton.isSelected()) {
                selectedToolId = DisplayUtil.isPhone(activity) ? R.id.view_toolbar_lasso : R.id.tablet_view_toolbar_lasso;
                activeButton = lassoButton;
            } else if (panningButton.isSelected()) {
                selectedToolId = DisplayUtil.isPhone(activity) ? R.id.view_toolbar_freedraw_panning : R.id.tablet_view_toolbar_freedraw_panning;
                activeButton = panningButton;
            }

            clearSelection();
            final RadioButton finalActiveButton = activeButton;
            handler.postDelayed(new SelectViewRunnable(this, finalActiveButton), delayMillis);

        } else if (buttonId == R.id.view_toolbar_freedraw_panning || buttonId == R.id.tablet_view_toolbar_freedraw_panning) {
            // Panning turns the pen mode flag off and sets draw mode 0, posts eOnGardeVioDrawing
            // to the host, and sets PEN_PANNING directly instead of going through applyPenMode.
            EvInterface.getInterface().ISetPenMode(0, false);
            EvInterface.getInterface().ISetGardeVioDrawMode(0);
            host.postEvent(DocumentEvent.eOnGardeVioDrawing, 0, 0, 0, 0, 0);
            host.setActionMode(EditorMode.PEN_PANNING);
            clearSelection();
            panningButton.setSelected(true);
        }
    }

    // ==================== Long Click Listener ====================
    @Override
    public boolean onLongClick(View v) {
        int buttonId = v.getId();
        LinearLayout actionBar = (LinearLayout) activity.findViewById(R.id.main_actionbar_layout);

        if (buttonId == R.id.view_toolbar_pen || buttonId == R.id.tablet_view_toolbar_pen) {
            UiUtils.showToastAbove(activity, penButton, R.string.cm_action_bar_pen);
            return true;

        } else if (buttonId == R.id.tablet_view_toolbar_highlight) {
            UiUtils.showToastAbove(activity, highlightButton, R.string.dm_highlight);
            return true;

        } else if (buttonId == R.id.tablet_view_toolbar_ruler) {
            UiUtils.showToastAbove(activity, rulerButton, R.string.dm_ruller);
            return true;

        } else if (buttonId == R.id.tablet_view_toolbar_setting) {
            UiUtils.showToastAbove(activity, null, R.string.slide_show_tooltip_pen_setting);
            return true;

        } else if (buttonId == R.id.view_toolbar_lasso || buttonId == R.id.tablet_view_toolbar_lasso) {
            UiUtils.showToastAbove(activity, lassoButton, R.string.cm_action_bar_pendraw_lasso);
            return true;

        } else if (buttonId == R.id.view_toolbar_erase || buttonId == R.id.tablet_view_toolbar_erase) {
            UiUtils.showToastAbove(activity, eraseButton, R.string.cm_action_bar_pendraw_erase);
            return true;

        } else if (buttonId == R.id.view_toolbar_eraseall || buttonId == R.id.tablet_view_toolbar_eraseall) {
            UiUtils.showToastAbove(activity, eraseAllButton, R.string.cm_action_bar_pendraw_eraseall);
            return true;

        } else if (buttonId == R.id.view_toolbar_freedraw_panning || buttonId == R.id.tablet_view_toolbar_freedraw_panning) {
            UiUtils.showToastAbove(activity, panningButton, R.string.cm_action_bar_freedraw_panning);
            return true;
        }

        return false;
    }
}
