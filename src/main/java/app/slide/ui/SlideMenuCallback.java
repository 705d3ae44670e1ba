package app.slide.ui;

import office.docview.engine.DocViewCallbacks;

/**
 * Slide editor state that the menus query, added on top of DocViewCallbacks.
 */
public interface SlideMenuCallback extends DocViewCallbacks {
	boolean isSlideEditing();
	boolean isSlideShowRunning();
	boolean isMasterSlide();
	boolean isPageEditable();
	void focusViewModeButton();
}
