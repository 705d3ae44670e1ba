/*
 * Builds an arrange panel with four PanelButtonImage groups, for stacking order, text wrapping,
 * alignment and distribution, and sends their clicks to the document engine. setupButtons inflates
 * the layout and sets up each group according to the document type and the element type passed in.
 * initMessageHandler then gives every group one shared Handler and its own what code; the handler
 * calls setObjectOrder, setObjectAlign, applyDistributeAlign, setTextWrap or setTableAlign with
 * the clicked 1-based button number. updateButtonStates reads the engine's edit status and text
 * wrap type to show, hide, enable and select groups, and setTextWrap repeats the enabling rules
 * after a wrap change. setStyleType must come before setupButtons, and setupButtons before the
 * other two, because controller and the group fields are null until then.
 */
package com.privenex.polarisoffice6.panel.kit;

import app.chart2.ChartControllerFactory;
import app.chart2.PictureCorrectionFormat;
import app.chart2.ShapeFormat;
import app.chart2.TableController;
import app.chart2.TableControllerImpl;
import app.docformat.OfficeFormat;
import app.docview.ui.ViewerFragment;
import app.editor.DocumentEditor;
import app.editor.core.DocumentFragmentBase;
import app.res.DrawableRes;
import app.res.ArrayRes;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class PanelKitArrange extends LinearLayout implements E.EV_IMAGE_MASK, E.EV_DOCTYPE{

    // Common ----------------------------------------------------
    public DocumentFragmentBase controller = null;

    // UI components ---------------------------------------------
    public Handler                 messageHandler;
    
    /**
     * Found in setupButtons and null before it.
     */
    public PanelButtonImage textWrapButton, distributeAlignButton;
    public PanelButtonImage objectOrderButton, objectAlignButton;

    /**
     * Set from the gestureState argument of setupButtons; type 7 turns the alignment group into
     * table alignment handled by setTableAlign, and the other values decide which groups are
     * hidden.
     */
    public int elementType;

	// predefine --------------------------------------------------------------------------------------------
	public OfficeFormat	styleType  = OfficeFormat.eCOMMON;
	// ------------------------------------------------------------------------------------------------------


    public static enum TableAlign {
        /**
         * value is what setTableAlign writes into the engine's table attributes; NONE remains when
         * the button number is not 1 to 3.
         */
        NONE(-1),
        LEFT(0),
        RIGHT(1),
        /**
         * CENTER is 2 and RIGHT is 1, so the middle table button (number 2) sends 2 and the third
         * button sends 1.
         */
        CENTER(2);

        public final int value;

        TableAlign(int value) {
            this.value = value;
        }
    }

    /**
     * Must run after setupButtons; for document types 1, 6 and 3 it only hides groups and never
     * shows them again, while type 2 switches visibility both ways.
     */
    public void updateButtonStates()
    {
        int docType = controller.docInfo.docType;
        int textWrap = getTextWrap();
        // Only types 1 and 6 keep a text wrap group after setupButtons, so only they refresh it
        // here.
        if (1 == docType || 6 == docType)
        {
            switch (elementType)
            {
                case 13:
                case 14:
                case 15:
                    findViewById(IdRes.object_order).setVisibility(View.GONE);
                    findViewById(IdRes.arrange_textwrapping).setVisibility(View.GONE);
                    break;
                // Element type 7 also hides the distribute group.
                case 7:
                    findViewById(IdRes.object_order).setVisibility(View.GONE);
                    findViewById(IdRes.arrange_textwrapping).setVisibility(View.GONE);
                    findViewById(IdRes.object_Align_03).setVisibility(View.GONE);

                    if( controller.docInfo.docType == 29 )
                    {
                        objectAlignButton.setVisibility(View.GONE);
                    }
                    
                    break;
                default:
                    break;
            }

            long editStatus = DocumentEditor.getInstance().getEditStatus();
            // text wrapping is enabled only while one of these status bits is set
            boolean bEditable = (editStatus & 0x10000000L) != 0L || (editStatus & ~0x7fffffffL) != 0L;
            if (textWrapButton != null) {
                // When editing is off, the wrap group is disabled and its selection cleared;
                // otherwise it is enabled and given the index from getTextWrap.
                if (bEditable == false) {
                    textWrapButton.setAllEnable(false);
                    textWrapButton.clearSelection();
                } else {
                    textWrapButton.setAllEnable(true);
                    // update TextWrap button
                    textWrapButton.setSelection(textWrap);
                }
            }
        }
        else if (3 == docType)
        {
            // Document type 3 only hides the order group, for element types 13 to 15.
            switch (elementType)
            {
                case 13:
                case 14:
                case 15:
                    findViewById(IdRes.object_order).setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        }
        else if (2 == docType)
        {
            // Type 2 shows alignment and distribution with the order group hidden for element
            // types 13 to 15 and 19, and the reverse for every other element type.
            switch (elementType)
            {
                case 13:
                case 14:
                case 15:
                case 19:
                    findViewById(IdRes.object_order).setVisibility(View.GONE);
                    
                    objectAlignButton.setVisibility(View.VISIBLE);
                    distributeAlignButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    objectAlignButton.setVisibility(View.GONE);
                    distributeAlignButton.setVisibility(View.GONE);
                    findViewById(IdRes.object_order).setVisibility(View.VISIBLE);
                    break;
            }
        }
        
        // for distribute
        if( elementType != 11)
    	{
        	// Element type 11 skips this, so its distribute group keeps whatever enable state it
        	// had.
        	distributeAlignButton.setAllEnable(true);
    	}

        // The order selection is cleared on every refresh.
        if (objectOrderButton != null)
            objectOrderButton.clearSelection();
        

        // for text wrapping
        if (elementType != 7)
        {
            // Index 0 is the first wrap button, which getTextWrap returns for engine wrap type 1
            // and setTextWrap treats as INLINE_WITH_LINE. For it, the order group (when visible),
            // the alignment group and the distribute group are disabled, matching setTextWrap.
            // Element type 7 skips this whole block.
            if (textWrap == 0)
            {
                // The order group is changed only while visible, so a group hidden by the switches
                // above is left as it is.
                if (objectOrderButton != null && objectOrderButton.getVisibility() == View.VISIBLE)
                    objectOrderButton.setAllEnable(false);
                if (objectAlignButton != null)
                    objectAlignButton.setAllEnable(false);
                if (distributeAlignButton != null)
                    distributeAlignButton.setAllEnable(false);
            }
            else
            {
                if (objectOrderButton != null && objectOrderButton.getVisibility() == View.VISIBLE)
                    objectOrderButton.setAllEnable(true);
                if (objectAlignButton != null)
                {
                    if( 6 == docType )
                    {
                        // For document type 6, alignment is enabled only while the viewer's
                        // current gesture state is above 1; this cast requires controller to be a
                        // ViewerFragment.
                        if( ((ViewerFragment)controller).getGestureState() > 1 )
                        {
                            objectAlignButton.setAllEnable(true);
                        }
                        else
                        {
                            objectAlignButton.setAllEnable(false);
                        }
                    }
                    else
                    {
                        objectAlignButton.setAllEnable(true);
                    }
                }
            }
        }
    }

    /**
     * The constructor adds no children; setupButtons inflates the content.
     */
    public PanelKitArrange(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
    /**
     * gestureState is kept as elementType and steers both this setup and initMessageHandler; each
     * group copies styleType here before it is initialised.
     */
    public void setupButtons(DocumentFragmentBase ctrl, int gestureState) {
        controller = ctrl;
        elementType = gestureState;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.edit_panel_kit_arrange, this, true);

        int docType = controller.docInfo.docType;
        objectOrderButton = (PanelButtonImage) findViewById(IdRes.object_order);
        textWrapButton = (PanelButtonImage) findViewById(IdRes.arrange_textwrapping);
        objectAlignButton = (PanelButtonImage) findViewById(IdRes.object_align);
        distributeAlignButton = (PanelButtonImage) findViewById(IdRes.object_Align_03);

        objectOrderButton.setStyleType(styleType);
        textWrapButton.setStyleType(styleType);
        objectAlignButton.setStyleType(styleType);
        distributeAlignButton.setStyleType(styleType);

        if (1 == docType)
        {
            objectOrderButton.initWithTitle(4, true, ArrayRes.imageformat_obj_order, StringRes.dm_arrange_order);
            objectOrderButton.clearSelection();
            textWrapButton.initWithTitle(5, true, ArrayRes.imageformat_text_wrap, StringRes.dm_arrange_wrap);
            textWrapButton.clearSelection();

            // For element type 7 the alignment group is built from the table alignment icons,
            // matching the what code 6 that initMessageHandler assigns and that leads to
            // setTableAlign.
            if (elementType == 7)
            	objectAlignButton.initWithTitle(3, true, ArrayRes.tablepara_align, StringRes.dm_align);
            else
            	objectAlignButton.initWithTitle(6, true, ArrayRes.imageformat_align, StringRes.dm_align);
            objectAlignButton.clearSelection();
            distributeAlignButton.initButtonsSimple(2, true, ArrayRes.object_Align_03_icons);
            distributeAlignButton.clearSelection();
        }
        else if (6 == docType)      // HWP
        {
            objectOrderButton.initWithTitle(4, true, ArrayRes.imageformat_obj_order, StringRes.dm_arrange_order);
            objectOrderButton.clearSelection();
            // The type 6 branch differs from type 1 only in this wrap group, built from the
            // imageformat_text_wrap_hwp icons; that is why getTextWrap and the handler's case 5
            // remap wrap numbers for type 6.
            textWrapButton.initWithTitle(4, true, ArrayRes.imageformat_text_wrap_hwp, StringRes.dm_arrange_wrap);
            textWrapButton.clearSelection();

            if (elementType == 7)
            	objectAlignButton.initWithTitle(3, true, ArrayRes.tablepara_align, StringRes.dm_align);
            else
            	objectAlignButton.initWithTitle(6, true, ArrayRes.imageformat_align, StringRes.dm_align);
            objectAlignButton.clearSelection();
            distributeAlignButton.initButtonsSimple(2, true, ArrayRes.object_Align_03_icons);
            distributeAlignButton.clearSelection();
        }
        else
        {
            // Other document types get no wrap group; type 2 builds the order group with
            // initWithTitleLabel instead of initWithTitle.
            if (2 == docType)
                objectOrderButton.initWithTitleLabel(4, true, ArrayRes.imageformat_obj_order, StringRes.dm_arrange_order);
            else
                objectOrderButton.initWithTitle(4, true, ArrayRes.imageformat_obj_order, StringRes.dm_arrange_order);
            objectOrderButton.clearSelection();
            textWrapButton.setVisibility(View.GONE);

            objectAlignButton.initWithTitleLabel(6, true, ArrayRes.imageformat_align, StringRes.dm_align);
            objectAlignButton.clearSelection();
            distributeAlignButton.initButtonsSimple(2, true, ArrayRes.object_Align_03_icons);
            distributeAlignButton.clearSelection();
        }
    }

    /**
     * Calls updateTitle on the order, wrap and alignment groups; the distribute group is not
     * included.
     */
    public void releaseButtons() {
        if (objectOrderButton != null)
            objectOrderButton.updateTitle();
        if (textWrapButton != null)
            textWrapButton.updateTitle();
     	if (objectAlignButton != null)
        	objectAlignButton.updateTitle();
    }

    /**
     * new Handler() binds to the looper of the calling thread, so this must run on a thread with a
     * looper, normally the UI thread, and after setupButtons has filled the group fields.
     */
    public void initMessageHandler() {
        messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
                // msg.arg1 carries the 1-based number of the clicked button; the order, alignment
                // and distribute cases clear their group's selection before applying it.
                switch(msg.what){
                case 1:
                	objectOrderButton.clearSelection();
                    setObjectOrder(msg.arg1);
                    break;
                case 2:
                	objectAlignButton.clearSelection();
                    setObjectAlign(msg.arg1);
                    break;
                case 3:
                	distributeAlignButton.clearSelection();
                    applyDistributeAlign(PanelKitArrange.this, msg.arg1);
                    break;
                case 5:
                    // Type 6 wrap buttons are remapped onto setTextWrap's numbers: 4 becomes 5
                    // (BOTTOM) and 3 becomes 4 (INLINE_WITH_TEXT). Checking 4 first matters: in
                    // the other order a 3 would become 4 and then 5.
                    if (controller.docInfo.docType == 6) {
                        if (msg.arg1 == 4)
                            msg.arg1 = 5;
                        if (msg.arg1 == 3)
                            msg.arg1 = 4;
                    }
                    setTextWrap(msg.arg1);
                    break;
                case 6:
                	objectAlignButton.clearSelection();
                	// What code 6 is assigned only for element type 7; document type 3 still
                	// routes it to object alignment, and every other document type to table
                	// alignment.
                	if( controller.docInfo.docType == 3 )
                	{
                		setObjectAlign(msg.arg1);
                	}
                	else
                	{
                		setTableAlign(msg.arg1);	
                	}
                    break;
                }
			}
        };

        // Each group posts to the shared handler with its own what code: 1 for order, 5 for wrap,
        // 3 for distribute, and 6 or 2 for alignment depending on element type 7.
        objectOrderButton.listenerHandler = messageHandler;
        objectOrderButton.messageWhat = 1;

        textWrapButton.listenerHandler = messageHandler;
        textWrapButton.messageWhat = 5;

        if (elementType == 7){
        	objectAlignButton.listenerHandler = messageHandler;
        	objectAlignButton.messageWhat = 6;
        } else {
        	objectAlignButton.listenerHandler = messageHandler;
        	objectAlignButton.messageWhat = 2;
        }
        
        distributeAlignButton.listenerHandler = messageHandler;
        distributeAlignButton.messageWhat = 3;
    }

    // maps the engine's text wrap type to the index of the text wrap button
    public int getTextWrap() {
        int nTextWrapType = EvInterface.getInterface().IGetTextWrapType();

        // Index i lines up with wrap number i+1 in setTextWrap. Engine type 1 gives 0
        // (INLINE_WITH_LINE) and 3 gives 1 (RECT). Engine type 0 gives 3 (INLINE_WITH_TEXT), but 2
        // for document type 6, whose button 3 the handler turns into 4. Engine type 6 gives 4
        // (BOTTOM), but 3 for document type 6, whose button 4 becomes 5. Unlisted types give -1.
        switch(nTextWrapType) {
        case 0:
        	if( 6 != controller.docInfo.docType )
				return 3;

			return 2;

        case 1:
        	return 0;
        case 2:
        	return 2;
        case 3:
        	return 1;
		case 6:
			if( 6 == controller.docInfo.docType )
				return 3;

			return 4;
        }

        return -1;
    }

    /**
     * Numbers 1 to 6 map to LEFT, CENTER, RIGHT, TOP, MIDDLE and BOTTOM for the current selection;
     * any other number does nothing.
     */
    public void setObjectAlign(int arg) {

        switch (arg) {
	        case 1:
	            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.LEFT);
	            break;
	        case 2:
	            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.CENTER);
	            break;
	        case 3:
	            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.RIGHT);
	            break;
	        case 4:
	            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.TOP);
	            break;
	        case 5:
	            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.MIDDLE);
	            break;
	        case 6:
	            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.BOTTOM);
	            break;
        }
    }

    /**
     * Numbers 1 to 4 map to FIRST, FRONT, BACK and LAST; any other number does nothing.
     */
    public void setObjectOrder(int arg) {
        switch ( arg ){
	        case 1:
	            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setObjPosition(ShapeFormat.ZOrder.FIRST);
	            break;
	        case 2:
	            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setObjPosition(ShapeFormat.ZOrder.FRONT);
	            break;
	        case 3:
	            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setObjPosition(ShapeFormat.ZOrder.BACK);
	            break;
	        case 4:
	            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setObjPosition(ShapeFormat.ZOrder.LAST);
	            break;
        }
    }

	/**
	 * 사용될 style정보를 설정한다.
	 */
    public void setStyleType(OfficeFormat style) {
		// Only read in setupButtons, which copies it into each group.
		styleType = style;
	}

    /**
     * Static entry point the message handler uses to reach the private setDistributeAlign.
     */
    public static void applyDistributeAlign(PanelKitArrange view, int which){
        view.setDistributeAlign(which); 	
    }
    
    /**
     * 1 distributes horizontally and 2 vertically; anything else is ignored.
     */
    private void setDistributeAlign(int which){
        switch (which) {
        case 1:
            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.DISTRIBUTE_HORIZONTALLY);
            break;
        case 2:
            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.DISTRIBUTE_VERTICALLY);
            break;
        default:
            break;
        }
    }
    
	/**
	 * Example: button 3 gives RIGHT, value 1, while a number outside 1 to 3 sends NONE, -1.
	 */
	public void setTableAlign(int arg){

		int align = TableAlign.NONE.value;

        switch( arg ){
	        case 1:
                align = TableAlign.LEFT.value;
	            break;
	        case 2:
                align = TableAlign.CENTER.value;
	            break;
	        case 3:
                align = TableAlign.RIGHT.value;
	            break;
        }

        TableControllerImpl bridge = (TableControllerImpl) TableController.getInstance();
        // The current table attributes are fetched and written back with only nMask and bAlign
        // changed.
        EV.TABLE_ATT tableAtt = bridge.evInterface.IGetTableAtt();
        tableAtt.nMask = 2;
        tableAtt.bAlign = align;
        bridge.evInterface.ISetTableAtt(tableAtt);
	}

    /**
     * Wrap number 1 (INLINE_WITH_LINE) disables distribution, order and alignment. Any other
     * number enables them again, using the same gesture-state rule for document type 6 as
     * updateButtonStates. The enable step also runs for numbers outside 1 to 5, which set no wrap
     * type.
     */
    public void setTextWrap(int arg)
    {
        if (arg != 1)
        {
        	distributeAlignButton.setAllEnable(true);
            if (objectOrderButton != null && objectOrderButton.getVisibility() == View.VISIBLE)
                objectOrderButton.setAllEnable(true);

            if ( objectAlignButton != null ) {
            	if( controller.docInfo.docType == 6 ) {
	                if( ((ViewerFragment)controller).getGestureState() > 1 )
	                	objectAlignButton.setAllEnable(true);
	                else
	            		objectAlignButton.setAllEnable(false);
            	} else {
            		objectAlignButton.setAllEnable(true);
            	}
            }
        }
        else
        {
            distributeAlignButton.setAllEnable(false);
            if (objectOrderButton != null && objectOrderButton.getVisibility() == View.VISIBLE)
                objectOrderButton.setAllEnable(false);

            if (objectAlignButton != null)
            	objectAlignButton.setAllEnable(false);
        }

        switch (arg)
        {
        case 1:
            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setTextWrapType(ShapeFormat.WrapType.INLINE_WITH_LINE);
            break;
        case 2:
            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setTextWrapType(ShapeFormat.WrapType.RECT);
            break;
        case 3:
            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setTextWrapType(ShapeFormat.WrapType.INLINE_TOP_AND_BOTTOM);
            break;
        case 4:
            ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setTextWrapType(ShapeFormat.WrapType.INLINE_WITH_TEXT);
            break;
		case 5:
			((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setTextWrapType(ShapeFormat.WrapType.BOTTOM);
			break;
        }
    }

}
