/*
 * Runnable that hides its popover menu; it is posted with a delay to auto-dismiss the menu.
 */
package app.pdf.editor;

public class DismissTask implements Runnable
{

	public final PopoverMenu menu;

	public DismissTask( PopoverMenu menu )
	{
		this.menu = menu;
	}

	@Override
	public void run()
	{
		menu.dismiss();
	}
}
