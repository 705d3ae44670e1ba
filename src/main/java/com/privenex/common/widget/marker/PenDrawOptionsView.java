/*
 * Builds the pen options panel from an inflated layout and keeps one pen state in sync across a
 * preview, a thickness seek bar, six width presets, eleven palette swatches, a color picker swatch
 * and three pen type buttons. The host calls setStyleType and setFragment, then initPenMode or
 * initPenModeWithColor, which open the "PENMODE" preferences, load or take the color for the pen
 * type, and push the state to every control through refreshPenState and updateStyleResources.
 * After that, clicks on the type, size and color controls change the shared fields penType,
 * thickness and color. Each color change is saved under the key of the current pen type. Widths
 * are also remembered per pen type in separate fields, so switching type restores the last width
 * used for it.
 */
package com.privenex.common.widget.marker;

import app.ui.style.UiUtils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.core.ui.FragmentHost;
import app.docformat.OfficeFormat;
import app.dialog.ConfigurationListener;
import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;

import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.office.evengine.E;

/**
 * penType values pair with controls and preference keys: 0 with the pencil button and
 * "pencle_type", 1 with the highlighter button and "highlighter_type", 2 with "ink_type" and no
 * button, and 3 with the straight button and "ruler_type".
 */
public class PenDrawOptionsView extends LinearLayout implements E.EV_PEN_MODE, ConfigurationListener, FragmentHost {

    /**
     * Stays null until initPenMode or initPenModeWithColor opens the "PENMODE" store. The type
     * buttons and setInitStyle read it without a check, so one of those methods must run first;
     * saveColorForType skips the write while it is null.
     */
    public SharedPreferences preferences;

    public MarkerPreviewImageView previewView = null;

    public LinearLayout changeOptionLayout = null;

    public ImageView pencilTypeView = null;
    public ImageView highlighterTypeView = null;
    public ImageView straightTypeView = null;

    /**
     * Six preset width buttons, tied to the widths 5, 14, 23, 31, 40 and 50 by sizeClickListener
     * and updateThicknessSelection.
     */
    public ImageView sizeView1 = null;
    public ImageView sizeView2 = null;
    public ImageView sizeView3 = null;
    public ImageView sizeView4 = null;
    public ImageView sizeView5 = null;
    public ImageView sizeView6 = null;

    /**
     * Eleven palette swatches whose colors come from resources; colorPickerView is a twelfth
     * swatch that opens the color picker instead of carrying a fixed color.
     */
    public MarkerColorImageView markerColor01 = null;
    public MarkerColorImageView markerColor02 = null;
    public MarkerColorImageView markerColor03 = null;
    public MarkerColorImageView markerColor04 = null;
    public MarkerColorImageView markerColor05 = null;
    public MarkerColorImageView markerColor06 = null;
    public MarkerColorImageView markerColor07 = null;
    public MarkerColorImageView markerColor08 = null;
    public MarkerColorImageView markerColor09 = null;
    public MarkerColorImageView markerColor10 = null;
    public MarkerColorImageView markerColor11 = null;
    public MarkerColorImageView colorPickerView = null;

    public SeekBar thicknessSeekBar = null;

    /**
     * Current pen type, 0 to 3. It decides which per-type width field updateThicknessSelection
     * writes and which preference key colors are saved under.
     */
    public int penType = 0;

    /**
     * Current stroke width, shared by the preview, the seek bar and the presets; seek bar input
     * never leaves it at 0.
     */
    public int thickness = 1;

    /**
     * Last width used for each pen type, written by updateThicknessSelection and
     * setThicknessForType and read back when a type is chosen. The starting values 31 and 5 match
     * the defaults that initPenModeWithColor uses for a negative width.
     */
    public int inkThickness = 31;
    public int highlighterThickness = 31;
    public int rulerThickness = 5;
    public int pencilThickness = 5;

    /**
     * Current ARGB color; getSelectedColorView compares it against the swatches to decide which
     * one shows as selected.
     */
    public int color = Color.RED;

    /**
     * True only while the user drags the seek bar thumb.
     */
    public boolean trackingMode = false;

    public Context context = null;

    /**
     * Chooses which resource set updateStyleResources applies; changing it has no visible effect
     * until that method runs again.
     */
    public OfficeFormat styleType = OfficeFormat.eCOMMON;

