/*
 * Panel of 72 shape quick-style buttons. The tag on each button is its 1-based style number,
 * matching the order of styleIds. On load it reads the current preset from the engine, uses 50
 * when the engine reports 0, highlights that button and tells the optional listener. A click
 * updates the highlight, tells the listener and then applies the preset through ShapeStyle.
 * inflateScrollView builds the button list and then calls onLoaded, which needs that list.
 */
package app.editor.panel;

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

public class ShapeStyle2007Panel extends EditPanelBase {

    /**
     * Default style, also used whenever the engine reports 0.
     */
    public int selectedStyle = 50;

    public ArrayList<ImageButton> styleButtons = null;

    /**
     * Position i in this array is style number i+1; for example, style50 is at index 49.
     */
    public final int[] styleIds = {
            IdRes.style1, IdRes.style2, IdRes.style3, IdRes.style4, IdRes.style5, IdRes.style6, IdRes.style7, IdRes.style8,
            IdRes.style9, IdRes.style10, IdRes.style11, IdRes.style12, IdRes.style13, IdRes.style14, IdRes.style15, IdRes.style16,
            IdRes.style17, IdRes.style18, IdRes.style19, IdRes.style20, IdRes.style21, IdRes.style22, IdRes.style23, IdRes.style24,
            IdRes.style25, IdRes.style26, IdRes.style27, IdRes.style28, IdRes.style29, IdRes.style30, IdRes.style31, IdRes.style32,
            IdRes.style33, IdRes.style34, IdRes.style35, IdRes.style36, IdRes.style37, IdRes.style38, IdRes.style39, IdRes.style40,
            IdRes.style41, IdRes.style42, IdRes.style43, IdRes.style44, IdRes.style45, IdRes.style46, IdRes.style47, IdRes.style48,
            IdRes.style49, IdRes.style50, IdRes.style51, IdRes.style52, IdRes.style53, IdRes.style54, IdRes.style55, IdRes.style56,
            IdRes.style57, IdRes.style58, IdRes.style59, IdRes.style60, IdRes.style61, IdRes.style62, IdRes.style63, IdRes.style64,
            IdRes.style65, IdRes.style66, IdRes.style67, IdRes.style68, IdRes.style69, IdRes.style70, IdRes.style71, IdRes.style72};

    /**
     * Builds the panel with no style listener.
     */
    public ShapeStyle2007Panel(DocumentFragmentBase host, BasePopup popup) {
        this(host, popup, null);
    }

    public ShapeStyle2007Panel(DocumentFragmentBase host, BasePopup popup, StyleChangeListener listener) {
        super(host, popup, LayoutIds.panel_edit_shape_style_2007);

        this.styleListener = listener;
    }

    @Override
    public void onLoaded() {
        if (!initialized)
            return;

        // Every button is cleared before the current style is highlighted.
        for (int i = 0; i < styleIds.length; i++)
            styleButtons.get(i).setSelected(false);

        // set style from getter
        selectedStyle = getStyle();

        // fall back to the default style when none is reported
        if (selectedStyle == 0)
            selectedStyle = 50;

        if (styleListener != null)
            styleListener.onStyleChanged(selectedStyle);

        // The preset must lie between 1 and 72; any other value throws here. For example, preset
        // 50 selects the button at index 49.
        styleButtons.get(selectedStyle - 1).setSelected(true);
    }

    @Override
    public void inflateScrollView() {
        super.inflateScrollView();

        styleButtons = new ArrayList<>(styleIds.length);
        ImageButton btn = null;
        for (int i = 0; i < styleIds.length; i++) {
            btn = (ImageButton) rootView.findViewById(styleIds[i]);
            // The tag is the 1-based style number, which the click handler reads back; style1 gets
            // tag 1.
            btn.setTag(i + 1);
            btn.setOnClickListener(clickListener);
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

    public android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // All buttons are cleared so that only the tapped one stays highlighted.
            if (selectedStyle != 0) {
                for (ImageButton btn : styleButtons)
                    btn.setSelected(false);
            }

            // This works only for the buttons set up in inflateScrollView, whose tags are Integer
            // style numbers.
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
