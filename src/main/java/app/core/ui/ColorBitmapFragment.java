/*
 * Fragment counterpart of the color-bitmap activity: it decodes eight color-picker bitmaps in
 * onActivityCreated, exposes seven through ColorBitmapProvider and recycles all of them in
 * onDestroy. A CloseReceiver tagged with the host intent's INTCMD value is registered through
 * registerReceiverSafe and removed through unregisterReceiverSafe. The work starts in
 * onActivityCreated, so the getters return null until the host activity has been created.
 */
package app.core.ui;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import app.input.KeyEventListenerHolder;
import app.core.common.receiver.CloseReceiver;
import app.document.toolbar.items.ViewerController;
import ui.keyboard.DisplayUtil;
import app.core.res.DrawableIds;

public abstract class ColorBitmapFragment extends BaseFragment implements ColorBitmapProvider {
    public ViewerController menuController;
    public CloseReceiver closeReceiver;
    public KeyEventListenerHolder keyEventHolder;

    public Bitmap lineNoneBitmap = null;
    public Bitmap lineNoneLandBitmap = null;
    public Bitmap noneBitmap = null;
    /**
     * noneLandBitmap has no getter in ColorBitmapProvider and is reachable only as this public
     * field.
     */
    public Bitmap noneLandBitmap = null;
    public Bitmap outlineOptionBitmap = null;
    public Bitmap outlinePanelBitmap = null;
    public Bitmap pressedOptionBitmap = null;
    public Bitmap pressedPanelBitmap = null;

    @Override
    public Bitmap getLineNoneBitmap() { return this.lineNoneBitmap; }
    @Override
    public Bitmap getLineNoneLandBitmap() { return this.lineNoneLandBitmap; }
    @Override
    public Bitmap getNoneBitmap() { return this.noneBitmap; }
    @Override
    public Bitmap getOutlineOptionBitmap() { return this.outlineOptionBitmap; }
    @Override
    public Bitmap getOutlinePanelBitmap() { return this.outlinePanelBitmap; }
    @Override
    public Bitmap getPressedOptionBitmap() { return this.pressedOptionBitmap; }
    @Override
    public Bitmap getPressedPanelBitmap() { return this.pressedPanelBitmap; }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // The value is read from the host activity's intent through getActivityIntent, and is -1
        // when the extra is absent.
        int command = getActivityIntent().getIntExtra("INTCMD", -1);

        closeReceiver = new CloseReceiver();
        closeReceiver.command = command;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privenex.polarisoffice7.CLOSE");
        registerReceiverSafe(closeReceiver, filter);

        keyEventHolder = new KeyEventListenerHolder();
        noneBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_none);
        noneLandBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_none_land);
        lineNoneBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_line_none);
        lineNoneLandBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_line_none_land);
        // The pressed and outline-panel images use the color_p_option, color_p and color_outline
        // resources, unlike the activity version.
        pressedOptionBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_p_option);
        pressedPanelBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_p);
        outlineOptionBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_outline_option);
        outlinePanelBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_outline);
    }

    @Override
    public void setWindowColor(int penMode) {
        if(menuController != null) {
            menuController.onPenModeChanged(penMode);
        }
        // The host activity's window is used, with the pen mode passed as the orientation value.
        DisplayUtil.applyWindowOrientation(getActivityWindow(), penMode);
    }

    @Override
    public void onDestroy() {
        // The null check and reset stop a repeated destroy from unregistering the receiver twice.
        if (closeReceiver != null)
        {
            unregisterReceiverSafe(closeReceiver);
            closeReceiver = null;
        }

        // Each bitmap is recycled and then set to null, so the getters return null afterwards
        // instead of a recycled bitmap.
        if (noneBitmap != null)
            noneBitmap.recycle();
        noneBitmap = null;

        if (noneLandBitmap != null)
            noneLandBitmap.recycle();
        noneLandBitmap = null;

        if (lineNoneBitmap != null)
            lineNoneBitmap.recycle();
        lineNoneBitmap = null;

        if (lineNoneLandBitmap != null)
            lineNoneLandBitmap.recycle();
        lineNoneLandBitmap = null;

        if (pressedOptionBitmap != null)
            pressedOptionBitmap.recycle();
        pressedOptionBitmap = null;

        if (pressedPanelBitmap != null)
            pressedPanelBitmap.recycle();
        pressedPanelBitmap = null;

        if (outlineOptionBitmap != null)
            outlineOptionBitmap.recycle();
        outlineOptionBitmap = null;

        if (outlinePanelBitmap != null)
            outlinePanelBitmap.recycle();
        outlinePanelBitmap = null;

        super.onDestroy();
    }
}