    /**
     * When set, the color picker is started from this fragment, so the result goes to the fragment
     * instead of the hosting activity.
     */
    public Fragment fragment;

    /**
     * Inflates the options layout, looks up every control and attaches one shared listener per
     * control group, so each listener tells its sources apart by identity or id. Palette colors
     * are fixed here from resources. Pen state, preferences and style resources are applied later,
     * by initPenMode or initPenModeWithColor. The context passed in is kept for opening the
     * preferences.
     */
    public PenDrawOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View layout = LayoutInflater.from(getContext()).inflate(LayoutIds.pendraw_options, null);
        this.addView(layout);

        previewView = (MarkerPreviewImageView)this.findViewById(IdRes.pendraw_preview);
        // The preview shares the type listener but matches no type button, so tapping it only
        // redoes the swatch selection.
        previewView.setOnClickListener(penTypeClickListener);

        thicknessSeekBar = (SeekBar)this.findViewById(IdRes.pen_drawing_seekbar);
        thicknessSeekBar.setOnSeekBarChangeListener(thicknessChangeListener);


        changeOptionLayout = (LinearLayout)this.findViewById(IdRes.pen_chang_option);
        if(penType == 2)
            changeOptionLayout.setVisibility(GONE);

        pencilTypeView = (ImageView)this.findViewById(IdRes.pendraw_pencle_type);
        pencilTypeView.setOnClickListener(penTypeClickListener);

        highlighterTypeView = (ImageView)this.findViewById(IdRes.pendraw_highlighter_type);
        highlighterTypeView.setOnClickListener(penTypeClickListener);

        straightTypeView = (ImageView)this.findViewById(IdRes.pendraw_straight_type);
        straightTypeView.setOnClickListener(penTypeClickListener);


        // pen setting buttons.
        sizeView1 = (ImageView)this.findViewById(IdRes.pendraw_size_1);
        sizeView1.setOnClickListener(sizeClickListener);
        sizeView2 = (ImageView)this.findViewById(IdRes.pendraw_size_2);
        sizeView2.setOnClickListener(sizeClickListener);
        sizeView3 = (ImageView)this.findViewById(IdRes.pendraw_size_3);
        sizeView3.setOnClickListener(sizeClickListener);
        sizeView4 = (ImageView)this.findViewById(IdRes.pendraw_size_4);
        sizeView4.setOnClickListener(sizeClickListener);
        sizeView5 = (ImageView)this.findViewById(IdRes.pendraw_size_5);
        sizeView5.setOnClickListener(sizeClickListener);
        sizeView6 = (ImageView)this.findViewById(IdRes.pendraw_size_6);
        sizeView6.setOnClickListener(sizeClickListener);

        markerColor01 = (MarkerColorImageView)this.findViewById(IdRes.pendraw_color01);
        markerColor01.setOnClickListener(colorClickListener);
        markerColor02 = (MarkerColorImageView)this.findViewById(IdRes.pendraw_color02);
        markerColor02.setOnClickListener(colorClickListener);
        markerColor03 = (MarkerColorImageView)this.findViewById(IdRes.pendraw_color03);
        markerColor03.setOnClickListener(colorClickListener);
        markerColor04 = (MarkerColorImageView)this.findViewById(IdRes.pendraw_color04);
        markerColor04.setOnClickListener(colorClickListener);
        markerColor05 = (MarkerColorImageView)this.findViewById(IdRes.pendraw_color05);
        markerColor05.setOnClickListener(colorClickListener);
        markerColor06 = (MarkerColorImageView)this.findViewById(IdRes.pendraw_color06);
        markerColor06.setOnClickListener(colorClickListener);
        markerColor07 = (MarkerColorImageView)this.findViewById(IdRes.pendraw_color07);
        markerColor07.setOnClickListener(colorClickListener);
        markerColor08 = (MarkerColorImageView)this.findViewById(IdRes.pendraw_color08);
        markerColor08.setOnClickListener(colorClickListener);
        markerColor09 = (MarkerColorImageView)this.findViewById(IdRes.pendraw_color09);
        markerColor09.setOnClickListener(colorClickListener);
        markerColor10 = (MarkerColorImageView)this.findViewById(IdRes.pendraw_color10);
        markerColor10.setOnClickListener(colorClickListener);
        markerColor11 = (MarkerColorImageView)this.findViewById(IdRes.pendraw_color11);
        markerColor11.setOnClickListener(colorClickListener);
        // colorClickListener recognizes this swatch by its pendraw_color12 id rather than by its
        // color.
        colorPickerView = (MarkerColorImageView)this.findViewById(IdRes.pendraw_color12);
        colorPickerView.setOnClickListener(colorClickListener);

