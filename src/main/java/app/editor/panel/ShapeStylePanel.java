/*
 * Panel of 42 shape quick-style buttons. The tag on each button is its 1-based style number,
 * matching the order of styleIds. On load it reads the current preset from the engine and, if the
 * preset is not 0, highlights that button and tells the optional listener. A click highlights the
 * button, tells the listener and applies the preset through ShapeStyle. Home and End keys move
 * focus to the first or last button. inflateScrollView builds the button list before calling
 * onLoaded, which needs it.
 */
package app.editor.panel;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import app.chart2.ShapeStyle;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.editor.panel.EditPanelInsertShape2.StyleChangeListener;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.ArrayList;

public class ShapeStylePanel extends EditPanelBase {

    /**
     * 0 means no style is selected, and no button is highlighted.
     */
    public int selectedStyle = 0;

    public ArrayList<ImageButton> styleButtons = null;

    /**
     * Position i in this array is style number i+1.
     */
    public final int[] styleIds = {
        IdRes.style1, IdRes.style2, IdRes.style3, IdRes.style4, IdRes.style5, IdRes.style6, IdRes.style7, IdRes.style8,
        IdRes.style9, IdRes.style10, IdRes.style11, IdRes.style12, IdRes.style13, IdRes.style14, IdRes.style15, IdRes.style16,
        IdRes.style17, IdRes.style18, IdRes.style19, IdRes.style20, IdRes.style21, IdRes.style22, IdRes.style23, IdRes.style24,
        IdRes.style25, IdRes.style26, IdRes.style27, IdRes.style28, IdRes.style29, IdRes.style30, IdRes.style31, IdRes.style32,
        IdRes.style33, IdRes.style34, IdRes.style35, IdRes.style36, IdRes.style37, IdRes.style38, IdRes.style39, IdRes.style40,
        IdRes.style41, IdRes.style42};

    public ShapeStylePanel(DocumentFragmentBase host, BasePopup popup, StyleChangeListener listener) {
        super(host, popup, LayoutIds.panel_edit_shape_style);

        this.styleListener = listener;
    }

    @Override
    public void onLoaded() {
        if (!initialized)
            return;

        for (int i = 0; i < styleIds.length; i++)
            styleButtons.get(i).setSelected(false);

        // set style from getter
        selectedStyle = getStyle();
        // With preset 0, every button stays cleared and the listener is not called.
        if (selectedStyle == 0)
            return;

        if (styleListener != null)
            styleListener.onStyleChanged(selectedStyle);

        // The preset must lie between 1 and 42; any other value throws here.
        styleButtons.get(selectedStyle - 1).setSelected(true);
    }

    @Override
    public void inflateScrollView() {
        super.inflateScrollView();

        styleButtons = new ArrayList<>(styleIds.length);
        ImageButton btn = null;
        for (int i = 0; i < styleIds.length; i++) {
            btn = (ImageButton) rootView.findViewById(styleIds[i]);
            // The tag is the 1-based style number that the click handler reads back.
            btn.setTag(i + 1);
            btn.setOnClickListener(clickListener);
            btn.setOnKeyListener(keyListener);
            styleButtons.add(i, btn);
        }

        // Shows the engine's current preset once the buttons exist, provided initialized is
        // already set.
        onLoaded();
    }

    @Override
    public void setupViews() {

        super.setupViews();
    }

    /*-***************************************************************************************************
     * I/F for get/set style
     ***************************************************************************************************/

    public int getStyle() {
        // The frame type in the engine's quick-style info is set to 0 before the shape info is
        // read.
        EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 0;

        EV.SHAPE_QUICK_STYLE style = (EV.SHAPE_QUICK_STYLE) EvShapeInterfaceUtil.getShapeInfo(1).get(1);

        StringHelper.logInfoWithInt("getStyle ", style.nShapeThemePreset, "#####");

        return style.nShapeThemePreset;
    }

    public void setStyle(int style) {
        // When the editor mode is 0, nothing is applied, although the click handler has already
        // moved the highlight and told the listener.
        if (EvInterface.getInterface().IGetEditorMode() == 0)
            return;

        UiUtils.logDebug("#####", "setStyle " + style);
        ShapeStyle.getInstance().setQuickStylePreset(style);
    }

    /**
     * Returns false even after moving focus, so the key event still goes on to the view's default
     * handling.
     */
    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only the key-down event acts, so one key press moves focus once rather than on both
            // down and up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MOVE_HOME:
                        styleButtons.get(0).requestFocus();
                        break;

                    case KeyEvent.KEYCODE_MOVE_END:
                        styleButtons.get(styleIds.length - 1).requestFocus();
                        break;
                }
            }

            return false;
        }
    };

    public android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // When selectedStyle is 0 no button is highlighted, so clearing can be skipped.
            if (selectedStyle != 0) {
                for (ImageButton btn : styleButtons)
                    btn.setSelected(false);
            }

            selectedStyle = (Integer) view.getTag();

            if (styleListener != null)
                styleListener.onStyleChanged(selectedStyle);

            // The highlight changes before setStyle, so the button shows the new style even when
            // the engine call is skipped.
            styleButtons.get(selectedStyle - 1).setSelected(true);
            setStyle(selectedStyle);
        }
    };

    /**
     * May be null; both places that call it check for that first.
     */
    public StyleChangeListener styleListener = null;
}
