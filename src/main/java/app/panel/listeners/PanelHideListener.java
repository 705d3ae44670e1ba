/*
 * Hides a text content panel with View.GONE once its hide animation ends, so the panel stays
 * visible while animating and then gives up its layout space. Start and repeat events are ignored.
 */
package app.panel.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.privenex.common.panel.TextContentPanel;

public class PanelHideListener implements Animation.AnimationListener {
    public final TextContentPanel panel;

    public PanelHideListener(TextContentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
