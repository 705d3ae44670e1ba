/*
 * A stepper widget: previous and next image buttons sit around a scrolling wheel of int entries,
 * and selecting the wheel item opens a numeric keypad popup. Every value is kept as an int in
 * stored units: raw for INTEGER, tenths for FLOAT and hundredths for FLOAT2, and minValue,
 * maxValue and the wheel entries all use these units. configure applies the text metrics,
 * wheelType and listeners, and a setup method builds the entry list and positions the wheel.
 * Clicks, long clicks, scrolling and keypad results then move the wheel, and sendSelectionMessage
 * posts the selected entry to the handler. Each programmatic selection clears needCallHandler so
 * that the next report is absorbed; alwaysReport overrides this.
 */
package com.privenex.common.widget;

import app.ui.style.UiUtils;
import app.docformat.OfficeFormat;
import app.input.KeyForwarder;
import app.popup.CommonNumberInputPopupWindow;
import office.core.res.DrawableIds;
import office.core.res.IdRes;
import office.core.res.LayoutIds;
import ui.keyboard.DisplayUtil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This class is its own click, long-click, wheel-select, wheel-scroll and key callback, so every
 * interaction path returns into methods of this class.
 */
public class WheelButton extends LinearLayout implements View.OnLongClickListener, View.OnClickListener, WheelScroll.OnItemSelectListener, WheelScroll.OnItemScrollListener, KeyForwarder.KeyCallback
{
    /**
     * Lets the host react while the keypad popup opened by onItemSelected is on screen;
     * onPopupShown fires right after show and onPopupDismissed fires from the popup's dismiss
     * listener.
     */
    public interface OnKeypadListener
    {
        public void onPopupShown();
        public void onPopupDismissed();
    }

    /**
     * When false, onItemSelected returns before building a popup, so selecting the wheel item no
     * longer opens the keypad.
     */
    public boolean useKeypad = true;
    /**
     * When true, setupIntWheel builds the list but leaves the wheel position untouched, so the
     * caller must position it later.
     */
    public boolean deferSelection = false;

    public Context context;
    /**
     * This is a one-shot suppression flag. The programmatic selection paths and the setup methods
     * set it false, and the next sendSelectionMessage then only resets it to true and refreshes
     * the buttons, so the handler sees no message for that selection.
     */
    public boolean needCallHandler;
    /**
     * This value is copied into Message.what for every report, so a single handler can tell
     * several wheels apart.
     */
    public int messageCode;
    public Handler handler;
    /**
     * Holds the most recently created keypad popup. It stays referenced after dismissal, and
     * isPopupShowing checks both the reference and its showing state.
     */
    public CommonNumberInputPopupWindow popupWindow;
    public OnKeypadListener keypadListener = null;
    public boolean alwaysReport;

    public WheelScroll gallery;
    public WheelView wheelView;
    public ImageButton prevButton, nextButton;
    public LinearLayout galleryLayout;

    public int wheelType;
    public int buttonStyle;
    /**
     * Wheel position of the last reported or programmatic selection; -1 means none yet.
     * onSizeChanged, getPrevData and setUIEnable read it.
     */
    public int lastSelectedIndex;
    public int selectedIndex;
    /**
     * minValue and maxValue are in stored units. For example, a FLOAT2 wheel from 0.5 to 2.0 keeps
     * 50 and 200, and every setSelection variant clamps to them.
     */
    public int minValue;
    public int maxValue;

    /**
     * Number of wheel positions, not value units, that one prev or next click moves.
     */
    public int               step;
    /**
     * -1 means no title resource; refreshTitle and setupIntWheel skip the title update in that
     * case.
     */
    public int               titleResId;
    public OnKeyListener keyListener = null;
    /**
     * Chooses how values are scaled between stored units and display: INTEGER ×1, FLOAT ×10,
     * FLOAT2 ×100. The setup methods assign it.
     */
    public CommonNumberInputPopupWindow.NumberInputType dataType;

    /**
     * The configure method fills these for button styles 2 to 5. setupIntWheelStep and the
     * setupIntWheelRange methods pass them to the gallery, so configure has to run first.
     */
    public int textSize, textGravity, textPadding;

    public OfficeFormat styleType              = OfficeFormat.eCOMMON;
    public int defaultStep = 0;

    /**
     * The key listener taken from this helper is attached to the gallery and the next button in
     * configure.
     */
    public KeyForwarder keypadHelper                   = null;

    public WheelButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
        this.lastSelectedIndex = -1;
        this.step = 1;
        this.defaultStep = 1;
        this.titleResId = -1;
        this.needCallHandler = true;
        this.useKeypad = true;
        this.alwaysReport = false;

        // The KeyForwarder is built around this object as its KeyCallback. Its listener is cached
        // so that configure can attach it.
        keypadHelper = new KeyForwarder(this);
        keyListener = keypadHelper.keyListener;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true puts the layout's children inside this LinearLayout, so
        // the findViewById calls below find them. They must run after this line.
        inflater.inflate(LayoutIds.wheel_button, this, true);

