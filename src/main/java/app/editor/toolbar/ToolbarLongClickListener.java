/*
 * Shows a short toast naming a toolbar button when that button is long-pressed, acting as its
 * tooltip. The pressed view's id is compared with each known button id in turn and mapped to a
 * string resource. Most buttons use UiUtils.showToastAbove anchored to the view, while the three
 * TTS buttons use showToastAboveView with the fragment's toolbarLayout. Handled ids return true to
 * consume the press.
 */
package app.editor.toolbar;

import app.text.editor.TextEditFragment;

import android.view.View;

import app.R;
import app.ui.style.UiUtils;

public class ToolbarLongClickListener implements View.OnLongClickListener {

    /**
     * The fragment supplies the activity for toasts, the toolbar layout and the TTS controller.
     */
    public final TextEditFragment controller;

    public ToolbarLongClickListener(TextEditFragment textEditorActivity) {
        this.controller = textEditorActivity;
    }


    @Override
    public boolean onLongClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.tvFormatIcon) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.dm_file);
            return true;
        }

        if (viewId == R.id.btnUndo) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.dm_undo);
            return true;
        }

        if (viewId == R.id.btnRedo) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.dm_redo);
            return true;
        }

        if (viewId == R.id.btnFind) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.cm_action_bar_find_replace);
            return true;
        }

        if (viewId == R.id.btnFull) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.cm_action_bar_fullview);
            return true;
        }

        if (viewId == R.id.btnProperties) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.te_preferences);
            return true;
        }

        if (viewId == R.id.btnMenu) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.cm_action_bar_menu);
            return true;
        }

        if (viewId == R.id.btnFindOption) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.find_match_button);
            return true;
        }

        if (viewId == R.id.btnReplaceOption) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.dm_word_pagebackground_outline_applies_to_options);
            return true;
        }

        // The next-find buttons on the find bar and on the replace bar share one label.
        if (viewId == R.id.btnFindNextFind) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.cm_action_bar_next_find);
            return true;
        }

        if (viewId == R.id.btnFindPrevFind) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.cm_action_bar_prev_find);
            return true;
        }

        if (viewId == R.id.btnReplaceNextFind) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.cm_action_bar_next_find);
            return true;
        }

        if (viewId == R.id.btnReplace) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.dm_replace);
            return true;
        }

        if (viewId == R.id.btnReplaceAll) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.dm_replaceall);
            return true;
        }

        if (viewId == R.id.btnDone) {
            UiUtils.showToastAbove(controller.getActivity(), v, R.string.cm_btn_done);
            return true;
        }

        // The TTS buttons place the toast against toolbarLayout as well as the pressed view.
        if (viewId == R.id.tts_prev) {
            UiUtils.showToastAboveView(controller.getActivity(), controller.toolbarLayout, v, R.string.cm_btn_tts_previous);
            return true;
        }

        if (viewId == R.id.tts_play_pause) {
            // The label follows ttsController.isSpeaking at the moment of the press: pause when
            // set, start otherwise.
            if (controller.ttsController.isSpeaking) {
                UiUtils.showToastAboveView(controller.getActivity(), controller.toolbarLayout, v, R.string.cm_btn_tts_pause);
            } else {
                UiUtils.showToastAboveView(controller.getActivity(), controller.toolbarLayout, v, R.string.cm_btn_tts_start);
            }

            return true;
        }

        if (viewId == R.id.tts_next) {
            UiUtils.showToastAboveView(controller.getActivity(), controller.toolbarLayout, v, R.string.cm_btn_tts_next);
            return true;
        }

        // Unknown ids return false, leaving the long press unconsumed so default handling can run.
        return false;
    }
}
