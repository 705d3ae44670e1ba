/*
 * Document viewer fragment that adds a view-settings dialog for reflow (web mode) and no-margin
 * view, and blocks printing while reflow is on. It forwards keyboard shortcuts sent as event 48 to
 * engine commands. It also wires engine listeners in refreshView and clears them in
 * releaseResources. Menu id 121 opens the dialog and hands it messageHandler. The dialog's message
 * 47 then brings the chosen options back to that handler. The handler keeps the two options
 * mutually exclusive through toggleWebMode and INoMarginView.
 */
package app.editor.gesture;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.database.AppFeatures;
import app.dialogs.DialogFactory;
import app.dialogs.ViewSettingDialog;
import app.office.viewer.theme.LayoutInflaterHelper;
import app.docview.ui.ViewerFragment;
import app.doc.session.EngineCommand;
import app.editor.caret.InlinePopup;
import app.editor.caret.ObjectSelectPanel;
import app.editor.core.DocumentFragmentBase;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.toast.ToastManager;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.office.evengine.EvInterface;

///////////////////////////////////////////////////////////////////////////
//  Implements
///////////////////////////////////////////////////////////////////////////
// viewer base
public class ViewerFragment2 extends ViewerFragment
{
    /**
     * Local copies of the engine's no-margin and reflow state. Each flip is paired with the
     * matching engine call, so the flags stay in step with the engine.
     */
    public boolean noMarginView;
    public boolean reflowText;