        prevButton      = (ImageButton)     findViewById(IdRes.sb_prev);
        nextButton      = (ImageButton)     findViewById(IdRes.sb_next);
        gallery         = (WheelScroll)     findViewById(IdRes.sb_gallery);
        galleryLayout   = (LinearLayout)    findViewById(IdRes.sb_gallery_layout);
        wheelView       = (WheelView)       findViewById(IdRes.wheel_view);
    }

    /**
     * Reads the popup's text field back into stored units: INTEGER parses directly, FLOAT2
     * multiplies by 100, and every other type multiplies by 10. The result is truncated toward
     * zero, so "1.257" in FLOAT2 gives 125.
     */
    public int getValuePopupWindow()
    {
        if ( null != popupWindow)
        {
            int value = 0;
            try
            {
                String text = popupWindow.editText.getText().toString();
                // Empty text skips parsing, so the method returns 0.
                if ( text.length() > 0 )
                {
                    switch ( popupWindow.input_type )
                    {
                        case INTEGER:
                            value = Integer.valueOf(text);
                            break;
                        case FLOAT2:
                            value = (int)(Float.valueOf(text) * 100.0f);
                            break;
                        default:
                            value = (int)(Float.valueOf(text) * 10.0f);
                            break;
                    }
                }
            }
            catch (Exception e)
            {
                UiUtils.logStackTrace(e.getStackTrace());
            }
            return value;
        }
        return 0;
    }

    /**
     * nValue is in stored units. number is always updated even when the text field is not
     * yet built.
     */
    public void setValuePopupWindow( int nValue)
    {
        if ( null != popupWindow)
        {
            popupWindow.number = nValue;

            // the text field is only refreshed once the popup has built its views
            if ( popupWindow.editText != null )
            {
                // Any value below the popup's minValue shows as an empty field. Otherwise the
                // value is formatted in the default locale: 125 becomes "125" for INTEGER, "12.5"
                // for FLOAT and "1.25" for FLOAT2.
                switch ( popupWindow.input_type )
                {
                    case INTEGER:
                        if ( popupWindow.number < popupWindow.minValue )
                            popupWindow.editText.setText("");
                        else
                            popupWindow.editText.setText(String.format(Locale.getDefault(), "%d", Integer.valueOf(popupWindow.number)));
                        break;
                    case FLOAT:
                        if ( popupWindow.number < popupWindow.minValue )
                            popupWindow.editText.setText("");
                        else
                            popupWindow.editText.setText(String.format(Locale.getDefault(), "%.1f", Float.valueOf(popupWindow.number / 10.0f)));
                        break;
                    case FLOAT2:
                        if ( popupWindow.number < popupWindow.minValue )
                            popupWindow.editText.setText("");
                        else
                            popupWindow.editText.setText(String.format(Locale.getDefault(), "%.2f", Float.valueOf(popupWindow.number / 100.0f)));
                        break;
                }
            }
        }
    }

    public void setHandler( Handler handler ) {
        this.handler = handler;
    }

    public WheelScroll getGallery() {
        return gallery;
    }

    public void setNeedCallHandler( boolean needCallHandler ) {
        this.needCallHandler = needCallHandler;
    }

    /**
     * sometimes UI want the Title to be GONE
     * @param visibility
     */
    public void setTitleVisibility( int visibility ) {
        // Assumes the inflated layout contains the title view; the call on the lookup result is
        // not null-checked.
        findViewById( IdRes.title).setVisibility( visibility );
    }

    public void setOnKeypadListener(OnKeypadListener listener) {
        keypadListener = listener;
    }

    public void setStyleType(OfficeFormat styleType) {
        // The wheel view is restyled at once, but the button selectors are chosen from styleType
        // only in configure, so set this before configure to affect them.
        this.styleType = styleType;
        wheelView.setStyleType(styleType);
    }

    // DO NOT use this function to determine if pop up is showing
    // use isPopupShowing instead.
    public void setUseKeypad(boolean useKeypad) {
        this.useKeypad = useKeypad;
    }

    /**
     * Reapplies the stored title resource, which helps after a locale or resource change, and
     * closes any keypad popup through the popup class's static dismissCurrent.
     */
    public void refreshTitle() {
        if( -1 != titleResId )
            ((TextView)findViewById( IdRes.title )).setText( titleResId );

        CommonNumberInputPopupWindow.dismissCurrent();
    }

    /**
     * set step. ex) if set to '2' and press one of the buttons
     * it will scroll like 10,12,14...or like 10,20,30...
     * if set to '1', it will scroll like 10,11,12...one by one
     *
     * @param step
     */
    public void setupIntWheelStep( int min, int max, int maxDataCount, int defaultValue, double selectedData, int step, int titleId, boolean bSetButtons ) {
        // Both fields take the same step; onClick moves by step positions.
        this.step = step;
        this.defaultStep = step;

        // titleId is passed in the arrayId slot, so it becomes the title resource. defaultValue is
        // the spacing between consecutive entries.
        setupIntWheel( min, max, maxDataCount, defaultValue, selectedData, titleId, textSize, textPadding, textGravity );

        // Button states here are computed from the raw min, max and selected arguments rather than
        // from the wheel position.
        refreshButtonsFloat( min, max, selectedData );
    }

    /**
     * Builds an INTEGER wheel with the stored text metrics, then enables or disables the buttons
     * by comparing selectedData with min and max.
     */
    public void setupIntWheelRange( int min, int max, int maxDataCount, int defaultValue, int selectedData, int arrayId)
    {
        setupIntWheel( min, max, maxDataCount, defaultValue, selectedData, arrayId, textSize, textPadding, textGravity );

        refreshButtonsInt( min, max, selectedData );
    }

    /**
     * Does the same work as setupIntWheelRange; the flag argument is not read.
     */
    public void setupIntWheelRangeFlag( int min, int max, int maxDataCount, int defaultValue, int selectedData, int arrayId, boolean bSetButtons )
    {
        setupIntWheel( min, max, maxDataCount, defaultValue, selectedData, arrayId, textSize, textPadding, textGravity );

        refreshButtonsInt( min, max, selectedData );
    }

    /**
     * Builds a FLOAT2 wheel in hundredths. For example, min 0.5, max 2.0, step 0.25 and count 10
     * give 50, 75, 100 … 200; 225 exceeds the max and stops the loop with 7 entries. A
     * selectedData of 1.0 matches 100 at index 2.
     */
    public void initFloatWheel( float min, float max, int maxDataCount, float defaultValue, float selectedData, int arrayId, boolean bSetButtons ) {

        int tmpTextSize = textSize;
        int tmpTextPadding = textPadding;
        int tmpTextGravity = textGravity;

        // FLOAT2 fixes the scale at 100, so getFloatData divides by 100 and the keypad uses two
        // decimals.
        dataType = CommonNumberInputPopupWindow.NumberInputType.FLOAT2;

        if( -1 != arrayId ) {
            this.titleResId = arrayId;
            setTitleText( arrayId, 0 );
        }

        /// update max & min values
        this.minValue = (int)( min * 100) ;
        this.maxValue = (int)( max * 100) ;

        /// set int range.
        float selectedValue = selectedData * 100;
        defaultValue = defaultValue * 100;

        ArrayList<Integer> dataList = new ArrayList<Integer>();

        // The selected-value match runs before the max check. If no entry matches, selectedIndex
        // keeps whatever value it held before this call.
        for( int i = 0; i < maxDataCount; i++ )
        {
            int val = (int)( i * defaultValue + minValue );

            if( val == selectedValue )
            {
                this.selectedIndex = i;
                this.lastSelectedIndex = i;
            }

            if( val > maxValue )
                break;

            dataList.add( val );
        }

        /// set wheel scroll object.
        gallery.setup( dataList, dataType, tmpTextSize, tmpTextPadding, tmpTextGravity, this.wheelType );
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);

        /// you don't want to call a handler for initializing.
        this.needCallHandler = false;
        gallery.getView().setCurrentPosition( this.selectedIndex );
        gallery.setSelectionDirect( this.selectedIndex );

        refreshButtonsFloat( min, max, selectedData );
    }

    /**
     * Builds a FLOAT2 wheel of maxDataCount quarter steps, 25, 50, 75 … in hundredths, whatever
     * min and max are. min and max only set the clamp range. For example, selectedData 1.5 becomes
     * 150, which is found at index 5.
     */
    public final void setupFloatWheelCounted( float min, float max, int maxDataCount, float selectedData, int arrayId, int nTextSize, int nTextPadding, int nTextGravity) {

        dataType = CommonNumberInputPopupWindow.NumberInputType.FLOAT2;

        if( -1 != arrayId ) {
            this.titleResId = arrayId;
            setTitleText( arrayId, 0 );
        }

        /// update max & min values
        this.minValue = (int)( min * 100) ;
        this.maxValue = (int)( max * 100) ;

        /// set int range.
        selectedData = (int)( selectedData * 100);

        final ArrayList<Integer> dataList = new ArrayList<Integer>();

        for( int i = 0; i < maxDataCount; i++ )
            dataList.add( i, (i+1) * 25 );

        this.selectedIndex = -1;

        for( int i = 0; i < maxDataCount; i++ ) {
            if( selectedData == dataList.get(i) ) {
                this.selectedIndex = i;
                break;
            }
        }

        // Falls back to index 3, which is entry 100, when no entry equals the selected value.
        if( -1 == this.selectedIndex )
            this.selectedIndex = 3;

        /// set wheel scroll object.
        gallery.setup( dataList, dataType, nTextSize, nTextPadding, nTextGravity, this.wheelType );
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);

        /// you don't want to call a handler for initializing.
        this.needCallHandler = false;
        gallery.getView().setCurrentPosition( this.selectedIndex );
        gallery.setSelectionDirect( this.selectedIndex );
    }

    /**
     * Always builds 200 quarter steps (25 up to 5000 hundredths), but searches only the first
     * maxDataCount of them. A maxDataCount above 200 makes dataList.get throw
     * IndexOutOfBoundsException.
     */
    public final void setupFloatWheelFixed( float min, float max, int maxDataCount, float selectedData, int arrayId, int nTextSize, int nTextPadding, int nTextGravity) {

        dataType = CommonNumberInputPopupWindow.NumberInputType.FLOAT2;

        if( -1 != arrayId ) {
            this.titleResId = arrayId;
            setTitleText( arrayId, 0 );
        }

        /// update max & min values
        this.minValue = (int)( min * 100) ;
        this.maxValue = (int)( max * 100) ;

        /// set int range.
        selectedData = (int)( selectedData * 100);

        final ArrayList<Integer> dataList = new ArrayList<Integer>();

        for( int i = 0; i < 200; i++ )
            dataList.add( i, (i+1) * 25 );

        this.selectedIndex = -1;

        for( int i = 0; i < maxDataCount; i++ ) {
            if( selectedData == dataList.get(i) ) {
                this.selectedIndex = i;
                break;
            }
        }

        // As in the counted variant, an unmatched value falls back to index 3, which is 1.00.
        if( -1 == this.selectedIndex )
            this.selectedIndex = 3;

        /// set wheel scroll object.
        gallery.setup( dataList, dataType, nTextSize, nTextPadding, nTextGravity, this.wheelType );
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);

        /// you don't want to call a handler for initializing.
        this.needCallHandler = false;
        gallery.getView().setCurrentPosition( this.selectedIndex );
        gallery.setSelectionDirect( this.selectedIndex );
    }

    /**
     * Ignored unless the wheel holds INTEGER data. Both branches clamp, update the buttons, record
     * lastSelectedIndex and end in gallery.setSelectionDirect.
     */
    public void selectIntValue( int selected, boolean byFling ) {
        /// set the int value directly to gallery.
        if( CommonNumberInputPopupWindow.NumberInputType.INTEGER != dataType )
            return;

        if( byFling )   setSelection( selected );
        else            setSelectionDirect( selected );
    }

    /**
     * Accepts a value in display units for FLOAT and FLOAT2 wheels only, and scales it inside the
     * chosen setSelection overload.
     */
    public void selectFloatValue( double selected, boolean byFling ) {
        /// set the float value directly to gallery.
        if( CommonNumberInputPopupWindow.NumberInputType.FLOAT != dataType &&
                CommonNumberInputPopupWindow.NumberInputType.FLOAT2 != dataType )
            return;

        if( byFling )   setSelection( selected );
        else            setSelectionDirect( selected );
    }

    public boolean isPopupShowing() {
        return ( popupWindow != null && popupWindow.isShowing() );
    }

    /**
     * After a resize, the wheel is re-positioned on the current value once the 200 ms delay lets
     * the new layout settle. The button press states are cleared first so that no button stays
     * highlighted.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        if ( gallery != null && gallery.getView() != null ) {
            prevButton.setPressed(false);
            nextButton.setPressed(false);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    int nValue = 0;

                    // A float value goes through the double overload and is rescaled there.
                    // INTEGER prefers the value at lastSelectedIndex and uses the live selection
                    // only when no index has been recorded.
                    switch( dataType ) {
                        case FLOAT:
                        case FLOAT2:
                        {
                            float fValue = getFloatData();
                            setSelection( fValue );
                            break;
                        }
                        case INTEGER:
                        {
                            nValue = (-1 == lastSelectedIndex) ? getIntData() : gallery.getDataAt(lastSelectedIndex);
                            setSelection( nValue );
                            break;
                        }
                    }
                }
            }, 200);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change dismisses the keypad popup if this widget's popup is showing.
        boolean showing = (null != popupWindow && popupWindow.isShowing());

        if ( showing ) {
            CommonNumberInputPopupWindow.dismissCurrent();
        }
    }

    @Override
    public boolean onLongClick(View view) {

        // Sets the flag so that the jump to the first or last entry is reported to the handler
        // rather than absorbed.
        this.needCallHandler = true;

        // Both buttons are re-enabled before the jump, and refreshButtons then disables whichever
        // end the wheel lands on.
        setViewEnabled(prevButton, true);
        prevButton.setPressed(false);
        setViewEnabled(nextButton, true);
        nextButton.setPressed(false);

        int id  = view.getId();

        if( id == IdRes.sb_prev ) {
            gallery.moveToFirst();

        } else if( id == IdRes.sb_next ) {
            gallery.moveToLast();
        }

        refreshButtons();
        return true;
    }

    public void setAlwaysReport(boolean report) {
        alwaysReport = report;
    }

    /**
     * Visibility is applied only when the title is currently GONE; a title that is VISIBLE or
     * INVISIBLE keeps its state. -1 changes nothing.
     */
    public void setTitleText(int resId, int visibility) {

        if( -1 == resId )
            return;

        this.titleResId = resId;
        TextView titletext = (TextView)findViewById(IdRes.title);
        if(titletext.getVisibility() == View.GONE) {
            titletext.setVisibility(visibility);
        }

        titletext.setText( resId );
    }

    /**
     * Dims only the gallery to 0.3 alpha and detaches the button listeners while disabled. The
     * wheel position is not saved, unlike setUIEnable.
     */
    @Override
    public void setEnabled(boolean enable)

    {
        super.setEnabled(enable);
        setViewEnabled(gallery, enable);
        if (enable)
        {
            gallery.setAlpha(1.0f);
            // refreshButtons runs before the listeners are reattached, so the buttons come back
            // enabled only where the wheel position allows.
            refreshButtons();
            nextButton.setOnClickListener(this);
            nextButton.setOnLongClickListener(this);
            prevButton.setOnClickListener(this);
            prevButton.setOnLongClickListener(this);
        }
        else {
            setViewEnabled(prevButton, false);
            setViewEnabled(nextButton, false);
            gallery.setAlpha(0.3f);
            setViewEnabled(prevButton, enable);
            setViewEnabled(nextButton, enable);
            nextButton.setOnClickListener(null);
            nextButton.setOnLongClickListener(null);
            prevButton.setOnClickListener(null);
            prevButton.setOnLongClickListener(null);
        }
    }

    /**
     * Unlike setEnabled, this dims the whole widget and saves the wheel position when disabling,
     * then restores that position when enabling again.
     */
    public void setUIEnable(boolean enable)
    {
        super.setEnabled(enable);
        if (enable)
        {
            if (lastSelectedIndex != -1)
            {
                // Restores the position saved on disable; a lastSelectedIndex of -1 skips the
                // restore.
                gallery.setSelectionDirect(lastSelectedIndex);
            }
        }
        else
        {
            lastSelectedIndex = gallery.getSelectedItemPosition();
        }

        setViewEnabled(gallery, enable);
        if (enable)
        {
            refreshButtons();
            nextButton.setOnClickListener(this);
            nextButton.setOnLongClickListener(this);
            prevButton.setOnClickListener(this);
            prevButton.setOnLongClickListener(this);
            this.setAlpha(1.0f);
        }
        else
        {
            setViewEnabled(prevButton, false);
            setViewEnabled(nextButton, false);
            nextButton.setOnClickListener(null);
            nextButton.setOnLongClickListener(null);
            prevButton.setOnClickListener(null);
            prevButton.setOnLongClickListener(null);
            setViewEnabled(nextButton, false);
            setViewEnabled(prevButton, false);
            this.setAlpha(0.3f);
        }
    }

    public void setButtonWidth(int width)
    {
        // Only the existing LayoutParams objects are changed; this method makes no layout request.
        LinearLayout.LayoutParams prevBtnParams = (LinearLayout.LayoutParams)prevButton.getLayoutParams();
        prevBtnParams.width = width;
        LinearLayout.LayoutParams nextBtnParams = (LinearLayout.LayoutParams)nextButton.getLayoutParams();
        nextBtnParams.width = width;
    }

    /**
     * Builds an INTEGER wheel whose entries are min + i × defaultValue. For example, min 8,
     * spacing 2, max 20 and count 10 give 8, 10 … 20; 22 stops the loop with 7 entries. The
     * selected value is matched with ==, and with no match selectedIndex keeps its previous value.
     */
    public final void setupIntWheel(int min, int max, int maxDataCount, int defaultValue, double selectedData, int arrayId, int nTextSize, int nTextPadding, int nTextGravity) {

        dataType = CommonNumberInputPopupWindow.NumberInputType.INTEGER;

        this.titleResId = arrayId;

        /// update max & min values
        this.minValue = min;
        this.maxValue = max;

        /// set int range.
        ArrayList<Integer> dataList = new ArrayList<Integer>();

        for( int i = 0; i < maxDataCount; i++ )
        {
            int val = min + i * defaultValue;

            if( val == selectedData )
            {
                this.selectedIndex = i;
                this.lastSelectedIndex = i;
            }

            if( val > max )
                break;

            dataList.add( val );
        }

        /// set wheel scroll object.
        gallery.setup( dataList, dataType, nTextSize, nTextPadding, nTextGravity, this.wheelType );
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);

        // you don't want to call a handler for initializing.
        needCallHandler = false;

        if ( !deferSelection )
        {
            gallery.getView().setCurrentPosition(selectedIndex);
            gallery.setSelectionDirect(selectedIndex);
        }

        if( -1 != this.titleResId )
            setTitleText( titleResId, 0 );
    }

    /**
     * Works from the wheel position. For example, with maxDataIndex 6, position 0 turns prev off
     * and position 6 turns next off. A single-entry wheel, whose max index is 0, turns both off.
     */
    public final void refreshButtons() {

        prevButton.setPressed(false);
        nextButton.setPressed(false);

        int position = gallery.getSelectedItemPosition();

        boolean prev = (0==gallery.getMaxDataIndex() || position==0)?false:true;
        boolean next = (0==gallery.getMaxDataIndex() || position==gallery.getMaxDataIndex())?false:true;

        setButtonsEnabled( prev, next );
    }

    public void refreshButtonsFloat( float min, float max, double selected ) {

        prevButton.setPressed(false);
        nextButton.setPressed(false);

        // Compares the raw float arguments with ==, so a selected value that is only near min or
        // max leaves that button enabled. min equal to max disables both.
        boolean prev = (min == max || min == selected )?false:true;
        boolean next = (min == max || max == selected )?false:true;

        setButtonsEnabled( prev, next );
    }

    public void refreshButtonsInt( int min, int max, int selected )
    {
        prevButton.setPressed(false);
        nextButton.setPressed(false);

        boolean prev = (min == max || min == selected)?false:true;
        boolean next = (min == max || max == selected)?false:true;

        setButtonsEnabled( prev, next );
    }

    /**
     * Focusability follows the enabled state so that keyboard focus skips disabled buttons.
     */
    public final void setViewEnabled(View view, boolean bEnabled)
    {
        if( view != null ) {
            view.setEnabled(bEnabled);
            view.setFocusable(bEnabled);
        }
    }


    /**
     * Set buttons enabled and focusable by checking next and prev values.
     *
     * @param prev whether the previous button is enabled.
     * @param next whether the next button is enabled.
     */
    public final void setButtonsEnabled(boolean prev, boolean next) {

        // if widget is disabled, disable buttons.
        if ( ! isEnabled() ) {
            // A disabled widget forces both buttons off whatever prev and next say. Only buttons
            // whose state actually changes are touched.
            if ( prevButton.isEnabled() ) {
                setViewEnabled(prevButton, false);
            }

            if ( nextButton.isEnabled() ) {
                setViewEnabled(nextButton, false);
            }

            return;
        }

        if ( prevButton.isEnabled() != prev  ) {
            setViewEnabled(prevButton, prev);
        }

        if ( nextButton.isEnabled() != next ){
            setViewEnabled(nextButton, next);
        }
    }

    @Override
    public void onClick(View view)  {

        // Sets the flag so that the click-driven scroll reaches the handler.
        needCallHandler = true;

        setViewEnabled(prevButton, true);
        prevButton.setPressed(false);
        setViewEnabled(nextButton, true);
        nextButton.setPressed(false);

        int id  = view.getId();

        if( id == IdRes.sb_prev ) {

            // move back by step positions, not below the first item
            WheelView wheel = gallery.wheelView;
            if ( wheel != null ) {
                int position = 0;
                // Moves back step positions and clamps to position 0. For example, current 1 with
                // step 2 gives target -1, so position 0. With no wheel view the gallery simply
                // scrolls to 0.
                int target = wheel.getCurrentPosition() - step;
                if ( target >= 0 )
                    position = target;

                // Skips the scroll when the wheel is already at the target, as at the first entry.
                if ( position != gallery.wheelView.getCurrentPosition() ) {
                    gallery.wheelView.setCurrentPosition(position);
                    gallery.scrollToPosition(position, true);
                }
            } else {
                gallery.scrollToPosition(0, true);
            }

        } else if( id == IdRes.sb_next ) {

            // move forward by step positions, not past the last item
            int position = gallery.wheelView.getCurrentPosition() + step;
            if ( position > gallery.wheelView.getDataCount() - 1 )
                position = gallery.wheelView.getDataCount() - 1;

            if ( position != gallery.wheelView.getCurrentPosition() ) {
                gallery.wheelView.setCurrentPosition(position);
                gallery.scrollToPosition(position, true);
            }
        }

        refreshButtons();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // First check view and KeyEvent then work it out in keyCode.
        if (null != gallery && gallery == v ) {

            // Only key-down events are handled; key-up returns false so that other handling can
            // see it.
            if( event.getAction()  == KeyEvent.ACTION_UP )
                return false;

            if( keyCode == KeyEvent.KEYCODE_ENTER ) {
                // Enter on the wheel goes through the same path as selecting the item, so it opens
                // the keypad popup.
                onItemSelected( gallery.getSelectedItemPosition() );
            }
        }
        else if (null != nextButton && nextButton == v) {

            if( event.getAction()  == KeyEvent.ACTION_UP )
                return false;

            if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) {
                // Right-arrow on the next button is consumed without any other action.
                return true;
            }
        }

        return false;
    }

    @Override
    public void onItemScrolled(int position) {
        // Every wheel scroll position is routed through sendSelectionMessage, which either reports
        // it or absorbs it under needCallHandler.
        sendSelectionMessage(position);
    }

    @Override
    public void onItemSelected(int position) {

        UiUtils.logDebug("#####",  "Wheel Button onClick ");
        UiUtils.logDebug("#####",  "WheelType: " + this.wheelType + ", Type: " + dataType + "Max: " + maxValue + ", Min: " + minValue + "Title: " + titleResId);

        // Returns without a popup while the widget is disabled or the keypad is turned off.
        if (false == isEnabled()) {
            return;
        }

        if (false == this.useKeypad) {
            return;
        }

        refreshButtons();

        // Converts the current value to stored units for the popup, e.g. FLOAT2 at 1.25 gives 125.
        // The popup gets the same min and max units through the fields below.
        int value = 0;
        switch (dataType)
        {
            case INTEGER:
                value = getIntData();
                break;
            case FLOAT:
                value = (int)(getFloatData()*10);
                break;
            case FLOAT2:
                value = (int)(getFloatData()*100);
                break;
        }

        // getContext must be an Activity here or the cast throws ClassCastException. Each
        // selection creates a new popup and replaces the previous reference.
        popupWindow = CommonNumberInputPopupWindow.create((Activity)getContext());
        popupWindow.number_default = value;
        popupWindow.number = value;

        popupWindow.minValue = minValue;
        popupWindow.maxValue = maxValue;

        popupWindow.title = titleResId;

        popupWindow.input_type = dataType;
        popupWindow.keypad_style = styleType;
        popupWindow.popupType = 1;

        // The keypad's result moves the wheel through setSelection with the value cast to int,
        // then reports the resulting position.
        popupWindow.resultListener = new CommonNumberInputPopupWindow.FloatResultListener() {
            @Override
            public void onValueSelected(float value) {
                UiUtils.logDebug("#####", "Wheel Button input number value is : " + value);
                setSelection( (int)value);
                sendSelectionMessage( gallery.getSelectedItemPosition() );
            }
        };

        this.popupWindow.show();

        if (keypadListener != null) {
            keypadListener.onPopupShown();
        }

        // The dismiss listener is attached after show, so dismissal is forwarded to the keypad
        // listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (keypadListener != null) {
                    keypadListener.onPopupDismissed();
                }
            }
        });
    }

    public final void sendSelectionMessage(int position)
    {

        UiUtils.logDebug("#####", "m_bNeedCallHandler called....... " + this.needCallHandler);

        // With alwaysReport on, the suppression flag is overridden so every call reaches the
        // handler.
        if (alwaysReport) {
            this.needCallHandler = true;
        }

        // Absorbs exactly one report after a programmatic selection and re-arms the flag for the
        // next call.
        if( false == this.needCallHandler ) {
            this.needCallHandler = true;
            refreshButtons();
            return;
        }

        // arg1 carries the entry value in stored units, e.g. 125 for 1.25 on a FLOAT2 wheel.
        // lastSelectedIndex changes only when a handler is present.
        if(handler != null && this.needCallHandler) {

            Message msg = Message.obtain();
            msg.what = messageCode;

            msg.arg1 = gallery.getDataAt( position );
            lastSelectedIndex = position;

            handler.sendMessage(msg);
            refreshButtons();
        }
    }

    /**
     * Returns the selected entry in display units, dividing by 10 for FLOAT and by 100 otherwise,
     * so entry 125 on a FLOAT2 wheel gives 1.25. It returns 0 when there is no gallery, no view or
     * no selection.
     */
    public Float getFloatData()
    {
        if ( gallery == null )
        {
            return 0.0f;
        }

        if ( gallery.getView() == null )
        {
            return 0.0f;
        }

        int sel = gallery.getSelectedItemPosition();
        if( sel < 0 )
        {
            return 0.0f;
        }

        if ( dataType == CommonNumberInputPopupWindow.NumberInputType.FLOAT )    return gallery.getDataAt( sel ) / 10.0f;
        else                                                                     return gallery.getDataAt( sel ) / 100.0f;
    }

    /**
     * Returns the selected entry unscaled, or 0 when there is no gallery, no view or no selection,
     * so a real 0 and no selection look the same.
     */
    public int getIntData()
    {
        if ( gallery == null )
        {
            return 0;
        }

        if ( gallery.getView() == null )
        {
            return 0;
        }

        int sel = gallery.getSelectedItemPosition();
        if( sel < 0 )
        {
            return 0;
        }

        return gallery.getDataAt( sel );
    }

    /**
     * Returns the entry at the last reported or programmatic position, or 0 when none is recorded.
     */
    public int getPrevData()
    {
        if( gallery != null && -1 != this.lastSelectedIndex)
            return gallery.getDataAt( this.lastSelectedIndex );

        return 0;
    }

    public void setGalleryHandler(){
        // new Handler() binds to the Looper of the calling thread, so call this on the thread that
        // should run the gallery's messages.
        gallery.handler = new Handler();
    }

    /**
     * Clamps a stored-unit value to [minValue, maxValue], e.g. 25 on an 8 to 20 wheel becomes 20
     * and disables next. It then finds the matching position, records it and positions the wheel
     * with needCallHandler cleared so that the move is not reported.
     */
    private void setSelection( int selected )
    {
        UiUtils.logDebug("ALEX ", "setSelection int = " + selected);

        int sel = selected;
        if (sel < minValue)
        {
            sel = minValue;
        }
        if (sel > maxValue)
        {
            sel = maxValue;
        }

        // When the clamped value equals both min and max, only prev is disabled, because the first
        // branch wins.
        if ( sel == minValue)
        {
            setViewEnabled(prevButton, false);
        }
        else if (sel == maxValue)
        {
            setViewEnabled(nextButton, false);
        }
        else
        {
            // Middle values re-enable both buttons only while the widget itself is enabled.
            if( isEnabled() ){
                setViewEnabled(prevButton, true);
                setViewEnabled(nextButton, true);
            }
        }

        // The gallery finds the position by exact value, so the clamped value must be an entry in
        // the list.
        int nIndex = gallery.findPositionOf(sel);

        lastSelectedIndex = nIndex;

        UiUtils.logDebug("#####", "m_bSendMsg ..false....... ");
        this.needCallHandler = false;

        UiUtils.logDebug("XYZ",  "xyz setSelection() sel = " + nIndex);
        gallery.setSelectionDirect(nIndex);
    }

    /**
     * Scales a display value by 10 for FLOAT or 100 otherwise, truncating: 1.257 on FLOAT2 gives
     * 125. It then clamps, updates the buttons and positions the wheel silently, like the int
     * overload.
     */
    private void setSelection( double selected )
    {
        UiUtils.logDebug("ALEX ", "setSelection float = " + selected);

        int sel = 0;

        if (dataType == CommonNumberInputPopupWindow.NumberInputType.FLOAT)  sel = (int)(selected * 10.0);
        else                                                                 sel = (int)(selected * 100.0);

        if (sel < minValue)
        {
            sel = minValue;
        }
        if (sel > maxValue)
        {
            sel = maxValue;
        }

        if ( sel == minValue)
        {
            setViewEnabled(prevButton, false);
        }
        else if (sel == maxValue)
        {
            setViewEnabled(nextButton, false);
        }
        else
        {
            if( isEnabled() ){
                setViewEnabled(prevButton, true);
                setViewEnabled(nextButton, true);
            }
        }

        int nIndex = gallery.findPositionOf(sel);

        lastSelectedIndex = nIndex;

        UiUtils.logDebug("#####", "m_bSendMsg ..false....... ");
        this.needCallHandler = false;
        gallery.setSelectionDirect(nIndex);
    }

    /**
     * Does the same work as setSelection(int): clamp, button update, position lookup, silent
     * positioning.
     */
    private  void setSelectionDirect( int selected )
    {
        UiUtils.logDebug("ALEX ",  "setSelectionDirect int = " + selected);

        int sel = selected;
        if (sel < minValue)
        {
            sel = minValue;
        }
        if (sel > maxValue)
        {
            sel = maxValue;
        }

        if ( sel == minValue)
        {
            setViewEnabled(prevButton, false);
        }
        else if (sel == maxValue)
        {
            setViewEnabled(nextButton, false);
        }
        else
        {
            if( isEnabled() ){
                setViewEnabled(prevButton, true);
                setViewEnabled(nextButton, true);
            }
        }

        int nIndex = gallery.findPositionOf(sel);
        lastSelectedIndex = nIndex;

        UiUtils.logDebug("#####", "m_bSendMsg ..false....... sel");
        this.needCallHandler = false;
        gallery.setSelectionDirect(nIndex);
    }

    /**
     * Does the same work as setSelection(double), with the same scaling and truncation.
     */
    private void setSelectionDirect( double selected )
    {
        UiUtils.logDebug("ALEX ", "setSelectionDirect float = " + selected);

        int sel = 0;

        if (dataType == CommonNumberInputPopupWindow.NumberInputType.FLOAT)
            sel = (int)(selected * 10.0);
        else
            sel = (int)(selected * 100.0);

        if (sel < minValue)
        {
            sel = minValue;
        }
        if (sel > maxValue)
        {
            sel = maxValue;
        }

        if ( sel == minValue)
        {
            setViewEnabled(prevButton, false);
        }
        else if( sel == maxValue)
        {
            setViewEnabled(nextButton, false);
        }
        else
        {
            if( isEnabled() ){
                setViewEnabled(prevButton, true);
                setViewEnabled(nextButton, true);
            }
        }

        int nIndex = gallery.findPositionOf(sel);

        lastSelectedIndex = nIndex;
        UiUtils.logDebug("#####", "m_bSendMsg ..false....... ");
        this.needCallHandler = false;
        gallery.setSelectionDirect(nIndex);
    }

    /**
     * Must run before the setup methods, because it fills the text metrics they read and the
     * wheelType they pass to gallery.setup. Styles other than 2 to 5 leave textSize, textPadding
     * and textGravity unchanged.
     */
    public void configure(Context context, int style, int wheelType) {

        this.context = context;
        this.wheelType = wheelType;
        this.buttonStyle = style;

        gallery.setOnKeyListener(this.keyListener);

        // The gallery's own LayoutParams are fetched and set back unchanged below.
        ViewGroup.LayoutParams lp = gallery.getLayoutParams();

        switch (buttonStyle)
        {
            case 2:
            case 3:
                textSize = DisplayUtil.dpToPx(this.context, 21.0f);
                textPadding = DisplayUtil.dpToPx(this.context, 16.0f);
                textGravity = Gravity.LEFT;
                break;
            // Style 4 uses the same text metrics as styles 2 and 3 but also swaps in
            // panel-specific button and wheel backgrounds.
            case 4:
                textSize = DisplayUtil.dpToPx(this.context, 21.0f);
                textPadding = DisplayUtil.dpToPx(this.context, 16.0f);
                textGravity = Gravity.LEFT;
                prevButton.setBackgroundResource(DrawableIds.sb_panel_prev_selector);
                nextButton.setBackgroundResource(DrawableIds.sb_panel_next_selector);
                galleryLayout.setBackgroundResource(DrawableIds.panel_icon_fontsize_wheelscroll);
                break;
            case 5:

                textSize = DisplayUtil.dpToPx(this.context, 21.0f);
                textPadding = DisplayUtil.dpToPx(this.context, 16.0f);
                textGravity = Gravity.RIGHT;
                break;
        }

        // wheelType 30 replaces the button images and backgrounds and removes the wheel
        // background. It also skips the style-specific selectors below.
        if ( this.wheelType == 30 )
        {
            prevButton.setImageResource(DrawableIds.slide_previous_page);
            nextButton.setImageResource(DrawableIds.slide_next_page);
            prevButton.setBackgroundResource(DrawableIds.bg_pressed_selector);
            nextButton.setBackgroundResource(DrawableIds.bg_pressed_selector);
            galleryLayout.setBackground(null);
        }

        gallery.setLayoutParams(lp);
        gallery.setVerticalScrollBarEnabled(false);
        gallery.setHorizontalScrollBarEnabled(false);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        nextButton.setOnLongClickListener(this);
        prevButton.setOnLongClickListener(this);
        // Only the next button gets the key listener; the previous button has none.
        nextButton.setOnKeyListener(this.keyListener);

        if ( this.wheelType != 30 )
        {
            int leftButtonResId;
            // The sheet, slide and pdf formats have their own selectors. Every other format uses
            // the common selectors.
            switch (styleType)
            {
                // Reads styleType as it is at this moment, so a later setStyleType does not change
                // these button backgrounds.
                case eSheet:
                    leftButtonResId = DrawableIds.wheel_btn_left_selector_sheet;
                    break;
                case eSlide:
                    leftButtonResId = DrawableIds.wheel_btn_left_selector_slide;
                    break;
                case ePDF:
                    leftButtonResId = DrawableIds.wheel_btn_left_selector_pdf;
                    break;
                default:
                    leftButtonResId = DrawableIds.wheel_btn_left_selector_common;
                    break;
            }
            int rightButtonResId;
            switch (styleType)
            {
                case eSheet:
                    rightButtonResId = DrawableIds.wheel_btn_right_selector_sheet;
                    break;
                case eSlide:
                    rightButtonResId = DrawableIds.wheel_btn_right_selector_slide;
                    break;
                case ePDF:
                    rightButtonResId = DrawableIds.wheel_btn_right_selector_pdf;
                    break;
                default:
                    rightButtonResId = DrawableIds.wheel_btn_right_selector_common;
                    break;
            }


            // These backgrounds replace any set for style 4 above, because this block runs
            // afterwards for every wheelType except 30.
            prevButton.setBackgroundResource(leftButtonResId);
            nextButton.setBackgroundResource(rightButtonResId);
        }
    }

}
