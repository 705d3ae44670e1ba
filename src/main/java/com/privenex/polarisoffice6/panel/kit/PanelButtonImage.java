/*
 * Turns up to eight image buttons from one inflated layout into a group that acts either as a
 * toggle set with one selected button or as independent on/off buttons. Each init method sets
 * buttonCount and toggleMode, inflates the layout, and then calls createButtons before loadImages,
 * since loadImages reads the list that createButtons fills. A click changes the selection and
 * updates preSelection. When listenerHandler is set, the click also sends a Message whose what is
 * messageWhat, whose arg1 is the one-based button number, and whose arg2 is 1 if that button is
 * now selected. setUIEnable and setSelection save and restore a selection through preSelection.
 */
package com.privenex.polarisoffice6.panel.kit;

import app.ui.style.UiUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.docformat.OfficeFormat;
import app.core.editor.DrawableIds;
import app.core.editor.IdRes;
import app.core.editor.LayoutIds;

import java.util.ArrayList;

public class PanelButtonImage extends LinearLayout implements View.OnClickListener {
    /**
     * Only counts from 2 to 8 get buttons in createButtons; loops elsewhere read the list by index
     * up to this count.
     */
    public int buttonCount;                        /** 현재 그룹으로 선언할 버튼 갯수 */
    public ArrayList<ImageButton> buttons;         /** 버튼 배열 */
    public int titleRes = 0;
    public Handler listenerHandler;

	public boolean toggleMode;						/** 토글 버튼 모드 설정 */
    public int messageWhat;                     	/** Handler로 보낼 메시지의 what 값 */
    /**
     * -1 means no saved selection; in toggle mode it starts at 0.
     */
    public int preSelection;                   	/** 토글 버튼 모드의 이전 선택 버튼 정보, Send전에 설정.*/
    public final int defaultBackground  = DrawableIds.btn_default_selector_common;
    public final int leftBackground	 = DrawableIds.btn_multi_left_selector_common;
    public final int centerBackground	 = DrawableIds.btn_multi_center_selector_common;
    public final int rightBackground	 = DrawableIds.btn_multi_right_selector_common;
    
    public OfficeFormat styleType = OfficeFormat.eCOMMON;
    
    public Context context;

