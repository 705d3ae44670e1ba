/*
 * Action bar for viewing documents. The constructor sets the save icon, shows the find button and
 * hides the draw button. The menu gains page-move (297) and view-settings (121) entries, and undo
 * and redo are always reported as unavailable. dispatchAction handles title updates and action-bar
 * focus itself and passes everything else to ActionBarManager. Menu clicks end by hiding the file
 * menu.
 */
package app.editor.gesture;

import android.view.View;

import app.docview.ui.ViewerFragment;
import app.document.toolbar.items.ActionBarManager;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.PopoverMenu;
import app.document.toolbar.items.PopoverMenu2;
import app.document.toolbar.items.ToggleListener;
import app.resources.DrawableIds;
import app.ui.style.UiUtils;

public class ViewerToolbar extends ActionBarManager 
{
	
	///////////////////////////////////////////////////////////////////////////
    // constructors
	///////////////////////////////////////////////////////////////////////////
	public ViewerToolbar(ViewerFragment app, ToggleListener toggler, String id)
	{
		super(app, toggler);

        saveButton.setImageResource(DrawableIds.title_ico_view_rtf_selector);
        findButton.setVisibility(View.VISIBLE);
        drawButton.setVisibility(View.GONE);
		// A relayout is requested because the button visibility changes alter the bar's width.
		actionBarLayout.requestLayout();

	}


    @Override
    public void addDynamicMenuItems()
	{
		// Each entry's enabled state comes from isMenuItemEnabled. Id 121 is the one
		// ViewerFragment2.handleMenuClick answers with the view-settings dialog.
		menuPopup.addKey(297, DrawableIds.menu_icon_pagemove, false, isMenuItemEnabled( 297 ) );

        menuPopup.addKey(121, DrawableIds.menu_icon_viewsetting, false, isMenuItemEnabled( 121) );
    }

    ///////////////////////////////////////////////////////////////////////////
    //	override - canUndo, canRedo
	///////////////////////////////////////////////////////////////////////////
	@Override
	public boolean canUndo()
	{
		return false;
	}
	
	@Override
	public boolean canRedo()
	{
		return false;
	}

	///////////////////////////////////////////////////////////////////////////
    // implements ToolbarInterface
    ///////////////////////////////////////////////////////////////////////////
    @Override
	public void updateUndoRedoButtons()
    {
        // Undo and redo buttons are refreshed only when the host reports its document functions
        // ready; ViewerFragment2 always reports ready.
        if (host.isDocFunctionReady())
        {
            super.updateUndoRedoButtons();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // implements ToolbarInterface
    ///////////////////////////////////////////////////////////////////////////
    @Override
	public void dispatchAction(ActionEvent action, Object... args)
    {

        switch (action)
        {
            case UPDATE_ACTIONBAR_TITLE: {
                // args[0] must be the document path String; only its file name becomes the title.
                String path = (String) args[0];
                setTitle(UiUtils.getFileName(path));
                break;
            }
            case SET_ACTIONBAR_FOCUS: {
                // args[0] must be a Boolean. EditGestureProc2 sends true for Ctrl+Up and Alt, and
                // focus moves only if the menu button is currently shown.
                boolean shouldSetFocus = (Boolean) args[0];

                if(shouldSetFocus && menuButton.isShown())
                    setMenuButtonFocus(true);
                break;
            }
            default: {
                super.dispatchAction(action, args);
                break;
            }
        }

	}

	///////////////////////////////////////////////////////////////////////////
    // override - createMenuPopup
	///////////////////////////////////////////////////////////////////////////
	@Override
	public PopoverMenu createMenuPopup(View anchor)
	{
		return new PopoverMenu2(activity, anchor, menuItemClickListener);
	}

    ///////////////////////////////////////////////////////////////////////////
    // override - onMenuItemClick
    ///////////////////////////////////////////////////////////////////////////
    @Override
	public void onMenuItemClick(View clickedView)
    {
		// Page move (297) is handled here through onActionSelected; other ids go to the base
		// handler.
		switch (clickedView.getId ()) {

		
		case 297:
			onActionSelected( 297 );
			break;
            default:
                super.onMenuItemClick(clickedView);
		}

		// Runs after every click, whichever branch handled it.
		hideFileMenu();
	}
}
