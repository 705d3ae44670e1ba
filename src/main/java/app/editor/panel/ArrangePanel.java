/*
 * Builds the arrange panel, whose buttons change the stacking order, text wrapping, alignment and
 * distribution of selected objects through the selector of the PictureCorrectionFormat instance.
 * inflateScrollView must run before setupViews: the first looks up and initializes the four
 * buttons, the second gives each one the shared handler and a message code from 1 to 4. The
 * handler passes msg.arg1 to the matching set method. onLoaded reads the engine's current wrap
 * type, shows it on the wrap button and enables or disables the other three buttons to match.
 */
package app.editor.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.editor.core.DocumentFragmentBase;
import app.office.editor.DrawableRes;
import app.office.editor.ArrayRes;
import app.office.editor.IdRes;
import app.office.editor.LayoutIds;
import app.office.editor.StringRes;
import app.chart2.ShapeFormat.Alignment;
import app.chart2.ShapeFormat.WrapType;
import app.chart2.ShapeFormat.ZOrder;
import app.chart2.PictureCorrectionFormat;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

public class ArrangePanel extends EditPanelBase implements E.EV_IMAGE_MASK, E.EV_DOCTYPE {

	/**
	 * Created in setupViews and shared by all four buttons; msg.what names the button and msg.arg1
	 * the chosen item.
	 */
	public Handler handler;
	
	public PanelButtonImage objectOrderButton;
	public PanelButtonImage objectAlignButton;
	public PanelButtonImage objectAlignExtButton;
	public PanelButtonImage textWrapButton;
	/**
	 * Decides whether the text wrap button is shown; set only for document type 1.
	 */
	public boolean hasOrderAndWrap = false;
	
	public ArrangePanel(DocumentFragmentBase documentFragment, BasePopup mParent) {
		super(documentFragment, mParent, LayoutIds.panel_edit_group_arrange);

		if(1 == documentFragment.docInfo.docType){
			hasOrderAndWrap = true;
		}
	}	

	@Override
	public void onLoaded() {
		// The buttons are null until inflateScrollView has run, so nothing is synced before then.
		if(initialized == false){
			return;
		}

		objectOrderButton.clearSelection();
		// Engine type 1 maps to 0 and disables all three buttons; engine type 0 maps to 3 and
		// enables them; an unknown type gives -1, which is still passed to the wrap button and
		// leaves the buttons enabled.
		int wrap = getTextWrap();
		// The wrap button is hidden when hasOrderAndWrap is false, so its selection is only
		// updated when it is visible.
		if(textWrapButton != null && textWrapButton.getVisibility() == View.VISIBLE){
			textWrapButton.setSelection(wrap);
		}
		
		if(wrap == 0 )	{
			objectOrderButton.setAllEnable(false);
			objectAlignButton.setAllEnable(false);
			objectAlignExtButton.setAllEnable(false);
		} 
		else {
			objectOrderButton.setAllEnable(true);
			objectAlignButton.setAllEnable(true);
			objectAlignExtButton.setAllEnable(true);
		}
	}
	
	@Override
	public void inflateScrollView() {
		super.inflateScrollView();
		
		super.findLabels(IdRes.anchor_arrange, 0,0,0,0);
		super.setLabelIds(StringRes.dm_arrange, 0,0,0,0);

		// panel button		
		objectOrderButton = (PanelButtonImage)rootView.findViewById(IdRes.object_order);
		// Looked up in both branches, so setupViews can attach the handler to it even when it is
		// hidden.
		textWrapButton = (PanelButtonImage)rootView.findViewById(IdRes.arrange_textwrapping);
		objectOrderButton.setStyleType(styleType);
		textWrapButton.setStyleType(styleType);
		if(hasOrderAndWrap){
			objectOrderButton.initWithTitle(4, true, ArrayRes.imageformat_obj_order, StringRes.dm_arrange_order);
			objectOrderButton.clearSelection();
			textWrapButton.initWithTitle(5, true, ArrayRes.imageformat_text_wrap, StringRes.dm_arrange_wrap);
			textWrapButton.clearSelection();
		}else{
			textWrapButton.setVisibility(View.GONE);
			objectOrderButton.initWithTitle(4, true, ArrayRes.imageformat_obj_order, StringRes.dm_arrange_order);
			objectOrderButton.clearSelection();
		}
		objectAlignButton = (PanelButtonImage)rootView.findViewById(IdRes.object_align);
		objectAlignButton.setStyleType(styleType);
		objectAlignButton.initWithTitleLabel(6, true, ArrayRes.imageformat_align, StringRes.dm_align);
		objectAlignButton.clearSelection();
		objectAlignExtButton = (PanelButtonImage)rootView.findViewById(IdRes.object_align_ext);
		objectAlignExtButton.setStyleType(styleType);
		objectAlignExtButton.initButtonsSimple(2, true, ArrayRes.object_Align_03_icons);
		objectAlignExtButton.clearSelection();
		
	}	
	
