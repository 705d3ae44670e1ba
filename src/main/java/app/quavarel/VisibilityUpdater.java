/*
 * Runnable that PageInfoView's handler posts to the container to set its visibility; it does
 * nothing when the container is null or already at the target, and requests layout after a change.
 */
package app.quavarel;

public class VisibilityUpdater implements Runnable {
    public final int targetVisibility;
    public final PageInfoView pageInfo;

    public VisibilityUpdater(PageInfoView pageInfo, int targetVisibility) {
        this.pageInfo = pageInfo;
        this.targetVisibility = targetVisibility;
    }

    @Override
    public void run() {
        if(pageInfo.container != null && pageInfo.container.getVisibility() != this.targetVisibility) {
            pageInfo.container.setVisibility(this.targetVisibility);

            if (pageInfo.container != null) {
                pageInfo.container.requestLayout();
            }
        }
    }
}
