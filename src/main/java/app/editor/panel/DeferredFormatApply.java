/*
 * Runnable that, when run, passes its stored index to the panel host's handleMenuClick, so a menu
 * action can be posted and run later.
 */
package app.editor.panel;

public class DeferredFormatApply implements Runnable {
	public final EditPanelInsertShape panel;
	public final int index;

	public DeferredFormatApply(EditPanelInsertShape panel, int index) {
		this.panel = panel;
		this.index = index;
	}

	@Override
	public void run() {
		panel.host.handleMenuClick(index);
	}
}
