/*
 * Hides the font effect button's panel frame only after its animation ends, so the frame stays on
 * screen while the animation plays. Start and repeat events need no action.
 */
package app.panel.kit.handlers;

import android.view.View;
import android.view.animation.Animation;

import com.privenex.polarisoffice6.panel.kit.FontEffectButton;

public class FontEffectHideListener implements Animation.AnimationListener {
    public final FontEffectButton fontEffectButton;

    public FontEffectHideListener(FontEffectButton fontEffectButton) {
        this.fontEffectButton = fontEffectButton;
    }

    /**
     * Runs whenever the animation this listener is attached to finishes, so it must be attached
     * only to the hide animation.
     */
    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // View.GONE, so the frame also stops taking layout space.
        this.fontEffectButton.panelFrame.setVisibility(View.GONE);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}
