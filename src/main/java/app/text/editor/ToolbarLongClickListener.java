/*
 * Shows a tooltip-style toast above a long-pressed toolbar control, choosing the string resource
 * from the view's id. Action-bar, find-row, replace-row and done controls use showToastAbove. The
 * three TTS controls use showToastAboveView with the fragment's toolbarLayout. Every recognised id
 * returns true, so the long press is consumed. Before each toast, the branch fetches the activity
 * and the layout or button that holds the control.
 */
package app.text.editor;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.IdRes;
import app.res.StringRes;
import app.ui.style.UiUtils;

public class ToolbarLongClickListener implements View.OnLongClickListener
{
	public final TextEditFragment editor;
	
	public ToolbarLongClickListener(TextEditFragment editor)
	{
		this.editor = editor;
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		// Ids are compared in an if-else chain, so the first matching branch wins and later
		// branches are not checked.
		int i = v.getId();
		// The format icon is labelled with the dm_file string rather than a format-specific one.
		if (i == IdRes.tvFormatIcon)
		{
		    final Activity activity = editor.getActivity();
		    final RelativeLayout layout = editor.viewHolder.actionBarLayout;
		    final int resId = StringRes.dm_file;
		    UiUtils.showToastAbove(activity, v, resId);
		    return true;
		}
		else if (i == IdRes.btnUndo)
		{
		    final Activity activity = editor.getActivity();
		    final RelativeLayout layout = editor.viewHolder.actionBarLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.dm_undo);
		    return true;
		}
		else if (i == IdRes.btnRedo)
		{
		    final Activity activity = editor.getActivity();
		    final RelativeLayout layout = editor.viewHolder.actionBarLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.dm_redo);
		    return true;
		}
		else if (i == IdRes.btnFind)
		{
		    final Activity activity = editor.getActivity();
		    final RelativeLayout layout = editor.viewHolder.actionBarLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.cm_action_bar_find_replace);
		    return true;
		}
		else if (i == IdRes.btnFull)
		{
		    final Activity activity = editor.getActivity();
		    final RelativeLayout layout = editor.viewHolder.actionBarLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.cm_action_bar_fullview);
		    return true;
		}
		else if (i == IdRes.btnProperties)
		{
		    final Activity activity = editor.getActivity();
		    final RelativeLayout layout = editor.viewHolder.actionBarLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.te_preferences);
		    return true;
		}
		else if (i == IdRes.btnMenu)
		{
		    final Activity activity = editor.getActivity();
		    final RelativeLayout layout = editor.viewHolder.actionBarLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.cm_action_bar_menu);
		    return true;
		}
		else if (i == IdRes.btnFindOption)
		{
		    final Activity activity = editor.getActivity();
		    final LinearLayout layout = editor.viewHolder.findLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.find_match_button);
		    return true;
		}
		else if (i == IdRes.btnReplaceOption)
		{
		    final Activity activity = editor.getActivity();
		    final LinearLayout layout = editor.viewHolder.findLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.dm_word_pagebackground_outline_applies_to_options);
		    return true;
		}
		else if (i == IdRes.btnFindNextFind)
		{
		    final Activity activity = editor.getActivity();
		    final LinearLayout layout = editor.viewHolder.findLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.cm_action_bar_next_find);
		    return true;
		}
		else if (i == IdRes.btnFindPrevFind)
		{
		    final Activity activity = editor.getActivity();
		    final LinearLayout layout = editor.viewHolder.findLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.cm_action_bar_prev_find);
		    return true;
		}
		else if (i == IdRes.btnReplaceNextFind)
		{
		    final Activity activity = editor.getActivity();
		    final LinearLayout layout = editor.viewHolder.replaceLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.cm_action_bar_next_find);
		    return true;
		}
		else if (i == IdRes.btnReplace)
		{
		    final Activity activity = editor.getActivity();
		    final LinearLayout layout = editor.viewHolder.replaceLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.dm_replace);
		    return true;
		}
		else if (i == IdRes.btnReplaceAll)
		{
		    final Activity activity = editor.getActivity();
		    final LinearLayout layout = editor.viewHolder.replaceLayout;
		    UiUtils.showToastAbove(activity, v, StringRes.dm_replaceall);
		    return true;
		}
		else if (i == IdRes.btnDone)
		{
		    final Activity activity = editor.getActivity();
		    final ImageView button = editor.viewHolder.doneButton;
		    UiUtils.showToastAbove(activity, v, StringRes.cm_btn_done);
		    return true;
		}
		else if (i == IdRes.tts_prev)
		{
			// The TTS controls pass toolbarLayout as well as the pressed view, so these toasts are
			// positioned against the toolbar.
			UiUtils.showToastAboveView(editor.getActivity(), editor.toolbarLayout, v, StringRes.cm_btn_tts_previous);
			return true;
		}
		else if (i == IdRes.tts_play_pause)
		{
			// The label follows the current speech state: pause while ttsController.isSpeaking is
			// true, start otherwise. It describes what a tap would do at that moment.
			if (editor.ttsController.isSpeaking)
			{
				UiUtils.showToastAboveView(editor.getActivity(), editor.toolbarLayout, v, StringRes.cm_btn_tts_pause);
			}
			else
			{
				UiUtils.showToastAboveView(editor.getActivity(), editor.toolbarLayout, v, StringRes.cm_btn_tts_start);
			}
			return true;
		}
		else if (i == IdRes.tts_next)
		{
			UiUtils.showToastAboveView(editor.getActivity(), editor.toolbarLayout, v, StringRes.cm_btn_tts_next);
			return true;
		}
		// Returning false for any other id leaves the long press unconsumed, so the view's default
		// handling applies.
		return false;
	}
}
