/*
 * Hosts a font effect panel whose frame slides down into view and back up. The frame holds an
 * on/off main button, an optional sub button and an optional color panel. applyState is the entry
 * point: when enabled it calls showPanel and syncs selections and colors, and when disabled it
 * cancels any pending show retry, hides the frame with or without a slide, and disables the
 * controls. showPanel waits for the frame to be measured, because the slide distance kept in
 * slideOffset comes from its height. setExtType sets mode flags and styleType, and
 * getUnderlineType turns an underline list position into a style depending on extType.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.docformat.OfficeFormat;
import app.editor.panel.FontPanel;
import app.panel.kit.handlers.FontEffectHideListener;
import office.text.style.TextEditor;
import app.core.ui.FragmentHost;

public class FontEffectButton extends LinearLayout implements FragmentHost{

    /**
     * Set through setExtType; the value 16 also switches getUnderlineType to its shorter underline
     * list.
     */
    public int extType;
    public int subType;
    
    /**
     * Built on first use and then reused, so their slide distance stays fixed to the frame height
     * measured at that time.
     */
    public TranslateAnimation showAnimation = null;
    public TranslateAnimation hideAnimation = null;
    
    public Handler showHandler;
    public Handler hideHandler;

    // Effect 버튼들 (Text Effect)
    public PanelButtonImage boldButton = null;
    public PanelButtonImage italicButton = null;
    public PanelButtonImage underlineButton = null;
    public PanelButtonImage strikeButton = null;
    public PanelButtonImage shadowButton = null;
    
    public FrameLayout panelFrame = null;
    public LinearLayout contentLayout = null;
    
    // 색상 패널
    public CommonPanelColor colorPanel = null;

    // OnOff Button
    public PanelButtonImage mainButton = null;
    public PanelButtonImage subButton = null;
    
    public boolean sheetMode = false;
    public boolean slideMode = false;
    public boolean visibleFlag = true;
    public boolean pendingHide = false;
    public boolean pendingShow = false;
    
    // Slide Animation Y Offset
    public int slideOffset = 0;
    
    public OfficeFormat styleType = OfficeFormat.eCOMMON;
    
    public Context context;
    public FontPanel panelContext;
    
    public Fragment fragment;

    /**
     * The pending delayed call to showPanel, kept so a newer show or a disable can remove it
     * before it runs.
     */
    private Runnable showRetry = null;

    public FontEffectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // 목록 위치를 밑줄 종류로 변환, extType 16일 때는 목록 구성이 다르다.
    public static TextEditor.UnderlineStyle getUnderlineType(FontEffectButton button, int index) {
        // The list for extType 16 has no THICK or WAVYHEAVY entries, so positions differ: index 4
        // gives DASH here but DOTTED in the other list, and index 5 or 9 gives NONE.
        if (button.extType == 16) {
            switch (index) {
            case 1: return TextEditor.UnderlineStyle.SINGLE;
            case 2: return TextEditor.UnderlineStyle.DOUBLE;
            case 3: return TextEditor.UnderlineStyle.DOTTED;
            case 4: return TextEditor.UnderlineStyle.DASH;
            case 6: return TextEditor.UnderlineStyle.DOTDASH;
            case 7: return TextEditor.UnderlineStyle.WAVY;
            case 8: return TextEditor.UnderlineStyle.WAVYDOUBLE;
            default: return TextEditor.UnderlineStyle.NONE;
            }
        }
        // Positions 1 to 9 map in order; 0, negatives and anything above 9 give NONE.
        switch (index) {
        case 1: return TextEditor.UnderlineStyle.SINGLE;
        case 2: return TextEditor.UnderlineStyle.DOUBLE;
        case 3: return TextEditor.UnderlineStyle.THICK;
        case 4: return TextEditor.UnderlineStyle.DOTTED;
        case 5: return TextEditor.UnderlineStyle.DASH;
        case 6: return TextEditor.UnderlineStyle.DOTDASH;
        case 7: return TextEditor.UnderlineStyle.WAVY;
        case 8: return TextEditor.UnderlineStyle.WAVYHEAVY;
        case 9: return TextEditor.UnderlineStyle.WAVYDOUBLE;
        default: return TextEditor.UnderlineStyle.NONE;
        }
    }
    
    public final void showPanel( boolean enable ){
        // The frame is made visible even when enable is false, and in that case it appears without
        // any slide.
        panelFrame.setVisibility(View.VISIBLE);
        if( enable == false )
            return;
        int height = panelFrame.getHeight();
        // A height of zero means the frame has not been laid out yet, so the call is retried every
        // 100 ms until a height is known; the previous retry is removed first so at most one stays
        // queued.
        if (height==0) {
            if (showRetry != null)
                panelFrame.removeCallbacks(showRetry);
            showRetry = new Runnable() {
                
                @Override
                public void run() {
                    showPanel(true);
                }
            };
            panelFrame.postDelayed(showRetry, 100);
            return;
        }

        
        if (showAnimation==null) {
            // The slide starts one frame height above its place, e.g. a 120-pixel frame gives
            // slideOffset -120 and a 500 ms move from y -120 to 0.
            slideOffset = height * -1;
            showAnimation = new TranslateAnimation(0.0f, 0.0f, slideOffset, 0.0f);
            showAnimation.setDuration(500);
            showAnimation.setFillBefore(false);
        }
        
        if (showAnimation!=null) {
            contentLayout.startAnimation(showAnimation);
        }
    }
    
    /**
     * Recent colors are refreshed only for the foreground color, and the color is selected only
     * when mode matches the panel's own type; without a color panel nothing happens.
     */
    public void updateColor( boolean bForeColor, int mode, int color){
        if( colorPanel == null)
            return;
        if( bForeColor)
            colorPanel.refreshRecentColors();
        if( mode == colorPanel.getType() )
            colorPanel.selectColor(color, true);
    }
    
    public final void applyState( boolean animate, boolean enable, boolean isOn, long color) {
        if (enable) {
            showPanel( animate );
            // On, 이상일때 설정
            if( isOn ) {
                // On means the main button's first entry is selected and the sub button is
                // cleared; setSelection also saves the old selection in preSelection.
                mainButton.setSelection( 0 );
                if( subButton != null )
                    subButton.clearSelection();
                if( colorPanel != null)
                    colorPanel.selectColor(color, false);
            }
            else {
                mainButton.clearSelection();
                if( subButton != null )
                    subButton.clearSelection();
                if(colorPanel != null)
                    colorPanel.clearChecks();
            }

            panelFrame.setEnabled(true);
            mainButton.setAllEnable(true);
            if( subButton != null )
                subButton.setAllEnable(true);
            if( colorPanel != null)
                colorPanel.setEnabled(true);
        } else {
            // Animation을 결정해야 한다.
            if (showRetry != null)
                panelFrame.removeCallbacks(showRetry);
            // Without animation the frame is hidden at once; with animation only a visible frame
            // is slid away, and a hidden one is left as it is.
            if( animate == false )
                panelFrame.setVisibility(View.GONE);
            else if (panelFrame.getVisibility()==View.VISIBLE) {
                // Zero offset and zero height mean the frame was never measured, so there is no
                // distance to slide and it is simply hidden.
                if (slideOffset==0 && panelFrame.getHeight()==0) {
                    panelFrame.setVisibility(View.GONE);
                } else {
                    // slideOffset is still zero when showPanel never built its animation, so the
                    // current height supplies the distance instead.
                    if (slideOffset==0)
                        slideOffset = panelFrame.getHeight() * -1;
                    // The hide slide moves from 0 up to slideOffset over 300 ms; the frame's
                    // visibility is not changed in this branch.
                    if (hideAnimation==null) {
                        hideAnimation = new TranslateAnimation(0.0f,  0.0f, 0.0f, slideOffset);
                        hideAnimation.setDuration(300);
                        hideAnimation.setAnimationListener(new FontEffectHideListener(this));
                    }
                    if (hideAnimation!=null) {
                        contentLayout.startAnimation(hideAnimation);
                    }
                }
            }
            // Selections are cleared and controls disabled on every disable path, animated or not.
            mainButton.clearSelection();
            if( subButton != null )
                subButton.clearSelection();
            
            panelFrame.setEnabled(false);
            mainButton.setAllEnable(false);
            if( subButton != null )
                subButton.setAllEnable(false);
            if( colorPanel != null)
                colorPanel.setEnabled(false);
        }
          
    }
    
    /**
     * Types 3 and 4 mean sheet mode with subType 1, and 5 means slide mode with subType 2, both
     * with visibleFlag false. Type 6 is slide mode with subType 3 and visibleFlag true. Every
     * other type gets subType 4 and visibleFlag true, except 29. The mode flags and styleType are
     * only ever set and never reset, so setExtType(3) followed by setExtType(7) leaves sheetMode
     * true and styleType eSheet.
     */
    public void setExtType( int extType){
        this.extType = extType;
        if (this.extType==3 || this.extType==4 ){
            subType = 1;
            visibleFlag = false;
            sheetMode = true;
            styleType = OfficeFormat.eSheet;
        } else if (this.extType==5) {
            subType = 2;
            visibleFlag = false;
            slideMode = true;
            styleType = OfficeFormat.eSlide;
        } else if (this.extType==6) {
            subType = 3;
            visibleFlag = true;
            slideMode = true;
            styleType = OfficeFormat.eSlide;
        } else {
            subType = 4;
            visibleFlag = this.extType != 29;
        }
    }

	@Override
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

    public Handler underlineHandler;
    public Handler effectHandler;
}
