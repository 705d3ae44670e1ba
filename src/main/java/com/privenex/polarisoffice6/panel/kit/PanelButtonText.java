/*
 * Shows a strip of six text buttons labelled with font sizes and reports clicks to the owner's
 * Handler. setupButtons inflates the layout, collects the buttons in id order, makes this panel
 * their click listener, labels them and paints left, center and right segment backgrounds from
 * styleType. onClick turns a click into a 1-based button number and updates selection: one button
 * at a time when singleSelect is set, toggling otherwise. It then posts a Message carrying
 * messageWhat, that number and the button's new selected state. The owner sets handler and
 * messageWhat for clicks to be reported, and calls setStyleType before setupButtons.
 */
package com.privenex.polarisoffice6.panel.kit;

import app.docformat.OfficeFormat;
import app.input.KeyForwarder;
import app.res.IdRes;
import app.res.LayoutIds;
import app.ui.style.UiUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements KeyCallback so that the KeyForwarder built in the constructor can pass key events to
 * onKey.
 */
public class PanelButtonText extends LinearLayout implements View.OnClickListener, KeyForwarder.KeyCallback {

    // UI ---------------------------------------------------------------------------------------------------
    public Context         context;
    /**
     * Filled by setupButtons in id order, so index i holds button_0(i+1); it is null until then.
     */
    public ArrayList<Button> buttons;
    /**
     * Receives the selection messages; while it is null, clicks still change selection but nothing
     * is sent.
     */
    public Handler         handler;
    /**
     * Copied into Message.what so that a handler shared by several panels can tell which one sent
     * the message.
     */
    public int             messageWhat;
    public boolean         singleSelect;
    /**
     * Stays 0 until setupButtons sets it, so clearSelection, getSelection and setAllEnable loop
     * zero times before the buttons exist.
     */
    public int             buttonCount     = 0;

    // etc --------------------------------------------------------------------------------------------------
    public View.OnKeyListener keyListener = null;

	// predefine --------------------------------------------------------------------------------------------
	public OfficeFormat	styleType  = OfficeFormat.eCOMMON;
	// ------------------------------------------------------------------------------------------------------

    public PanelButtonText(Context context, AttributeSet attrs) {
    	super(context, attrs);
        this.context = context;
        KeyForwarder keyForwarder;
        // The forwarder wraps this panel as its callback; its listener is kept here and attached
        // to the last button in setupButtons.
        keyForwarder = new KeyForwarder(this);
        this.keyListener = keyForwarder.keyListener;
    }

    public void clearSelection(){
        for(int i=0; i<buttonCount; i++){
            Button button = buttons.get(i);
            button.setSelected(false);
        }
    }

