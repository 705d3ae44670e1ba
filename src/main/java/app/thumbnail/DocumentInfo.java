package app.thumbnail;

/**
 * Title, writer and last editor of a document.
 */
public class DocumentInfo {

	public String title;
	public String writer;
	public String lastEditor;
	
	/**
	 * Every field starts as an empty string rather than null.
	 */
	public DocumentInfo() {
		title = "";
		writer = "";
		lastEditor = "";
	}
}
