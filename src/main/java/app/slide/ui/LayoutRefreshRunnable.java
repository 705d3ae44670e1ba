package app.slide.ui;

import app.ime.util.KeyboardUtil;

/**
 * PptMainFragment 의 노트 레이아웃(스타일) 적용을 지연 실행하기 위한 Runnable.
 *
 * <p>노트 관리자(noteManager)에 페이지 인덱스를 적용한 후,
 * 문서 기능이 준비되지 않은 경우 키보드를 띄운다.
 */
public class LayoutRefreshRunnable implements Runnable {

    public final PptMainFragment layoutHost;

    /** 적용할 페이지 인덱스. */
    public final int index;

    public LayoutRefreshRunnable(PptMainFragment view, int index) {
        this.layoutHost = view;
        this.index = index;
    }

    @Override
    public void run() {
        // The manager is reset before the style and the enabled state are applied to index.
        layoutHost.noteManager.reset();
        layoutHost.noteManager.showMemo(layoutHost.layoutStyle, index);
        // Notes are editable, and the keyboard is shown, only while isDocFunctionReady is false.
        layoutHost.noteManager.setEditable(!layoutHost.isDocFunctionReady(), index);
        if (!layoutHost.isDocFunctionReady()) {
            KeyboardUtil.showKeyboard(layoutHost.textContentPanel, layoutHost.evView);
        }
    }
}