    /**
     * Must run before any method that reads buttons; inflating attaches the layout as children of
     * this view, so a second call adds another copy.
     */
    public void setupButtons(boolean isTablet) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.panel_button_text_size, this, true);
        // Count and selection mode are set here, before the list is sized from the count.
        buttonCount = 6; singleSelect = true;

        buttons = new ArrayList<>(buttonCount);

        ArrayList<Integer> textList;
        // Each case gathers the first buttonCount buttons in id order and makes them visible;
        // onClick and sendSelectionMessage rely on list index i being button_0(i+1).
        switch (buttonCount) {
            case 6 :
                {
                    Button button = (Button) findViewById(IdRes.button_01);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_02);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_03);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_04);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_05);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_06);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }
                break;
            case 5 :
                {
                    Button button = (Button) findViewById(IdRes.button_01);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_02);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_03);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_04);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_05);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }
                break;
            case 4 :
                {
                    Button button = (Button) findViewById(IdRes.button_01);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_02);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_03);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_04);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }
                break;
            case 3 :
                {
                    Button button = (Button) findViewById(IdRes.button_01);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_02);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }

                {
                    Button button = (Button) findViewById(IdRes.button_03);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }
                break;
            case 2 :
                {
                    Button button = (Button) findViewById(IdRes.button_01);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);

                }

                {
                    Button  button = (Button) findViewById(IdRes.button_02);
                    button.setVisibility(View.VISIBLE);
                    buttons.add(button);
                }
                break;
        }

        // Every button reports clicks to onClick, but only the last one gets the key listener, so
        // key handling applies only while that button has focus.
        for(int i=0; i<buttonCount; i++){
            Button button = buttons.get(i);
            button.setOnClickListener(this);

            if(i+1 == buttonCount){
                button.setOnKeyListener(keyListener);
            }
        }

        // Sizes rise with the index, so button_01 shows the smallest: 12 up to 44 on tablets, 9 up
        // to 20 otherwise.
        if (isTablet) {
            textList = new ArrayList<>();
            textList.add(12);
            textList.add(14);
            textList.add(20);
            textList.add(24);
            textList.add(32);
            textList.add(44);
        } else {
            textList = new ArrayList<>();
            textList.add(9);
            textList.add(10);
            textList.add(12);
            textList.add(14);
            textList.add(16);
            textList.add(20);
        }

        // The labels are formatted with the default locale, so the digits follow that locale.
        for(int i=0; i<6; i++) {
            buttons.get(i).setText(String.format(Locale.getDefault(), "%d", textList.get(i)));
        }

        // count is 1-based: the first button takes the left-edge background and the one where
        // count equals buttonCount (the sixth) takes the right edge. The rest take the center, so
        // the strip reads as one segmented control.
        int count = 1;
        for(Button button : buttons){
            if(count == 1) {
                UiUtils.setMultiLeftBackground(button, styleType);
            }else if(count == buttonCount) {
                UiUtils.setMultiRightBackground(button, styleType);
            }else {
                UiUtils.setMultiCenterBackground(button, styleType);
            }
            count++;
        }
    }

    /**
     * arg1 is the 1-based button number from onClick; arg2 is 1 when that button is selected after
     * the click and 0 otherwise. Example: in single-select mode a click on button_03 gives arg1 3,
     * index 2 and arg2 1.
     */
    public void sendSelectionMessage(int arg1){
        if(handler != null){
            // Message.obtain takes a message from the platform's pool instead of allocating one.
            Message message = Message.obtain();
            message.what = messageWhat;
            message.arg1 = arg1;

            boolean selected = false;
            int index = arg1 -1;

            // A number past the end of the list leaves selected false, so arg2 is 0.
            if(index < buttonCount){
                selected = buttons.get(index).isSelected();
            }

            if(selected){
                message.arg2 = 1;
            }else{
                message.arg2 = 0;
            }
            handler.sendMessage(message);
        }
    }

    /**
     * Returns the 0-based index of the first selected button, or -1 when none is selected;
     * messages use 1-based numbers, so index 2 corresponds to arg1 3.
     */
    public int getSelection(){
        int result = -1;

        for(int i=0; i<buttonCount; i++){
            Button button = buttons.get(i);
            if(button.isSelected()){
                result = i;
                break;
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {

        int arg1 = 0;
        int viewId = v.getId();

        // Ids map to 1-based numbers; a view with none of these ids keeps arg1 at 0.
        if( 		viewId == IdRes.button_01 ){ arg1 = 1;
        }else if( 	viewId == IdRes.button_02 ){ arg1 = 2;
        }else if( 	viewId == IdRes.button_03 ){ arg1 = 3;
        }else if( 	viewId == IdRes.button_04 ){ arg1 = 4;
        }else if( 	viewId == IdRes.button_05 ){ arg1 = 5;
        }else if( 	viewId == IdRes.button_06 ){ arg1 = 6;
        }

        if(singleSelect){
            // Clicking the button that is already selected changes nothing and sends no message.
            if( v.isSelected()) {
                return;
            }

            // Clearing first keeps at most one button selected.
            clearSelection ();
            v.setSelected(true);
            sendSelectionMessage(arg1);
        }else {
            // Multi-select toggles the button and reports every click, with arg2 giving the new
            // state.
            if (v.isSelected()) {
                v.setSelected(false);
            }else {
                v.setSelected(true);
            }
            sendSelectionMessage(arg1);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events are never reported as handled.
        if (event.getAction() == KeyEvent.ACTION_UP) return false;
        // On key-down only the right arrow returns true, marking it handled, because the listener
        // sits on the last button; every other key returns false.
        return (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    public void setAllEnable(boolean enable){
        for(int i=0; i<buttonCount; i++){
            Button button = buttons.get(i);
            button.setEnabled(enable);
        }
    }

    /**
     * position is 0-based like getSelection, and the null check lets callers use this before
     * setupButtons.
     */
    public void setSelection(int position){
        if(buttons == null) return;

        // In single-select mode the old selection is dropped first, so an out-of-range position
        // leaves no button selected; in multi-select mode the position is added to the current
        // selection.
        if( singleSelect ) clearSelection();

        if(position >= 0 && position < buttonCount){
            Button button = buttons.get(position);
            button.setSelected(true);
        }
    }

	/**
	 * 사용될 style정보를 설정한다.
	 */
    public void setStyleType(OfficeFormat style) {
		// Only read by setupButtons when it paints backgrounds, so changing it afterwards does not
		// restyle buttons that are already set up.
		styleType = style;
	}

}
