/*
 * Defers a menu click: it stores a panel and a position, and when run hands the position to the
 * panel host's handleMenuClick.
 */
package app.editor.panel;

public class PanelPositionRunnable implements Runnable {
	public final EditPanelBase panel;
	public final int position;
	
	public PanelPositionRunnable(EditPanelBase panel, int position) {
		this.panel = panel;
		this.position = position;
	}

	@Override
	public void run() {
		panel.host.handleMenuClick(position);
	}
}
