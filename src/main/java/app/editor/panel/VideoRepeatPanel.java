/*
 * Keeps a checkbox in the video edit panel in step with the loop flag of the media selected in
 * SelectionController's engine interface. inflateScrollView builds the checkbox and fills it for
 * the first time through initCheckBox, and onLoaded refreshes it from the engine. Each user change
 * is written back by reading the whole MEDIA_INFO, setting bLoop and passing the result to
 * ISetMediaInfo.
 */
package app.editor.panel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privenex.office.evengine.EV;

import app.chart2.SelectionController;
import app.chart2.SelectionControllerImpl;
import app.editor.core.DocumentFragmentBase;
import app.editor.ui.IdRes;
import app.editor.ui.LayoutIds;
import app.editor.ui.StringRes;
import app.ui.style.UiUtils;

/**
* <pre>
* 동영상 반복 재생 설정
* </pre>
*/
public class VideoRepeatPanel extends EditPanelBase {

	/**
	 * Null until initCheckBox finds it in rootView.
	 */
	public CheckBox repeatCheckBox = null;
	
	public VideoRepeatPanel(DocumentFragmentBase hostActivity, BasePopup popup) {
		super(hostActivity, popup, LayoutIds.panel_edit_video_play );
	}

	@Override
	public void onLoaded() {
		if( initialized == false )
			return;
		
		SelectionControllerImpl controller = (SelectionControllerImpl)SelectionController.getInstance();
		EV.MEDIA_INFO info = controller.evInterface.IGetMediaInfo();
		
		repeatCheckBox.setChecked(info.bLoop);
	}
	
	@Override
	public void inflateScrollView() {
		super.inflateScrollView();
		
		// Only the first label slot gets an anchor id and a string; the other slots get 0.
		super.findLabels(IdRes.anchor_video_play, 0, 0, 0, 0);
		super.setLabelIds(StringRes.dm_repeat_video, 0, 0, 0, 0);
		
		// The same anchor view is added to scrollView after its label is registered above.
		View view = rootView.findViewById(IdRes.anchor_video_play);
		scrollView.addAnchor(view);
		
		initCheckBox();
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
	}
	
	public void initCheckBox()
	{
		repeatCheckBox = (CheckBox)rootView.findViewById(IdRes.checkbox_repeat_video);
		
		int resId = UiUtils.getCheckboxSelector(styleType);
		repeatCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		repeatCheckBox.setEnabled(true);
		// The listener is attached before setChecked below. When bLoop is true, the initial
		// setChecked(true) therefore fires it once and writes bLoop = true back to the engine.
		repeatCheckBox.setOnCheckedChangeListener(checkedListener);
		
		SelectionControllerImpl controller = (SelectionControllerImpl)SelectionController.getInstance();
		EV.MEDIA_INFO info = controller.evInterface.IGetMediaInfo();
		
		repeatCheckBox.setChecked(info.bLoop);
	}
	
	/**
	 * Both branches fetch a fresh MEDIA_INFO, change only bLoop to match the box and send it back,
	 * so the other media fields are passed through as read.
	 */
	public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if( isChecked == true ){
				SelectionControllerImpl controller = (SelectionControllerImpl)SelectionController.getInstance();
				EV.MEDIA_INFO info = controller.evInterface.IGetMediaInfo();
				info.bLoop = true;
				controller.evInterface.ISetMediaInfo(info);
			}else{
				SelectionControllerImpl controller = (SelectionControllerImpl)SelectionController.getInstance();
				EV.MEDIA_INFO info = controller.evInterface.IGetMediaInfo();
				info.bLoop = false;
				controller.evInterface.ISetMediaInfo(info);
			}
		}
	};
	
}
