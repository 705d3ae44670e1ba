/*
 * Hides the owning quick-scroll view when run, but while a drag is in progress it reposts itself
 * 1700 ms later instead, so the thumb stays visible.
 */
package app.quavarel;

public class HideScrollRunnable implements Runnable {
    public final QuavaRelView owner;

    public HideScrollRunnable(QuavaRelView quickvw)
    {
        owner = quickvw;
    }

    public void run()
    {
        if (owner.getUserMode())
        {
            owner.hideHandler.removeCallbacks(this);
            owner.hideHandler.postDelayed(this, 1700);
            return;
        }
        owner.hide();
    }
}
