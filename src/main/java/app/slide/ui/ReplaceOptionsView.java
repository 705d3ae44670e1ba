/*
 * Restyles the find/replace bar for the slide screen. The constructor swaps the checkbox selector
 * and the option button, bar and text field backgrounds to slide drawables and gives the three
 * text fields equal side padding; setPanelState refreshes the host's navigation buttons and picks
 * the find field background from the host's state. The remaining overrides route option clicks to
 * toggleOption, rebuilds to buildOptions and size reports to showOptionsWindow.
 */
package app.slide.ui;

import android.view.View;
import android.widget.AdapterView;

import app.docview.ui.ViewerFragment;
import app.document.toolbar.items.FindReplaceBar;
import app.res.DimenRes;
import app.res.DrawableIds;
import app.res.IdRes;

/**
 * 슬라이드 검색바 옵션 뷰.
 * PowerPoint 화면에서 검색바의 배경과 체크박스 표시 스타일을
 * 슬라이드 테마에 맞게 커스터마이징한다.
 *
 */
public class ReplaceOptionsView extends FindReplaceBar {

    // 검색바를 띄운 슬라이드 전용 Fragment
    public PptMainFragment host3;

    public ReplaceOptionsView(ViewerFragment host) {
        super(host);

        // 체크박스 - 슬라이드용 selector 사용
        checkboxSelectorRes = DrawableIds.checkbox_selector_slide;
        searchOptionButton.setBackgroundResource(DrawableIds.btn_default_selector_slide);

        // The host must be a PptMainFragment or this cast throws ClassCastException; host3 is used
        // again in setPanelState.
        host3 = (PptMainFragment)host;
        findBar.setBackgroundResource(DrawableIds.title_bg_pptx);
        replaceBarHolder.setBackgroundResource(DrawableIds.title_bg_pptx);
        host3.findViewSafe(IdRes.replace_src_edit).setBackgroundResource(DrawableIds.textfield_selector_slide);
        host3.findViewSafe(IdRes.replace_dst_edit).setBackgroundResource(DrawableIds.textfield_selector_slide);

        // Left and right padding come from one dimension resource with zero top and bottom, so the
        // three fields get the same inset.
        int padding = activity.getResources().getDimensionPixelSize(DimenRes.common_text_left_padding);
        findEdit.setPadding(padding, 0, padding, 0);
        host3.findViewSafe(IdRes.replace_src_edit).setPadding(padding, 0, padding, 0);
        host3.findViewSafe(IdRes.replace_dst_edit).setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onOptionClick(AdapterView<?> parent, View view, int position, long id) {
        toggleOption(position);
    }

    @Override
    public void setPanelState(boolean expanded, boolean animate) {
        super.setPanelState(expanded, animate);
        host3.updateNavigationButtons();
        // The common selector is used while isDocFunctionReady() is true and the slide selector
        // otherwise, re-applied after the parent on every panel state change.
        if (host.isDocFunctionReady()) {
            findEdit.setBackgroundResource(DrawableIds.textfield_selector_common);
        } else {
            findEdit.setBackgroundResource(DrawableIds.textfield_selector_slide);
        }
    }

    @Override
    public void rebuildOptions() {
        buildOptions();
    }

    @Override
    public void onOptionsSized(int width, int height) {
        showOptionsWindow(width, height);
    }

    @Override
    public long getDelayMillis() {
        return 1000L;
    }
}
