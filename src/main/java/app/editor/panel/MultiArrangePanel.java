/*
 * Turns taps on two image-button strips into alignment commands for a multi-object selection.
 * inflateScrollView finds and configures both strips, and setupViews then gives each strip its own
 * Handler, so setupViews needs the buttons already found. A tap arrives as a message whose arg1
 * selects the action. The owning handler clears that strip's selection and routes arg1 through a
 * static helper to a private switch, which passes a ShapeFormat.Alignment value to
 * setMultiObjectAlign on the controller's selector. onLoaded shows or hides the distribute strip
 * based on the host's gesture state.
 */
package app.editor.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.editor.DrawableRes;
import app.editor.ArrayRes;
import app.editor.IdRes;
import app.editor.LayoutIds;
import app.editor.StringRes;
import app.chart2.ChartControllerFactory;
import app.chart2.PictureCorrectionFormat;
import app.chart2.ShapeFormat;

public class MultiArrangePanel extends EditPanelBase {
    /**
     * Receives messages from horizontalAlignButton; it stays null until setupViews runs.
     */
    public Handler horizontalAlignHandler;
    public Handler distributeAlignHandler;
    /**
     * Set up with six buttons in inflateScrollView; setHorizontalAlign acts on arg1 values 1 to 6.
     */
    public PanelButtonImage horizontalAlignButton;
    public PanelButtonImage distributeAlignButton;

    public MultiArrangePanel(DocumentFragmentBase hostFragment, BasePopup buttonBar) {
        super(hostFragment, buttonBar, LayoutIds.panel_edit_multi_arrange);
    }

    /**
     * Static bridge called from the anonymous handlers; it only forwards to the private instance
     * method.
     */
    public static void applyHorizontalAlign(final MultiArrangePanel arrangePanel, final int msgType) {
        arrangePanel.setHorizontalAlign(msgType);
    }

    public static void applyDistributeAlign(final MultiArrangePanel arrangePanel, final int msgType) {
        arrangePanel.setDistributeAlign(msgType);
    }

    /**
     * arg1 1 distributes horizontally and 2 vertically; any other value, including 0, does
     * nothing. The controller singleton is cast to PictureCorrectionFormat on each call, so an
     * instance of another type would throw ClassCastException.
     */
    private void setDistributeAlign(final int msgType) {
        switch (msgType) {
            case 1: {
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.DISTRIBUTE_HORIZONTALLY);
                break;
            }
            case 2: {
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.DISTRIBUTE_VERTICALLY);
                break;
            }
        }
    }

    /**
     * Values 1 to 3 give left, center and right, and 4 to 6 give top, middle and bottom; anything
     * else is ignored. For example, arg1 5 reaches MIDDLE.
     */
    private void setHorizontalAlign(final int msgType) {
        switch (msgType) {
            case 1: {
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.LEFT);
                break;
            }
            case 2: {
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.CENTER);
                break;
            }
            case 3: {
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.RIGHT);
                break;
            }
            case 4: {
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.TOP);
                break;
            }
            case 5: {
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.MIDDLE);
                break;
            }
            case 6: {
                ((PictureCorrectionFormat) ChartControllerFactory.getInstance()).selector.setMultiObjectAlign(ShapeFormat.Alignment.BOTTOM);
                break;
            }
        }
    }

    @Override
    public void onLoaded() {
        // Returns early while the panel is not initialized, because distributeAlignButton may not
        // be assigned yet.
        if (!initialized)
            return;

        // The host must be a ViewerFragment or the cast throws. A gesture state of 3 or more shows
        // the distribute strip. A state of 2 hides it with GONE, which also frees its layout
        // space.
        int gestureState = ((ViewerFragment)this.host).getGestureState();
        if (gestureState >= 0x03) {
            this.distributeAlignButton.setVisibility(View.VISIBLE);
        } else {
            this.distributeAlignButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void inflateScrollView() {
        // The base inflation runs first, before the lookups below read rootView.
        super.inflateScrollView();

        // horizontal align button
        this.horizontalAlignButton = (PanelButtonImage) rootView.findViewById(IdRes.object_Align_01);
        this.horizontalAlignButton.setStyleType(styleType);
        // Six buttons with a title; clearSelection leaves no button highlighted at start.
        this.horizontalAlignButton.initWithTitle(6, true, ArrayRes.object_Align_04_icons, StringRes.dm_align);
        this.horizontalAlignButton.clearSelection();

        // distribute align button
        this.distributeAlignButton = (PanelButtonImage) rootView.findViewById(IdRes.object_Align_03);
        this.distributeAlignButton.setStyleType(styleType);
        // Two buttons without a title, matching the two cases in setDistributeAlign.
        this.distributeAlignButton.initButtonsSimple(2, true, ArrayRes.object_Align_03_icons);
        this.distributeAlignButton.clearSelection();
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // Handler() binds to the Looper of the thread that calls setupViews, so messages are
        // handled on that thread.
        this.horizontalAlignHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Clearing the selection before applying makes each tap a one-shot action rather
                // than a lasting selection.
                horizontalAlignButton.clearSelection();
                MultiArrangePanel.applyHorizontalAlign(MultiArrangePanel.this, msg.arg1);
            }
        };
        this.distributeAlignHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                distributeAlignButton.clearSelection();
                MultiArrangePanel.applyDistributeAlign(MultiArrangePanel.this, msg.arg1);
            }
        };

        // Both buttons use messageWhat 0. They are told apart only by their separate handlers.
        this.horizontalAlignButton.listenerHandler = this.horizontalAlignHandler;
        this.horizontalAlignButton.messageWhat = 0;
        this.distributeAlignButton.listenerHandler = this.distributeAlignHandler;
        this.distributeAlignButton.messageWhat = 0;
    }
}
