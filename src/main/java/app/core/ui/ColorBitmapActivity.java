/*
 * Activity that decodes eight color-picker bitmaps from drawable resources in onCreate and
 * recycles them in onDestroy, exposing seven through ColorBitmapProvider. It also registers a
 * CloseReceiver tagged with the launching intent's INTCMD value. Pen-mode and orientation changes
 * are forwarded to an optional menuController. The getters return null before onCreate and after
 * onDestroy.
 */
package app.core.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import app.input.KeyEventListenerHolder;
import app.core.common.receiver.CloseReceiver;
import app.document.toolbar.items.ViewerController;
import ui.keyboard.DisplayUtil;
import app.core.res.DrawableIds;

public class ColorBitmapActivity extends BaseActivity implements ColorBitmapProvider {
    /**
     * This is assigned from outside; while it is null, pen-mode changes only affect the window and
     * orientation changes are ignored.
     */
    public ViewerController menuController;
    public CloseReceiver closeReceiver;
    public KeyEventListenerHolder colorPicker;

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
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // The value is -1 when the launching intent has no INTCMD extra.
        int command = getIntent().getIntExtra("INTCMD", -1);

        closeReceiver = new CloseReceiver();
        closeReceiver.command = command;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privenex.polarisoffice7.CLOSE");
        registerReceiver(closeReceiver, filter);

        colorPicker = new KeyEventListenerHolder();
        // Each decoded bitmap stays in memory until onDestroy recycles it.
        noneBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_none);
        noneLandBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_none_land);
        lineNoneBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_line_none);
        lineNoneLandBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_line_none_land);
        pressedOptionBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_pressed_option);
        pressedPanelBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_pressed_panel);
        outlineOptionBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_outline_option);
        outlinePanelBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.color_outline_panel);
    }

    /**
     * Returns the holder created in onCreate, or null before onCreate runs.
     */
    public KeyEventListenerHolder findController() {
        return colorPicker;
    }
    
    @Override
    public void setWindowColor(int penMode) {
        if(menuController != null) {
            menuController.onPenModeChanged(penMode);
        }
        // The pen mode value itself is passed as the orientation argument of
        // applyWindowOrientation.
        DisplayUtil.applyWindowOrientation(getWindow(), penMode);
    }
    
    @Override
    public void onLocaleChanged(int orientation) {
        // The argument is forwarded to the controller as an orientation change.
        if (menuController != null) {
            menuController.onOrientationChanged(orientation);
        }
    }

    @Override
    public void onDestroy() {
        // The null check and reset stop a repeated call from unregistering a receiver twice, which
        // Android rejects with an exception.
        if (closeReceiver != null)
        {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }

        // Each bitmap is recycled and its field set to null, so the getters then return null
        // rather than a recycled bitmap that can no longer be drawn.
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

    /**
     * This is an empty hook for subclasses.
     */
    public void onCommandResult(int commandId, int resultId, Intent data) {
    }

    public void deliverActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets other objects deliver a result through this activity's onActivityResult.
        onActivityResult(requestCode, resultCode, data);
    }
}