        // getSelectedColorView matches against these exact resource values. A stored color equal
        // to none of them shows as the picker swatch.
        markerColor01.setupColorMode( getResources().getColor(ColorRes.marker_color01) );
        markerColor02.setupColorMode( getResources().getColor(ColorRes.marker_color02) );
        markerColor03.setupColorMode( getResources().getColor(ColorRes.marker_color03) );
        markerColor04.setupColorMode( getResources().getColor(ColorRes.marker_color04) );
        markerColor05.setupColorMode( getResources().getColor(ColorRes.marker_color05) );
        markerColor06.setupColorMode( getResources().getColor(ColorRes.marker_color06) );
        markerColor07.setupColorMode( getResources().getColor(ColorRes.marker_color07) );
        markerColor08.setupColorMode( getResources().getColor(ColorRes.marker_color08) );
        markerColor09.setupColorMode( getResources().getColor(ColorRes.marker_color09) );
        markerColor10.setupColorMode( getResources().getColor(ColorRes.marker_color10) );
        markerColor11.setupColorMode( getResources().getColor(ColorRes.marker_color11) );

        BitmapDrawable drawableColorPicker = (BitmapDrawable) getResources().getDrawable(DrawableIds.img_color_picker);
        colorPickerView.setBitmapDrawable(drawableColorPicker);

        this.setFocusable(true);
        this.context = context;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Click event
    ////////////////////////////////////////////////////////////////////////////////////

    public OnClickListener sizeClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Maps each of the six preset buttons to a fixed width. A view that matches none of
            // them changes nothing.
            int thickness = 0;