    public ViewSettingDialog reflowPopup;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. Only
     * message 47 from the settings dialog is handled, and each option is applied only when present
     * and different from the current flag. Example: both off, dialog sends REFLOW_TEXT=true.
     * toggleWebMode switches to web mode and reflowText becomes true.
     */
    public Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 47)
            {
                Bundle bundle = msg.getData();
                Boolean query_noMarginView = (Boolean)bundle.get("NO_MARGIN_VIEW");
                Boolean query_reflowText = (Boolean)bundle.get("REFLOW_TEXT");

                if (query_noMarginView != null && noMarginView != query_noMarginView)
                {
                    // Turning no-margin on while reflow is active first leaves reflow, so the two
                    // are never on together.
                    if (query_noMarginView && reflowText) toggleWebMode();
                    noMarginView = !noMarginView;
                    EvInterface.getInterface().INoMarginView();
                }

                if (query_reflowText != null && reflowText != query_reflowText)
                {
                    // Turning reflow on while no-margin is active first turns no-margin off, for
                    // the same reason.
                    if (query_reflowText && noMarginView)
                    {
                        noMarginView = !noMarginView;
                        EvInterface.getInterface().INoMarginView();
                    }
                    toggleWebMode();
                }
            }
        }
    };

    /**
     * Flips reflowText and switches the engine to the matching mode: print mode when leaving
     * reflow, web mode when entering it.
     */
    public void toggleWebMode()
    {
        if (reflowText)
        {
            reflowText = !reflowText;
            evInterface.ISetPrintMode();
        }
        else
        {
            reflowText = !reflowText;
            evInterface.ISetWebMode();
        }
    }

    @Override
    public void handleMenuClick ( int menuId )
    {
        switch ( menuId ) {

            // Menu 121 creates dialog 47, whose results arrive in messageHandler as message 47.
            // noMarginView is re-read from the engine's view option first, so the checkbox shows
            // the engine state rather than a stale flag.
            case 121:
                reflowPopup = DialogFactory.getInstance().createDialogWithStyle(this, 47);
                reflowPopup.applyReflowState("REFLOW_TEXT", loadComplete);
                noMarginView = (evInterface.IGetViewOption() == 4);
                reflowPopup.setOptionChecked("NO_MARGIN_VIEW", noMarginView);
                reflowPopup.setOptionChecked("REFLOW_TEXT", reflowText);
                reflowPopup.handler = messageHandler;
                reflowPopup.show();
                break;

            case 81:
                AppFeatures.sendPrint();
                // Printing is refused with a toast while the engine is in web mode;
                // AppFeatures.sendPrint is called before that check either way.
                if (EvInterface.getInterface().IsWebMode() == 1)
                {
                    int resId = StringRes.toastpopup_cannot_print_for_reflow_text;
                    ToastManager.instance.showResourceFromFragment(this, resId);
                } else {
                    documentLoader.startPrint();
                }
                break;

            default:
                super.handleMenuClick ( menuId );
        }
    }    
    
    ///////////////////////////////////////////////////////////////////////////////////////
    //  Inherited From DocumentFragmentBase
    ///////////////////////////////////////////////////////////////////////////////////////    
    @Override
    public boolean shouldShowSaveDialog()
    {
        return false;
    }
    
    @Override
    public InlinePopup createGesturePopup()
    {
        // The panel is created on first use and reused afterwards.
        if( gestureMenu == null )
            gestureMenu = new ObjectSelectPanel(this, evView);

        return gestureMenu;
    }
    ///////////////////////////////////////////////////////////////////////////
    //
    //      Life Cycle Listener
    //
    ///////////////////////////////////////////////////////////////////////////	

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        try
        {
            // A load failure during activity creation closes the fragment instead of propagating.
            super.onActivityCreated(savedInstanceState);
        }
        catch(DocumentFragmentBase.DocumentLoadException e)
        {
            closeFragment();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LayoutInflater baseContextInflater = LayoutInflaterHelper.getInflater(inflater, this);

        //! init layout
        View v = baseContextInflater.inflate(LayoutIds.main_viewer, container, false);

        // The root must be an OfficeRootFrameLayout so its touch dispatch reaches this fragment;
        // any other layout fails fast with IllegalArgumentException.
        if(v instanceof OfficeRootFrameLayout)
            ((OfficeRootFrameLayout)v).setOnDispatchTouchEvent(this);
        else            
            throw new java.lang.IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        
        return v;
    }
    

    @Override
    public void releaseResources()
    {
        // Detaches all engine listeners so callbacks stop once resources are released.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }
    



    /***
     * Engine callback 
     */
    @Override
    public void OnReadEmbedChart(int nDocType, int nCount, int nCurrentProgress, boolean bComplete)
    {
    }

    @Override
    public boolean isDocFunctionReady()
    {
    	return true;
    }
    
    @Override
    public void refreshView()
    {
    	// This fragment and docFunction become the engine listeners, and the other listener slot
    	// is cleared.
    	EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
    	EvInterface.getInterface().ISetListener( null, null, null );
    }

	@Override
	public int handleEvent(int what, int arg1, int arg2, int arg3, int arg4, Object obj)
	{
		// 48: key combination forwarded by the gesture handler
		if (what != 48)
		{
			// Events other than 48 always return 0 here, whatever the base handler does.
			super.handleEvent(what, arg1, arg2, arg3, arg4, obj);
			return 0;
		}

		boolean bCtrl = false;
		KeyEvent keyEvent = (KeyEvent) obj;
		int keyCode;
		// Ctrl is read from the meta state. Ctrl+C sends IEditDocument(1, ...) and Ctrl+F runs
		// menu id 4. F1 runs DOC_HELP with or without Ctrl. Any other key, including Ctrl+A, does
		// nothing but still returns 1.
		if ((keyEvent.getMetaState() & KeyEvent.META_CTRL_ON) != 0) bCtrl = true;
		keyCode = keyEvent.getKeyCode();
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_C:
				if (bCtrl == true ) evInterface.IEditDocument(1, 0, null, 0);
				break;
			case KeyEvent.KEYCODE_F:
				if (bCtrl == true) handleMenuClick(4);
				break;
			case KeyEvent.KEYCODE_F1:
				docFunction.executeDocCommand(EngineCommand.DOC_HELP);
				break;
		}

		return 1;
	}
    
    @Override
    public void applyDetectionMargins()
    {    	
    	super.applyDetectionMargins();
    	// A page thumbnail is requested each time the detection margins are reapplied.
    	docFunction.executeDocCommand(EngineCommand.GET_PAGE_THUMBNAIL);
    }
}
