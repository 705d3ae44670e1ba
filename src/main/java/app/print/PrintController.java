/*
 * Printing a document fragment, reporting print status and producing the PDF.
 */
package app.print;

import app.editor.core.DocumentFragmentBase;

public interface PrintController {
	void makePdf();
	boolean isPrinting();
	void print(DocumentFragmentBase docFragmentBase);
}
