/*
 * Applies the same single-selection rule to CheckImageViews, driven by their checked-change
 * callbacks instead of clicks. addImage hooks each view to checkListener, which swaps
 * selectedImage. It then reports to listener the new state and the selected id and index, or -1
 * for both when nothing is selected.
 */
package app.review.actions;

import com.privenex.common.control.custom.CheckImageView;

import java.util.ArrayList;

public class CheckImageViewGroup
{
	public CheckImageView selectedImage;
	public ArrayList<CheckImageView> images = null;
	public OnImageSelectListener listener;

	public CheckImageViewGroup()
	{
		this.images = new ArrayList<CheckImageView>();
	}

	public void addImage(CheckImageView imageView)
	{
		if(this.images.add(imageView) == true)
		{
			if(imageView.isChecked() == true)
			{
				if(this.selectedImage != null)
					this.selectedImage.setChecked(false);

				this.selectedImage = imageView;
			}

			imageView.setOnCheckedChangeListener(this.checkListener);
		}
	}

	public CheckImageView.OnCheckedChangeListener checkListener = new CheckImageView.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CheckImageView checkImageView, boolean isChecked)
		{
			if(isChecked == true)
			{
				CheckImageView previous = selectedImage;
				if(previous != null)
				{
					// selectedImage is switched before the old view is unchecked. That uncheck
					// re-enters this callback with isChecked false, and by then it no longer
					// matches the selection, so the new selection survives.
					selectedImage = checkImageView;
					previous.setChecked(false);
				}
				else
					selectedImage = checkImageView;
			}
			else
			{
				if(selectedImage.equals(checkImageView) == true)
					selectedImage = null;
			}

			if(listener != null)
			{
				int id = selectedImage == null ? -1 : selectedImage.getId();
				int index = images.indexOf(selectedImage);
				listener.onImageSelect(CheckImageViewGroup.this, isChecked, id, index);
			}
		}
	};

	public interface OnImageSelectListener
	{
		void onImageSelect(CheckImageViewGroup checkImgGroup, boolean isChecked, int id, int index);
	}
}
