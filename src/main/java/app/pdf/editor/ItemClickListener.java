/*
 * Forwards each click to the popover menu's performAction, passing the clicked view's id as the
 * item id.
 */
package app.pdf.editor;

import android.view.View;

public class ItemClickListener implements View.OnClickListener 
{

	public final PopoverMenu menu;

	public ItemClickListener( PopoverMenu menu )
	{
		this.menu = menu;
	}

	@Override
	public void onClick( View v )
	{
		menu.performAction( v.getId() );
	}
}
