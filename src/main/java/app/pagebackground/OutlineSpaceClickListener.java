/*
 * On click, opens the outline option screen with the four current border spacings as extras. It is
 * started for a result under request code 69 from the border panel, so the reply reaches that
 * panel's onActivityResult.
 */
package app.pagebackground;

import android.content.Intent;
import android.view.View;

import com.privenex.document.word.PageBackgroundOutlineOptionActivity;

public class OutlineSpaceClickListener implements View.OnClickListener {

	public final PageBorderPanel outlineFragment;
	public OutlineSpaceClickListener(PageBorderPanel outlineFragment) {
		this.outlineFragment = outlineFragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(outlineFragment.getActivity(), PageBackgroundOutlineOptionActivity.class);

		intent.putExtra("TopSpace", outlineFragment.settings.topSpace);
		intent.putExtra("LeftSpace", outlineFragment.settings.leftSpace);
		intent.putExtra("RightSpace", outlineFragment.settings.rightSpace);
		intent.putExtra("BottomSpace", outlineFragment.settings.bottomSpace);

		outlineFragment.startActivityForResult(intent, 69);
	}
}
