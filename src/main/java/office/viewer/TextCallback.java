/*
 * Callback that receives a single text string.
 */
package office.viewer;

public interface TextCallback {
	public void onText(String text);
}
