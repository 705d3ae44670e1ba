/*
 * Handles a color pick while the fill panel is in gradient mode. It clears the pattern index and
 * re-marks the gradient button that matches the stored gradient index. It then applies the
 * gradation color panel's color, calling setGradationInfo(false) when that apply call reports
 * false.
 */
package app.panel.kit.handlers;

import android.os.Handler;
import android.os.Message;

import com.privenex.polarisoffice6.panel.kit.PanelKitFill;

public class FillSelectionHandler implements Handler.Callback {
    public final PanelKitFill panelKitFill;

    public FillSelectionHandler(PanelKitFill panelKitFill) {
        this.panelKitFill = panelKitFill;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        this.panelKitFill.selectedPatternIndex = 0;
        // Index 0 means no gradient is stored, so the button states are left untouched.
        if (this.panelKitFill.selectedGradientIndex != 0) {
            // Clears all 18 gradient buttons first, so only the recomputed one ends up selected.
            for (int i = 0; i < 18; i++) {
                this.panelKitFill.gradientButtons.get(i).setSelected(false);
                this.panelKitFill.gradientButtons.get(i).setChecked(false);
            }
            // The stored index is mapped to a button position with a different offset per band: 3
            // gives position 2, 10 gives 5 and 20 gives 11.
            if (this.panelKitFill.selectedGradientIndex < 7) {
                // The button is marked selected but not checked; checked was cleared in the loop
                // above and stays false here.
                if (!this.panelKitFill.gradientButtons.get(this.panelKitFill.selectedGradientIndex - 1).isSelected()) {
                    this.panelKitFill.gradientButtons.get(this.panelKitFill.selectedGradientIndex - 1).setSelected(true);
                    this.panelKitFill.gradientButtons.get(this.panelKitFill.selectedGradientIndex - 1).setChecked(false);
                }
            } else if (this.panelKitFill.selectedGradientIndex < 17) {
                if (!this.panelKitFill.gradientButtons.get(this.panelKitFill.selectedGradientIndex - 5).isSelected()) {
                    this.panelKitFill.gradientButtons.get(this.panelKitFill.selectedGradientIndex - 5).setSelected(true);
                    this.panelKitFill.gradientButtons.get(this.panelKitFill.selectedGradientIndex - 5).setChecked(false);
                }
            } else if (!this.panelKitFill.gradientButtons.get(this.panelKitFill.selectedGradientIndex - 9).isSelected()) {
                this.panelKitFill.gradientButtons.get(this.panelKitFill.selectedGradientIndex - 9).setSelected(true);
                this.panelKitFill.gradientButtons.get(this.panelKitFill.selectedGradientIndex - 9).setChecked(false);
            }
        }
        // When applyColorSelection returns false, the gradation is set again with false.
        if (!this.panelKitFill.applyColorSelection(true, this.panelKitFill.gradationColorPanel.color)) {
            this.panelKitFill.setGradationInfo(false);
            return true;
        }
        return true;
    }
}
