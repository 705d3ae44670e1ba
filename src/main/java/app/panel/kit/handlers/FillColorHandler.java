/*
 * Applies a picked solid fill color. On any message it clears the panel's pattern and gradient
 * selections and writes the solid color panel's color to the shared shape style selector. It then
 * tells the fill listener, if one is set.
 */
package app.panel.kit.handlers;

import android.os.Handler;
import android.os.Message;

import app.chart2.ShapeStyle;
import app.chart2.ShapeStyleImpl;

import com.privenex.polarisoffice6.panel.kit.PanelKitFill;

public class FillColorHandler implements Handler.Callback {
    public final PanelKitFill panelKitFill;

    public FillColorHandler(PanelKitFill panelKitFill) {
        this.panelKitFill = panelKitFill;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        this.panelKitFill.selectedPatternIndex = 0;
        this.panelKitFill.selectedGradientIndex = 0;
        ((ShapeStyleImpl) ShapeStyle.getInstance()).selector.setSolidColor(this.panelKitFill.solidColorPanel.getColor());
        // Both branches return true, so the owning Handler never runs its own handleMessage for
        // these messages.
        if (this.panelKitFill.panelFillListener != null) {
            PanelKitFill.PanelFillListener shapeChangeListener = (PanelKitFill.PanelFillListener) this.panelKitFill.panelFillListener;
            shapeChangeListener.onFillColorChanged(this.panelKitFill.solidColorPanel.getColor());
            return true;
        }
        return true;
    }
}
