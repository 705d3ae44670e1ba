/*
 * Hands every click on its view to the owning fragment's startGalleryIntent, doing nothing else.
 */
package app.pagebackground;

import android.view.View;

public class CancelClickListener implements View.OnClickListener
{
	public final PageBackgroundColorFragment owner_;

	public CancelClickListener(PageBackgroundColorFragment owner)
	{
		this.owner_ = owner;
	}

	@Override
	public void onClick(View v)
	{
		this.owner_.startGalleryIntent();
	}
}
