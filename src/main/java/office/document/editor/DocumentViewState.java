/*
 * Declares the page, mode, edit-state, encoding, key-listener and screen-size queries and setters
 * a document screen exposes; DocumentActivityBase implements them over its fields.
 */
package office.document.editor;

import app.input.KeyEventListenerHolder;

import java.util.ArrayList;

public interface DocumentViewState {

	void setMaxPages( int pageCount );

	boolean isActionEnabled();

	boolean isReadOnly();

	boolean isModified();

	void onShowDialog();

	int getMode();

	int getType();

	void setButtonsEnabled(boolean status);

	ArrayList<String> getEncodingList();

	void setPageNumber(int number);

	KeyEventListenerHolder getDocInfo();

	int[] getScreenSize();

}