    public PanelButtonImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        preSelection = -1;
    }

    /**
     * The first button gets the left style, the last the right style and any others the center
     * style; with cnt 1 the only button gets the left style because i == 0 is tested first.
     */
    public final void applyButtonStyle( int cnt) {
        for( int i = 0 ; i < cnt ; ++i ) {
            if ( i == 0 ) 
                UiUtils.setMultiLeftBackground( buttons.get(i), styleType);
            else if(i == cnt - 1)
                UiUtils.setMultiRightBackground( buttons.get(i), styleType);
            else
                UiUtils.setMultiCenterBackground( buttons.get(i), styleType);
        }
    }
    
    public void clearSelection() {
        for( int i = 0 ; i < buttonCount ; ++i ) {
            ImageButton button;
            button = buttons.get(i);
            button.setSelected(false);
        }
    }
    public void deselect( int nBtnId){
        ImageButton button;
        button = buttons.get(nBtnId);
        button.setSelected(false);
    }
    
    public final void createButtons(){
        // Must run after the layout is inflated; list position i holds the button with the (i+1)th
        // id, so button_01 is index 0.
        buttons = new ArrayList<ImageButton>( buttonCount );
        ImageButton button;
        // 버튼이 2~8개일 때만 button_01부터 순서대로 추가
        if( buttonCount >= 2 && buttonCount <= 8 ) {
            int[] buttonIds = { IdRes.button_01, IdRes.button_02, IdRes.button_03, IdRes.button_04,
                    IdRes.button_05, IdRes.button_06, IdRes.button_07, IdRes.button_08 };
            for( int i = 0 ; i < buttonCount ; ++i ) {
                button = (ImageButton) findViewById( buttonIds[i] );
                button.setVisibility(View.VISIBLE);
                buttons.add( button );
            }
        }
        int i;
        for( i = 0 ; i < buttonCount ; ++ i){
            button = buttons.get(i);
            button.setOnClickListener(this);
        }
        // Toggle mode starts with the first button selected and preSelection 0, without sending
        // any message.
        if( toggleMode == true ){
            button = buttons.get(0);
            button.setSelected(true);
            preSelection = 0; // set default value
        }
    }
    
    /**
     * Same steps as initButtons, plus content descriptions read in order from descGroupResId, one
     * per button.
     */
    public void initWithImages( int nNumOfButton, int imageSrcGroupResId, int descGroupResId, boolean toggleButton) {

        toggleMode = toggleButton;
        buttonCount = nNumOfButton;
        
        LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(LayoutIds.panel_button_image, this, true);
        
        createButtons();
        loadImages(imageSrcGroupResId, true );
        TypedArray itemTypedArray = getResources().obtainTypedArray( descGroupResId);
        for( int i = 0 ; i < itemTypedArray.length(); ++i ) {
            int itemResId = itemTypedArray.getResourceId(i, 0);
            buttons.get(i).setContentDescription( getResources().getString(itemResId) );
        }
        itemTypedArray.recycle();
    }
    
    public void initButtons( int nNumOfButton, boolean toggleButton, int imageSrcGroupResId) {

        toggleMode = toggleButton;
        buttonCount = nNumOfButton;
        
        LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(LayoutIds.panel_button_image, this, true);
        
        createButtons();
        loadImages(imageSrcGroupResId, true );
    }
    /**
     * initButtonsSimple, initButtons and this delegate all run the same steps.
     */
    public void initButtonsDelegate( int nNumOfButton, boolean toggleButton, int imageSrcGroupResId) {
        initButtonsSimple(nNumOfButton, toggleButton, imageSrcGroupResId);
    }

    public int getButtonCount() {
        return buttonCount;
    }

    public int getPreSelection(){
        return preSelection;
    }
    /**
     * Returns the lowest selected index or -1; in non-toggle mode more than one button can be
     * selected, and only the first is reported.
     */
    public int getSelection () {
        int i;
        for( i = 0 ; i < buttonCount ; ++i )
            if( buttons.get(i).isSelected() )
                return i;
        return -1;
    }

    public void initButtonsSimple( int nNumOfButton, boolean toggleButton, int imageSrcGroupResId) {


        toggleMode = toggleButton;
        buttonCount = nNumOfButton;
        
        LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(LayoutIds.panel_button_image, this, true);
        
        createButtons();
        loadImages(imageSrcGroupResId, true );
    }
    
    /**
     * A single button gets the default background; otherwise, e.g. n = 3 gives left, center and
     * right backgrounds.
     */
    public final void applyBackgrounds(int n) {

        for( int i = 0 ; i < n ; ++i ) {
            if( n - 1 == 0 )
                buttons.get(i).setBackgroundResource( defaultBackground );
            else if ( i == 0 ) {
                buttons.get(i).setBackgroundResource(leftBackground);
            } else if(i == n - 1) {
                buttons.get(i).setBackgroundResource(rightBackground);
            } else {
                buttons.get(i).setBackgroundResource(centerBackground);
            }
        }
    }
    
    /**
     * Buttons with an image entry are enabled, and the rest up to buttonCount are disabled. With
     * buttonCount 5 and three images, buttons 0 to 2 are enabled and get left, center and right
     * styling, while buttons 3 and 4 are disabled and left unstyled. With no disabled buttons,
     * every button is styled, counting from 1, so button 1 is left and button buttonCount is
     * right. The UiUtils styling runs after the plain background resources.
     */
    public final void loadImages( int typedArrayResId, boolean bApplyDefaultBackground)    {

        TypedArray itemTypedArray = getResources().obtainTypedArray( typedArrayResId);
        
        try {
             for( int i = 0 ; i < itemTypedArray.length(); ++i ) {
                 int itemResId = itemTypedArray.getResourceId(i, 0);
                 buttons.get(i).setImageResource( itemResId );
                 //최초에는 모두 Enable
                 buttons.get(i).setEnabled(true);
             }
             int bBgNeedStyled = 0;
             for( int i = itemTypedArray.length(); i < buttonCount; ++i ) {
                 buttons.get(i).setEnabled(false); 
                 bBgNeedStyled = 1;
             }
             
             if( bApplyDefaultBackground )
                 applyBackgrounds( itemTypedArray.length());

             if( bBgNeedStyled == 1)
                 applyButtonStyle( itemTypedArray.length());
             else {
                 int  i= 1;
                 for( ImageButton button : buttons) {
                     if ( i == 1 ) 
                         UiUtils.setMultiLeftBackground( button, styleType);
                     else if(i == buttonCount)
                         UiUtils.setMultiRightBackground( button, styleType);
                     else
                         UiUtils.setMultiCenterBackground( button, styleType);
                     ++i;
                 }
             }
             
        } finally {
            // Recycling in finally releases the TypedArray even if a button lookup throws.
            itemTypedArray.recycle();
        }
    }
    /**
     * Disabling saves the current selection in preSelection and clears all buttons; enabling
     * restores it through setSelection, which then stores the cleared state. E.g. with button 2
     * selected, disable sets preSelection to 2, and enable selects button 2 again and leaves
     * preSelection at -1.
     */
    public void setUIEnable( boolean enable ){
        if( enable == true ){
            if( preSelection != -1)
                setSelection(preSelection);
            else
                clearSelection();
        }
        else{
            preSelection = getSelection();
            clearSelection();
        }
    }
    
    /**
     * Shows and fills the title view before the buttons are created; initWithTitleLabel runs the
     * same steps.
     */
    public void initWithTitle( int nNumOfButton, boolean toggleButton, int imageSrcGroupResId, int titleGroup) {


        toggleMode = toggleButton;
        buttonCount = nNumOfButton;
        titleRes = titleGroup;
        
        LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(LayoutIds.panel_button_image, this, true);

        TextView title = (TextView) findViewById(IdRes.title);
        title.setVisibility( View.VISIBLE );
        title.setText( titleRes );
        
        createButtons();
        // set images to the Buttons.
        loadImages(imageSrcGroupResId, true );
    }

    public void initWithTitleLabel(int buttonNum, boolean toggleMode, int imgResID, int titleResID) {
        this.toggleMode = toggleMode;
        this.buttonCount = buttonNum;
        this.titleRes = titleResID;

        LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(LayoutIds.panel_button_image, this, true);
        
        TextView title = (TextView) findViewById(IdRes.title);
        title.setVisibility( View.VISIBLE );
        title.setText( titleRes );
        
        createButtons();
        // set images to the Buttons.
        loadImages(imgResID, true );
    }
    
    public void setStyleType( OfficeFormat type ){
        styleType = type;
    }
    /**
     * Re-applies the stored title resource only while the title is shown, which initWithTitle and
     * initWithTitleLabel arrange.
     */
    public void updateTitle() {
        TextView title = (TextView) findViewById(IdRes.title);
        if( title != null && title.getVisibility() == View.VISIBLE )
            title.setText( titleRes );
    }
    
    /**
     * selectedIndex is one-based, as onClick produces it, so the state is read from the button at
     * selectedIndex - 1; without a handler nothing is sent.
     */
    public void notifySelection ( int selectedIndex ){

        if ( listenerHandler != null ){
            Message m = Message.obtain();
            m.what = messageWhat;
            m.arg1 = selectedIndex;
            if( (selectedIndex - 1 < buttonCount) && buttons.get(selectedIndex - 1).isSelected() == true)
                m.arg2 = 1;
            else
                m.arg2 = 0;
            
            listenerHandler.sendMessage( m );
        }
    }
    
    /**
     * nBtnId is zero-based; calls made before the buttons exist are ignored.
     */
    public void setButtonEnabled( int nBtnId, boolean enable ){
        if ( buttons != null )
            buttons.get(nBtnId).setEnabled( enable );
    }
    
    @Override
    public void onClick(View v) {
        ImageButton button;
        // Stays 0 for a view that matches none of the eight ids.
        int selectionId = 0;
        if( v.getId() == IdRes.button_01 )      selectionId = 1;
        else if( v.getId() == IdRes.button_02 ) selectionId = 2;
        else if( v.getId() == IdRes.button_03 ) selectionId = 3;
        else if( v.getId() == IdRes.button_04 ) selectionId = 4;
        else if( v.getId() == IdRes.button_05 ) selectionId = 5;
        else if( v.getId() == IdRes.button_06 ) selectionId = 6;
        else if( v.getId() == IdRes.button_07 ) selectionId = 7;
        else if( v.getId() == IdRes.button_08 ) selectionId = 8;
        
        // In toggle mode, clicking the already selected button only refreshes preSelection and
        // sends nothing; any other button becomes the only selection and is reported.
        if( toggleMode == true ) {
        	if( v.isSelected() == true ){
            	preSelection = getSelection();
        		return;
            }
            
            clearSelection();
            button = (ImageButton)v;
           	button.setSelected(true);
           	preSelection = getSelection();
            notifySelection( selectionId );
        }
        else {
            // Outside toggle mode the button flips its own state, and the message's arg2 carries
            // the new state.
            button = (ImageButton)v;
            if( button.isSelected() == true )
               	button.setSelected(false);
            else
            	button.setSelected(true);
            preSelection = getSelection();
            notifySelection(selectionId);
        }
    }
    
    public void setAllEnable( boolean enable ) {
        for( int i = 0 ; i < buttonCount ; ++i ) {
            ImageButton button = buttons.get(i);
            button.setEnabled( enable );
        }
    }
    
    /**
     * Hides the buttons after buttonCount up to button_06 and gives the empty space the remaining
     * weight. E.g. totalWeight 6 with four buttons hides button_05 and button_06 and sets weight
     * 2. Counts other than 2 to 5 hide nothing.
     */
    public void setButtonLeft( int totalWeight ) {
        
        //버튼 Gone. 그 후 Weight 조정
        switch( buttonCount) {
        case 5: 
            findViewById( IdRes.button_06 ).setVisibility(View.GONE);
            break;
        case 4: 
            findViewById( IdRes.button_05 ).setVisibility(View.GONE);
            findViewById( IdRes.button_06 ).setVisibility(View.GONE);
            break;
        case 3: 
            findViewById( IdRes.button_04 ).setVisibility(View.GONE);
            findViewById( IdRes.button_05 ).setVisibility(View.GONE);
            findViewById( IdRes.button_06 ).setVisibility(View.GONE);
            break;
        case 2: 
            findViewById( IdRes.button_03 ).setVisibility(View.GONE);
            findViewById( IdRes.button_04 ).setVisibility(View.GONE);
            findViewById( IdRes.button_05 ).setVisibility(View.GONE);
            findViewById( IdRes.button_06 ).setVisibility(View.GONE);
            break;
        }
        
        View v = findViewById( IdRes.empty_space );
        v.setVisibility(View.VISIBLE);
        ((LinearLayout.LayoutParams) v.getLayoutParams()).weight = totalWeight - buttonCount;
    }

    public void setPreSelection( int nSelection ) {
        preSelection = nSelection;
    }
    
    /**
     * In toggle mode every button is cleared first, so an index outside 0 to buttonCount - 1
     * leaves nothing selected. Outside toggle mode the given button is added to any already
     * selected. preSelection receives the selection from before this call.
     */
    public void setSelection( int nSelection ) {
        
        if( buttons == null )
            return;
        
        // preSelection 정보 저장시 실제 선택된 버튼이 Selection이 된다.
        preSelection = getSelection();
        //toggle 일 경우 먼저 다 날리고 선택된 Selection만 On
        if( toggleMode == true ) {
            clearSelection();
        }
        
        if( -1 < nSelection && nSelection < buttonCount )
            buttons.get(nSelection).setSelected(true);
        
    }
}
