/*
 * Applies a shape or picture effect value from arg1 and reselects the matching panel tab. What 1
 * and 2 set brightness or contrast, 4 sets fill transparency and 5 sets shadow transparency. What
 * 3, or any other value, does nothing.
 */
package app.panel.kit.handlers;

import android.os.Handler;
import android.os.Message;

import app.chart2.ChartControllerFactory;
import app.chart2.PictureCorrectionFormat;
import app.chart2.ShapeStyle;
import app.chart2.ShapeStyleImpl;
import app.office.ui.IdRes;

import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;

public class ShapeEffectHandler extends Handler {
    public final ShapeEffectButton shapeEffectButton;

    public ShapeEffectHandler(ShapeEffectButton shapeEffectButton) {
        this.shapeEffectButton = shapeEffectButton;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).setBrightnessContrast(msg.arg1, -1, false);
                // Reselects the tab that is already stored, while cases 4 and 5 switch to fixed
                // tabs.
                this.shapeEffectButton.selectTab(this.shapeEffectButton.selectedTabId);
                return;
            case 2:
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).setBrightnessContrast(-1, msg.arg1, false);
                this.shapeEffectButton.selectTab(this.shapeEffectButton.selectedTabId);
                return;
            case 3:
            default:
                return;
            case 4:
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setFillTransparency(msg.arg1);
                this.shapeEffectButton.selectTab(IdRes.effrect_tab3);
                return;
            case 5:
                ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.setShadowTransparency(msg.arg1);
                this.shapeEffectButton.selectTab(IdRes.effrect_tab4);
                return;
        }
    }
}
