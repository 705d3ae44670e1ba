/*
 * Extends DocumentViewState with an editor screen's contract: page indicator and zoom, and whether
 * navigation, toolbar, search and footer are visible. It also covers read-only and editable state,
 * cursor and selection, undo, save and mode control, text-to-speech, arrow and scroll events, and
 * access to views such as the root layout, menu button and edit control. Implementing screens
 * supply all of it.
 */
package office.document.editor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.edit.layout.SpeechController;

import com.privenex.document.text.control.EditCtrl;

public interface EditorScreen extends DocumentViewState {

	void setPageIndicator(int currentIndex);

	void setZoomLevel(int zoomLevel);

	void setNavigationVisible(boolean b);

	void setToolbarVisible(boolean b);

	void setSearchVisible(boolean b);

	void setFooterVisible(boolean b);

	void setReadOnly(boolean b);

	void setEditable(boolean b);

	void setCursorPosition(int pos);

	void setSaveEnabled(boolean b);

	void setHeaderView(int contentType, View view);

	View getContentView();

	ImageView getRightIcon();

	SpeechController getEditorToolbar();

	RelativeLayout getRootLayout();

	void dismissDialogs();

	void clearSelection();

	void hideKeyboard();

	void refreshView();

	void setUndoRedoEnabled();

	void updateContentVisible();

	void showSaveDialog();

	void onPageChanged();

	void refreshPage();

	public void updateTitle();

	void updateUndoState();

	public EditCtrl getEditCtrl();

	void changeMode(int mode);

	void toggleTts();

	void onArrowKey(boolean up);

	void onTtsNavigate();

	int[] getPopupLocation();

	void onScrollPositionChanged(int scrollY);

	ImageView getMenuButton();

	void onHeadsetPlugChanged();

	void onFontSizeChanged(int size);
}
