/*
 * A Runnable whose run method does nothing when it is run.
 */
package app.editor.core;

public class FragmentTask implements Runnable {
	
	@Override
	public void run() {
	}
	
}
