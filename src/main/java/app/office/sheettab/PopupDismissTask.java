package app.office.sheettab;

/** Dismisses the tab popup of {@link SheetTabBar2} if it is showing. */
public class PopupDismissTask implements Runnable {
    public final SheetTabBar2 popup;

    public PopupDismissTask(SheetTabBar2 op) {
        this.popup = op;
    }

    @Override
    public void run() {
        // Does nothing when there is no popup or it has already closed, so it may run any number
        // of times.
        if(this.popup.tabPopup != null && this.popup.tabPopup.isShowing()) {
            this.popup.tabPopup.dismiss();
        }

    }
}
