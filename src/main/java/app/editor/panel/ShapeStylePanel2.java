/*
 * Shows 42 numbered quick-style buttons for the selected shape, applies the pressed preset through
 * ShapeStyle and reports it to an optional listener. inflateScrollView tags each button with its
 * 1-based preset number, wires the click and key listeners, and then calls onLoaded. onLoaded
 * clears every selection and marks the preset read from the engine's quick-style info. Preset n
 * maps to button index n - 1 in both directions, and 0 means no preset. The Home and End keys move
 * focus to the first and last buttons.
 */
package app.editor.panel;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import app.chart2.ShapeStyle;
import app.chart2.ShapeStyleImpl;
import app.editor.IdRes;
import app.editor.LayoutIds;
import app.editor.core.DocumentFragmentBase;
import app.ui.style.UiUtils;

import java.util.ArrayList;

public class ShapeStylePanel2 extends EditPanelBase {

    public Activity hostActivity;
    public DocumentFragmentBase hostFragment;
    public int selectedStyle = 0;

    /**
     * Forty-two ids; the button at index i gets preset number i + 1.
     */
    public final int styleButtonIds[] =
    {
        IdRes.style1,  IdRes.style2,  IdRes.style3,  IdRes.style4,
        IdRes.style5,  IdRes.style6,  IdRes.style7,  IdRes.style8,
        IdRes.style9,  IdRes.style10, IdRes.style11, IdRes.style12,
        IdRes. style13, IdRes.style14, IdRes.style15, IdRes.style16,
        IdRes.style17, IdRes.style18, IdRes.style19, IdRes.style20,
        IdRes.style21, IdRes.style22, IdRes.style23, IdRes.style24,
        IdRes.style25, IdRes.style26, IdRes.style27, IdRes.style28,
        IdRes.style29, IdRes.style30, IdRes.style31, IdRes.style32,
        IdRes.style33, IdRes.style34, IdRes.style35, IdRes.style36,
        IdRes.style37, IdRes.style38, IdRes.style39, IdRes.style40,
        IdRes.style41, IdRes.style42
    };

    /**
     * Filled in inflateScrollView; onLoaded and both listeners index into it, so they need it
     * fully built.
     */
    public ArrayList<ImageButton> styleButtons;

    public View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        // Always returns false, so the key event still gets its default handling after the focus
        // move.
        public boolean onKey( View view, int keyCode, KeyEvent event )
        {
            boolean value = false;
            if( event.getAction() == KeyEvent.ACTION_DOWN )
            {
                switch( keyCode )
                {
                    case KeyEvent.KEYCODE_MOVE_HOME:
                        styleButtons.get(0).requestFocus();
                        break;
                        
                    case KeyEvent.KEYCODE_MOVE_END:
                        styleButtons.get(styleButtonIds.length-1).requestFocus();
                        break;
                }
            }
            
            return value;
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            // When no preset is selected, there is nothing to clear.
            if( selectedStyle != 0) {
                for (ImageButton styleButton : styleButtons)
                    styleButton.setSelected( false);
            }

            // Tags are 1-based; for example, tag 5 selects the button at index 4 and applies
            // preset 5.
            selectedStyle = (Integer)v.getTag();

            styleButtons.get(selectedStyle-1).setSelected( true);
            setStyle( selectedStyle);
            if (styleListener != null)
                styleListener.onStyleChanged(selectedStyle);
        }
    };

    /**
     * May be null; the click handler checks it before calling.
     */
    public EditPanelInsertShape2.StyleChangeListener styleListener;

    public ShapeStylePanel2(DocumentFragmentBase fragment, BasePopup owner, EditPanelInsertShape2.StyleChangeListener listener)
    {
        super(fragment, owner, LayoutIds.panel_edit_shape_style);
        styleListener = listener;
        hostFragment = fragment;
        hostActivity = fragment.getActivity();

        // Sets the capacity only; the list stays empty until inflateScrollView adds the buttons.
        styleButtons = new ArrayList(styleButtonIds.length);
    }

    @Override
    public void onLoaded()
    {
        if( !initialized)
            return;

        // Relies on styleButtons holding all 42 buttons, since the loop runs over
        // styleButtonIds.length.
        for( int i = 0; i < styleButtonIds.length; ++i)
            styleButtons.get(i).setSelected( false);

        ShapeStyleImpl shapeStyle = (ShapeStyleImpl) ShapeStyle.getInstance();
        EV.SHAPE_QUICK_STYLE quickstyle = (EV.SHAPE_QUICK_STYLE)EvShapeInterfaceUtil.getShapeInfo( 1).get(1);

        // In the compatible version the theme preset is read; otherwise the shape preset is read.
        int value = (shapeStyle.isCompatibleVersion() ? quickstyle.nShapeThemePreset : quickstyle.nShapePreset);
        selectedStyle = value;

        if( value == 0)
            return;

        // A preset above 42 is kept in selectedStyle but no button is highlighted.
        if( value - 1 < styleButtonIds.length)
            styleButtons.get(value - 1).setSelected( true);
    }

    @Override
    public void inflateScrollView() {
        super.inflateScrollView();

        for( int i = 0; i < styleButtonIds.length; ++i) {
            ImageButton button = (ImageButton) rootView.findViewById(styleButtonIds[i]);
            button.setTag( i+1);
            button.setOnClickListener( clickListener);
            button.setOnKeyListener( keyListener);
            styleButtons.add( i, button);
        }

        // Runs after all buttons are added, so onLoaded can index every one of them.
        onLoaded();

        // The background depends on styleType and is applied to all 42 buttons.
        int id = UiUtils.getPanelItemBackground( styleType);
        for( ImageButton button : styleButtons) {
            button.setBackgroundResource(id);
        }

    }

    @Override
    public void setupViews() {
        super.setupViews();
    }


    public void setStyle(int presetID)
    {
        UiUtils.logDebug( "#####", "setStyle " + presetID);
        ShapeStyle.getInstance().setQuickStylePreset( presetID);
    }

}