            if( v == sizeView1 )
            {
                thickness = 5;
                setThickness(thickness);
            }
            else if( v == sizeView2 )
            {
                thickness = 14;
                setThickness(thickness);
            }
            else if( v == sizeView3 )
            {
                thickness = 23;
                setThickness(thickness);
            }
            else if( v == sizeView4 )
            {
                thickness = 31;
                setThickness(thickness);
            }
            else if( v == sizeView5 )
            {
                thickness = 40;
                setThickness(thickness);
            }
            else if( v == sizeView6 )
            {
                thickness = 50;
                setThickness(thickness);
            }
        }
    };

    /**
     * Applies a width to the preview, the field and the seek bar, then reselects the matching
     * preset and stores the width for the current pen type. setProgress may also fire
     * thicknessChangeListener, which repeats the same update with the value the bar holds.
     */
    private void   setThickness(int thickness)
    {
        previewView.setThickness(thickness);
        this.thickness = thickness;
        thicknessSeekBar.setProgress(thickness);

        updateThicknessSelection();
    }

    /**
     * Reapplies everything that depends on styleType: the type button backgrounds, the six preset
     * images, and the seek bar track and thumb. initPenMode and initPenModeWithColor call this
     * last, so setStyleType must come before them to take effect.
     */
    public void updateStyleResources()
    {
        // Pencil, Highlighter, Straight Button
        pencilTypeView.setBackgroundResource(UiUtils.getDefaultButtonSelector(styleType));
        highlighterTypeView.setBackgroundResource(UiUtils.getDefaultButtonSelector(styleType));
        straightTypeView.setBackgroundResource(UiUtils.getDefaultButtonSelector(styleType));

        // Pen thickness Button Array
        int[] penDrawingSizeSelector = new int[6];

        // Seek bar Resources
        int progressDrawableId = 0;
        int thumbDrawableId = 0;

        // The sheet, slide and pdf formats have their own resource sets. Every other format takes
        // the common set.
        switch(styleType)
        {
            case eSheet:
                penDrawingSizeSelector[0] = DrawableIds.pendrawing_size_1_selector_sheet;
                penDrawingSizeSelector[1] = DrawableIds.pendrawing_size_2_selector_sheet;
                penDrawingSizeSelector[2] = DrawableIds.pendrawing_size_3_selector_sheet;
                penDrawingSizeSelector[3] = DrawableIds.pendrawing_size_4_selector_sheet;
                penDrawingSizeSelector[4] = DrawableIds.pendrawing_size_5_selector_sheet;
                penDrawingSizeSelector[5] = DrawableIds.pendrawing_size_6_selector_sheet;

                progressDrawableId		= DrawableIds.marker_thickness_progress_selector_sheet;
                thumbDrawableId			= DrawableIds.marker_thickness_thumb_selector_sheet;
                break;

            case eSlide:
                penDrawingSizeSelector[0] = DrawableIds.pendrawing_size_1_selector_slide;
                penDrawingSizeSelector[1] = DrawableIds.pendrawing_size_2_selector_slide;
                penDrawingSizeSelector[2] = DrawableIds.pendrawing_size_3_selector_slide;
                penDrawingSizeSelector[3] = DrawableIds.pendrawing_size_4_selector_slide;
                penDrawingSizeSelector[4] = DrawableIds.pendrawing_size_5_selector_slide;
                penDrawingSizeSelector[5] = DrawableIds.pendrawing_size_6_selector_slide;

                progressDrawableId		= DrawableIds.marker_thickness_progress_selector_slide;
                thumbDrawableId			= DrawableIds.marker_thickness_thumb_selector_slide;
                break;

            case ePDF:
                penDrawingSizeSelector[0] = DrawableIds.pendrawing_size_1_selector_pdf;
                penDrawingSizeSelector[1] = DrawableIds.pendrawing_size_2_selector_pdf;
                penDrawingSizeSelector[2] = DrawableIds.pendrawing_size_3_selector_pdf;
                penDrawingSizeSelector[3] = DrawableIds.pendrawing_size_4_selector_pdf;
                penDrawingSizeSelector[4] = DrawableIds.pendrawing_size_5_selector_pdf;
                penDrawingSizeSelector[5] = DrawableIds.pendrawing_size_6_selector_pdf;

                progressDrawableId		= DrawableIds.marker_thickness_progress_selector_pdf;
                thumbDrawableId			= DrawableIds.marker_thickness_thumb_selector_pdf;
                break;

            default:
                penDrawingSizeSelector[0] = DrawableIds.pendrawing_size_1_selector_common;
                penDrawingSizeSelector[1] = DrawableIds.pendrawing_size_2_selector_common;
                penDrawingSizeSelector[2] = DrawableIds.pendrawing_size_3_selector_common;
                penDrawingSizeSelector[3] = DrawableIds.pendrawing_size_4_selector_common;
                penDrawingSizeSelector[4] = DrawableIds.pendrawing_size_5_selector_common;
                penDrawingSizeSelector[5] = DrawableIds.pendrawing_size_6_selector_common;

                progressDrawableId		= DrawableIds.marker_thickness_progress_selector_common;
                thumbDrawableId			= DrawableIds.marker_thickness_thumb_selector_common;
                break;
        }

        sizeView1.setImageResource(penDrawingSizeSelector[0]);
        sizeView2.setImageResource(penDrawingSizeSelector[1]);
        sizeView3.setImageResource(penDrawingSizeSelector[2]);
        sizeView4.setImageResource(penDrawingSizeSelector[3]);
        sizeView5.setImageResource(penDrawingSizeSelector[4]);
        sizeView6.setImageResource(penDrawingSizeSelector[5]);

        Drawable progress = getResources().getDrawable(progressDrawableId);
        thicknessSeekBar.setProgressDrawable(progress);
        // Padding and thumb offset are reset to zero after the new drawables are set, so the new
        // track and thumb sit flush with the bar's bounds.
        thicknessSeekBar.setPadding(0, 0, 0, 0);
        Drawable thumb = getResources().getDrawable(thumbDrawableId);
        thicknessSeekBar.setThumb(thumb);
        thicknessSeekBar.setThumbOffset(0);

    }

    /**
     * Deselects every swatch, the picker included; callers then reselect the one that matches
     * color.
     */
    public final void clearColorSelection() {
        markerColor01.setSelected(false);
        markerColor02.setSelected(false);
        markerColor03.setSelected(false);
        markerColor04.setSelected(false);
        markerColor05.setSelected(false);
        markerColor06.setSelected(false);
        markerColor07.setSelected(false);
        markerColor08.setSelected(false);
        markerColor09.setSelected(false);
        markerColor10.setSelected(false);
        markerColor11.setSelected(false);
        colorPickerView.setSelected(false);
    }

    public OnClickListener penTypeClickListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            // Each type branch replaces this initial value. When the tapped view is not a type
            // button, as with the preview, only the swatch reselection at the end runs.
            int color = getResources().getColor(ColorRes.marker_color01);
            if(pencilTypeView == v)
            {
                pencilTypeView.setSelected(true);
                highlighterTypeView.setSelected(false);
                straightTypeView.setSelected(false);

                penType = 0;
                previewView.setPenStyle(0);
                previewView.setTransparency(255);

                // Restores the width last used with the pencil, which updateThicknessSelection
                // saved in pencilThickness.
                setThickness(pencilThickness);

                // Reads the stored pencil color, or marker_color08 the first time; setOtherColor
                // writes it straight back under the same key.
                color = preferences.getInt("pencle_type", getResources().getColor(ColorRes.marker_color08));
                setOtherColor(color);
            }
            else if(highlighterTypeView == v)
            {
                highlighterTypeView.setSelected(true);
                pencilTypeView.setSelected(false);
                straightTypeView.setSelected(false);

                penType = 1;
                previewView.setPenStyle(1);
                // Highlighter strokes preview at alpha 217 of 255, about 85 percent opaque; the
                // other types use 255.
                previewView.setTransparency(217);

                setThickness(highlighterThickness);

                color = preferences.getInt("highlighter_type", getResources().getColor(ColorRes.marker_color09));
                setOtherColor(color);
            }
            else if(straightTypeView == v)
            {
                straightTypeView.setSelected(true);
                pencilTypeView.setSelected(false);
                highlighterTypeView.setSelected(false);

                // The straight button sets type 3, not 2. Type 2 has no button here and is reached
                // only through setInitStyle or the init methods.
                penType = 3;
                previewView.setTransparency(255);
                previewView.setPenStyle(3);

                setThickness(rulerThickness);

                color = preferences.getInt("ruler_type", getResources().getColor(ColorRes.marker_color08));
                setOtherColor(color);
            }

            // setOtherColor leaves the picker swatch as it was and selects no new match. So the
            // selection is cleared fully, then the swatch matching color is reselected; an
            // unmatched color selects the picker swatch.
            clearColorSelection();
            View selectedColor = getSelectedColorView();
            if (selectedColor != null) {
                selectedColor.setSelected(true);
            }
        }
    };

    /**
     * Highlights the preset whose width equals thickness exactly; a seek bar value between
     * presets, such as 20, leaves all six unselected. It then records thickness as the remembered
     * width of the current pen type, which is why every width change goes through this method.
     */
    public final void updateThicknessSelection() {
        sizeView1.setSelected(false);
        sizeView2.setSelected(false);
        sizeView3.setSelected(false);
        sizeView4.setSelected(false);
        sizeView5.setSelected(false);
        sizeView6.setSelected(false);

        switch(thickness)
        {
            case 5:
                sizeView1.setSelected(true);
                break;
            case 14:
                sizeView2.setSelected(true);
                break;
            case 23:
                sizeView3.setSelected(true);
                break;
            case 31:
                sizeView4.setSelected(true);
                break;
            case 40:
                sizeView5.setSelected(true);
                break;
            case 50:
                sizeView6.setSelected(true);
                break;
        }

        switch(penType)
        {
            case 0:
                pencilThickness = thickness;
                break;
            case 1:
                highlighterThickness = thickness;
                break;
            case 2:
                inkThickness = thickness;
                break;
            case 3:
                rulerThickness= thickness;
                break;
        }
    }

    public OnClickListener colorClickListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            // The swatch matching the old color is deselected before the tapped one is selected.
            View selectedColor = getSelectedColorView();
            if (selectedColor != null) {
                selectedColor.setSelected(false);
            }

            v.setSelected(true);

            // The picker swatch opens ColorPickerActivity with the current color and the style
            // code under request code 21, then returns at once. Color, preview and preferences
            // stay unchanged here while the picker swatch shows as selected.
            if(v.getId() == IdRes.pendraw_color12)
            {
                Intent intent = new Intent(getContext(), ColorPickerActivity.class);
                intent.putExtra("color_type", 1);
                intent.putExtra("color_value", color);
                intent.putExtra("style_type", styleType.code);

                if(fragment != null)
                    fragment.startActivityForResult(intent, 21);
                else
                    ((Activity)getContext()).startActivityForResult(intent, 21);

                return;
            }
            else
                colorPickerView.setSelected(false);

            // Palette swatches carry their own color, so the new color is read from the view,
            // shown in the preview and saved for the current pen type. The picker highlight was
            // cleared just above because setOtherColor does not touch it.
            MarkerColorImageView colorView = (MarkerColorImageView)v;
            PenDrawOptionsView.this.color = colorView.getColor();
            previewView.setColor(PenDrawOptionsView.this.color );

            saveColorForType(PenDrawOptionsView.this.color );

        }
    };

    /**
     * Switches to a pen type from code. It works like penTypeClickListener but also covers ink
     * (type 2) and leaves the type buttons' selection alone. Each branch restores that type's
     * remembered width and stored color, and the ink branch also hides the change option row. An
     * unknown value changes nothing except the swatch selection.
     */
    public void    setInitStyle( int set )
    {
        int color = getResources().getColor(ColorRes.marker_color01);
        switch(set)
        {
            case 0:
            {
                penType = 0;
                previewView.setPenStyle(0);
                previewView.setTransparency(255);

                setThickness( pencilThickness );
                color = preferences.getInt("pencle_type", getResources().getColor(ColorRes.marker_color08));
                setOtherColor(color);
            }
            break;

            case 1:
            {
                penType = 1;
                previewView.setPenStyle(1);
                previewView.setTransparency(217);

                setThickness( highlighterThickness );
                color = preferences.getInt("highlighter_type", getResources().getColor(ColorRes.marker_color09));
                setOtherColor(color);
            }
            break;

            case 2:
            {
                penType = 2;

                previewView.setTransparency(255);
                // Ink previews with pencil style 0 while penType stays 2.
                previewView.setPenStyle(0);

                setThickness( inkThickness );
                color = preferences.getInt("ink_type", getResources().getColor(ColorRes.marker_color08));
                setOtherColor(color);

                changeOptionLayout.setVisibility(GONE);
            }
            break;

            case 3:
            {
                penType = 3;

                previewView.setTransparency(255);
                previewView.setPenStyle( 3 );

                setThickness( rulerThickness );
                color = preferences.getInt("ruler_type", getResources().getColor(ColorRes.marker_color08));
                setOtherColor(color);
            }
            break;
        }

        clearColorSelection();
        View selectedColor = getSelectedColorView();
        if (selectedColor != null) {
            selectedColor.setSelected(true);
        }
    }

    public int getColor()
    {
        return color;
    }

    public boolean getTrackingMode()
    {
        return this.trackingMode;
    }

    /**
     * Returns 255 for every pen type; the highlighter alpha of 217 only reaches the preview.
     */
    public int getTransparency()
    {
        return 255;
    }

    public int getType()
    {
        return penType;

    }

    /**
     * These return the remembered width of each type; the width now in use is returned by
     * getThickness.
     */
    public int getPencleThickness()
    {
        return pencilThickness;
    }
    public int getHighlighterThickness()
    {
        return highlighterThickness;
    }
    public int getRulerThickness()
    {
        return rulerThickness;
    }
    public int getThickness()
    {
        return thickness;
    }

    /**
     * Opens the preferences and sets the type and width as given, without checking them. It then
     * loads the stored color for that type: the default is marker_color09 for the highlighter and
     * marker_color08 for the others, and an unknown type reads the pencil key with marker_color01
     * as the fallback. setOtherColor saves the loaded color back, refreshPenState pushes the state
     * to the controls, and updateStyleResources applies the style set. Example: type 1 with width
     * 40 and nothing stored gives the marker_color09 color, alpha 217, the fifth preset selected
     * and highlighterThickness 40.
     */
    public void initPenMode(int penType, int thickness)
    {
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = context.getSharedPreferences("PENMODE", 0);

        this.penType = penType;
        this.thickness = thickness;

        int color = 0;

        switch(penType)
        {
            case 0: {
                color = preferences.getInt("pencle_type", getResources().getColor(ColorRes.marker_color08));
            }
            break;

            case 1:{
                color = preferences.getInt("highlighter_type", getResources().getColor(ColorRes.marker_color09));
            }
            break;

            case 2:{
                color = preferences.getInt("ink_type", getResources().getColor(ColorRes.marker_color08));
            }
            break;

            case 3: {
                color = preferences.getInt("ruler_type", getResources().getColor(ColorRes.marker_color08));
            }
            break;

            default:
                color = preferences.getInt("pencle_type", getResources().getColor(ColorRes.marker_color01));
                break;
        }

        setOtherColor(color);

        refreshPenState();
        updateStyleResources();
    }

    /**
     * Works like initPenMode, but the caller supplies the color, which replaces the stored color
     * under the type's key. Example: type 1 with width -1 takes 31, so refreshPenState selects the
     * fourth preset. A negative width with a type outside 0 to 3 keeps the previous thickness.
     */
    public void initPenModeWithColor(int penType, int thickness, int color) {
        preferences = context.getSharedPreferences("PENMODE", 0);

        this.penType = penType;

        // A negative thickness falls back to the default of the pen type
        if(thickness < 0) {
            switch (penType) {
                case 0: {
                    this.thickness = 5;
                }
                break;
                case 1: {
                    this.thickness = 31;
                }
                break;
                case 2: {
                    this.thickness = 31;
                }
                break;
                case 3: {
                    this.thickness = 5;
                }
                break;
            }
        }
        else
            this.thickness = thickness;

        setOtherColor(color);

        refreshPenState();
        updateStyleResources();
    }

    public void setTrackingMode(boolean isTracking)
    {
        this.trackingMode = isTracking;
    }

    public SeekBar.OnSeekBarChangeListener thicknessChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // A progress of 0 is stored as 1, so the pen never gets a zero width even though the
            // bar itself shows 0. Drags also pass through updateThicknessSelection, so the type's
            // remembered width follows the bar.
            if(progress == 0)
            {
                progress = 1;
            }
            previewView.setThickness(progress);
            PenDrawOptionsView.this.thickness = progress;

            updateThicknessSelection();
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
            PenDrawOptionsView.this.trackingMode = true;
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
            PenDrawOptionsView.this.trackingMode = false;
        }
    };
    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);

        // When the panel becomes visible, focus moves to the pencil button and the seek bar is
        // asked to lay out again.
        if( visibility == VISIBLE ) {
            requestPenFocus();

            if ( thicknessSeekBar != null )
                thicknessSeekBar.requestLayout();
        }
    }

    public void requestPenFocus()
    {
        pencilTypeView.setFocusable(true);
        pencilTypeView.requestFocus();
    }

    /**
     * Returns the first swatch, in order 01 to 11, whose color equals color exactly, alpha
     * included, or the picker swatch when none match; it never returns null. If two swatches had
     * the same resource color, the later one could never be selected this way.
     */
    private MarkerColorImageView getSelectedColorView()
    {
        int myColor = this.getColor();

        MarkerColorImageView color;

        if( myColor == markerColor01.getColor() )
            color = markerColor01;
        else if( myColor == markerColor02.getColor() )
            color = markerColor02;
        else if( myColor == markerColor03.getColor() )
            color = markerColor03;
        else if( myColor == markerColor04.getColor() )
            color = markerColor04;
        else if( myColor == markerColor05.getColor() )
            color = markerColor05;
        else if( myColor == markerColor06.getColor() )
            color = markerColor06;
        else if( myColor == markerColor07.getColor() )
            color = markerColor07;
        else if( myColor == markerColor08.getColor() )
            color = markerColor08;
        else if( myColor == markerColor09.getColor() )
            color = markerColor09;
        else if( myColor == markerColor10.getColor() )
            color = markerColor10;
        else if( myColor == markerColor11.getColor() )
            color = markerColor11;
        else
            color = colorPickerView;

        return color;
    }

    @Override
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets the style type.
     *
     * @param styleType the styleType to set
     */
    public void setStyleType(OfficeFormat styleType)
    {
        this.styleType = styleType;
    }

    /**
     * Ignores configuration changes; the state and style resources stay as they were.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    }

    // Stores the color under the preference key of the current pen type.
    public final void saveColorForType(int color) {
        // Before initPenMode or initPenModeWithColor there is no store, so the color is not saved.
        // An unknown pen type writes nothing.
        if (preferences == null)
            return;

        SharedPreferences.Editor editor = preferences.edit();

        switch ( penType ) {
            case 3:
                editor.putInt("ruler_type", color );
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
                break;

            case 2:
                editor.putInt("ink_type", color );
                editor.apply();
                break;

            case 1:
                editor.putInt("highlighter_type", color );
                editor.apply();
                break;

            case 0:
                editor.putInt("pencle_type", color );
                editor.apply();
                break;
        }
    }

    /**
     * Sets the remembered width of one type without touching thickness, the preview or the seek
     * bar; the width takes effect the next time that type is chosen. An unknown type is ignored.
     */
    public void setThicknessForType(int penType, int thickness) {
        switch (penType) {
            case 3:
                rulerThickness = thickness;
                break;
            case 2:
                inkThickness = thickness;
                break;
            case 1:
                highlighterThickness = thickness;
                break;
            case 0:
                pencilThickness = thickness;
                break;
        }
    }

    /**
     * Sets, previews and saves a color outside the palette click path. It saves under the current
     * penType, so penType must already hold the intended type. Only the eleven palette swatches
     * are cleared: the picker swatch keeps its state and no swatch is selected, so callers
     * reselect afterwards.
     */
    public void setOtherColor(int color) {
        this.color = color;
        previewView.setColor( this.color );
        saveColorForType( this.color );

        markerColor01.setSelected(false);
        markerColor02.setSelected(false);
        markerColor03.setSelected(false);
        markerColor04.setSelected(false);
        markerColor05.setSelected(false);
        markerColor06.setSelected(false);
        markerColor07.setSelected(false);
        markerColor08.setSelected(false);
        markerColor09.setSelected(false);
        markerColor10.setSelected(false);
        markerColor11.setSelected(false);
    }

    /**
     * Pushes the current type, width and color to every control. Transparency is reset to 255
     * first and raised to 217 only for the highlighter. All type buttons are deselected and only
     * the current type's button is reselected; ink (type 2) has no button and hides the change
     * option row instead. The swatch matching color is selected without clearing the others, and
     * the final updateThicknessSelection highlights the preset and stores thickness as the type's
     * remembered width.
     */
    public final void refreshPenState() {
        previewView.setThickness(thickness);
        previewView.setColor(color);
        previewView.setTransparency(255);
        thicknessSeekBar.setProgress(thickness);

        pencilTypeView.setFocusable(true);
        highlighterTypeView.setFocusable(true);
        straightTypeView.setFocusable(true);

        sizeView1.setFocusable(true);
        sizeView2.setFocusable(true);
        sizeView3.setFocusable(true);
        sizeView4.setFocusable(true);
        sizeView5.setFocusable(true);
        sizeView6.setFocusable(true);
        thicknessSeekBar.setFocusable(true);

        markerColor01.setFocusable(true);
        markerColor02.setFocusable(true);
        markerColor03.setFocusable(true);
        markerColor04.setFocusable(true);
        markerColor05.setFocusable(true);
        markerColor06.setFocusable(true);
        markerColor07.setFocusable(true);
        markerColor08.setFocusable(true);
        markerColor09.setFocusable(true);
        markerColor10.setFocusable(true);
        markerColor11.setFocusable(true);
        colorPickerView.setFocusable(true);

        pencilTypeView.setSelected(false);
        highlighterTypeView.setSelected(false);
        straightTypeView.setSelected(false);

        View selectedColor = getSelectedColorView();
        if (selectedColor != null) {
            selectedColor.setSelected(true);
        }

        switch(penType)
        {
            case 0:
                pencilTypeView.setSelected(true);
                break;
            case 1:
                highlighterTypeView.setSelected(true);
                previewView.setTransparency( 217 );
                break;
            case 2:
                changeOptionLayout.setVisibility(GONE);
                break;
            case 3:
                straightTypeView.setSelected(true);
                break;
        }

        updateThicknessSelection();
    }
}
