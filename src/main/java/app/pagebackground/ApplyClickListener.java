/*
 * Hands every click on its view to the owning fragment's startCameraIntent, doing nothing else.
 */
package app.pagebackground;

import android.view.View;

public class ApplyClickListener implements View.OnClickListener
{
	public final PageBackgroundColorFragment owner_;

	public ApplyClickListener(PageBackgroundColorFragment owner)
	{
		this.owner_ = owner;
	}

	@Override
	public void onClick(View v)
	{
		this.owner_.startCameraIntent();
	}
}
