/*
 * Holds a font size picker made of a wheel and a row of preset text buttons, inflated from one
 * layout in the constructor, with fontSize starting at 12. postFontSize queues a FontSizeUpdater
 * on the wheel so both controls move to the new size through its message queue. sizeMode picks
 * which preset list that updater matches against.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.docformat.OfficeFormat;
import app.core.editor.IdRes;
import app.core.editor.LayoutIds;
import app.editor.panel.FontPanel;

import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.E;

public class FontSizeButton extends LinearLayout implements E.EV_DOCTYPE{
    public Integer fontSize;           /** 현재 설정되어 있는 글자 크기 */
    public Handler showHandler;
    public Handler hideHandler;
    
    public WheelButton sizeWheel;
    public PanelButtonText sizeButton;
    
    public Context context;
    public FontPanel panelContext;
    
    /**
     * Value 3 selects the preset list 12, 14, 20, 24, 32, 44; any other value selects the list 9,
     * 10, 12, 14, 16, 20.
     */
    public int sizeMode;
    public FontSizeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        fontSize = 12;
        
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate( LayoutIds.edit_panel_kit_font_size, this, true);
            
        sizeWheel = (WheelButton) findViewById(IdRes.fontSizeSpin);
        sizeButton = (PanelButtonText) findViewById(IdRes.fontSizeButton1);
    }

    public final void postFontSize( int size ) {
        // If the wheel was not found in the layout, the update is dropped and fontSize keeps its
        // old value.
        FontSizeUpdater fontSizeUpdater = new FontSizeUpdater( this, size);
        
        if( sizeWheel != null )
            sizeWheel.post(fontSizeUpdater);
    }
    
    public void setStyleType( OfficeFormat type){
        sizeWheel.setStyleType( type );
        sizeButton.setStyleType( type );
    }
}