	@Override
	public void setupViews() {
		super.setupViews();
		
        // With no Looper argument, the Handler runs on the thread that calls setupViews.
        handler = new Handler() {  //Handler Setting
			
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case 1://object_order
						// The order items are one-shot commands, so the selection is cleared at
						// once and no item stays highlighted.
						objectOrderButton.clearSelection();
						int orderType = msg.arg1;
						setObjectOrder(orderType);
						break;
					case 2://arrange_textwrapping
						// Unlike the other cases, the selection is left in place here so the
						// button keeps showing the chosen wrap mode.
						int wrapType = msg.arg1;
						setTextWrap(wrapType);
						break;
					case 3://object_align
						// Both alignment buttons are cleared together because a choice on either
						// replaces any earlier one.
						objectAlignButton.clearSelection();
						objectAlignExtButton.clearSelection();
						int alignType = msg.arg1;
						setObjectAlign(alignType);
						break;
					case 4://object_align_ext
						objectAlignButton.clearSelection();
						objectAlignExtButton.clearSelection();
						int alignExtType = msg.arg1;
						setObjectAlignExt(alignExtType);
						break;
				}
			}
		};
		
		// These fields are what the buttons use to send their messages, so each button's code must
		// match a case in handleMessage.
		objectOrderButton.listenerHandler = handler;
		objectOrderButton.messageWhat = 1;
		textWrapButton.listenerHandler = handler;
		textWrapButton.messageWhat = 2;
		objectOrderButton.listenerHandler = handler;
		objectOrderButton.messageWhat = 1;
		objectAlignButton.listenerHandler = handler;
		objectAlignButton.messageWhat = 3;
		objectAlignExtButton.listenerHandler = handler;
		objectAlignExtButton.messageWhat = 4;
	}	
	
	// maps the engine's text wrap type to the wrap button's selection index
	public int getTextWrap()
	{
		int nTextWrapType = EvInterface.getInterface().IGetTextWrapType();
		int result = -1;
		// For example, engine type 5 gives index 1, and types 3 and 4 fall to the default of -1.
		switch( nTextWrapType )
		{
			case 0 : result = 3;		break;
			case 1 : result = 0;		break;
			case 2 : result = 2;		break;
			case 5 : result = 1;		break;
			case 6 : result = 4;		break;
			default : result = -1;		break;
		}
		
		return result;
	}
	
	/**
	 * Items 1 to 6 map to LEFT, CENTER, RIGHT, TOP, MIDDLE and BOTTOM for the selected objects;
	 * any other value does nothing.
	 */
	public void setObjectAlign(int data)
	{
		switch(data)
		{
		case 1:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setMultiObjectAlign(Alignment.LEFT);
			break;
			
		case 2:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setMultiObjectAlign(Alignment.CENTER);
			break;
			
		case 3:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setMultiObjectAlign(Alignment.RIGHT);
			break;
		case 4:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setMultiObjectAlign(Alignment.TOP);
			break;
			
		case 5:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setMultiObjectAlign(Alignment.MIDDLE);
			break;
			
		case 6:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setMultiObjectAlign(Alignment.BOTTOM);
			break;
		}
	}
	
	/**
	 * Item 1 distributes the selected objects horizontally and item 2 vertically; any other value
	 * does nothing.
	 */
	public void setObjectAlignExt(int data)
	{
		switch(data)
		{
		case 1:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setMultiObjectAlign(Alignment.DISTRIBUTE_HORIZONTALLY);
			break;
			
		case 2:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setMultiObjectAlign(Alignment.DISTRIBUTE_VERTICALLY);
			break;
		}
	
	}
	
	/**
	 * Items 1 to 4 map to ZOrder FIRST, FRONT, BACK and LAST; any other value does nothing.
	 */
	public void setObjectOrder(int data)
	{
		switch(data)
		{
		case 1:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setObjPosition(ZOrder.FIRST);
			break;
			
		case 2:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setObjPosition(ZOrder.FRONT);
			break;
			
		case 3:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setObjPosition(ZOrder.BACK);
			break;
			
		case 4:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setObjPosition(ZOrder.LAST);
			break;
		}
	}
	
	/**
	 * Item 1 (INLINE_WITH_LINE) disables the order and alignment buttons, and items 2 to 5 enable
	 * them again, as onLoaded does. Any other value changes neither the wrap type nor the buttons.
	 */
	public void setTextWrap(int data)
	{
		switch(data)
		{
		case 1:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setTextWrapType(WrapType.INLINE_WITH_LINE);
			objectOrderButton.setAllEnable(false);
			objectAlignButton.setAllEnable(false);
			objectAlignExtButton.setAllEnable(false);
			break;
			
		case 2:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setTextWrapType(WrapType.THROUGH);
			objectOrderButton.setAllEnable(true);
			objectAlignButton.setAllEnable(true);
			objectAlignExtButton.setAllEnable(true);
			break;
			
		case 3:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setTextWrapType(WrapType.INLINE_TOP_AND_BOTTOM);
			objectOrderButton.setAllEnable(true);
			objectAlignButton.setAllEnable(true);
			objectAlignExtButton.setAllEnable(true);
			break;
			
		case 4:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setTextWrapType(WrapType.INLINE_WITH_TEXT);
			objectOrderButton.setAllEnable(true);
			objectAlignButton.setAllEnable(true);
			objectAlignExtButton.setAllEnable(true);
			break;
			
		case 5:
			((PictureCorrectionFormat) PictureCorrectionFormat.getInstance()).selector.setTextWrapType(WrapType.BOTTOM);
			objectOrderButton.setAllEnable(true);
			objectAlignButton.setAllEnable(true);
			objectAlignExtButton.setAllEnable(true);
			break;
			
		}
	}
	
}
