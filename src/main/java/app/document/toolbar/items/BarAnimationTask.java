/*
 * If the manager's action bar layout is visible when this runs, it posts a
 * surface-background-changed event to the host with all numeric arguments zero, then starts the
 * manager's hide animation on that layout; a bar that is not visible is left untouched.
 */
package app.document.toolbar.items;

import android.view.View;

import app.doc.session.DocumentEvent;

public class BarAnimationTask implements Runnable
{
    public final ActionBarManager owner;

    public BarAnimationTask(ActionBarManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if(owner.actionBarLayout.getVisibility() == View.VISIBLE)
        {
            owner.host.postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
            if(owner.actionBarLayout != null)
                owner.actionBarLayout.startAnimation(owner.hideAnimation);
        }
    }

}
