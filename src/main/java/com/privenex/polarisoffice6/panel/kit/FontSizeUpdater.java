/*
 * Runnable queued by FontSizeButton.postFontSize that stores the new size on the button and moves
 * both of its controls to it. The preset row is cleared and the matching preset selected, and then
 * the wheel is set to the same value.
 */
package com.privenex.polarisoffice6.panel.kit;

public class FontSizeUpdater implements Runnable {
    public final FontSizeButton button;
    public final int size;
    public FontSizeUpdater( FontSizeButton button, int size) {
        this.button = button;
        this.size = size;
    }

    @Override
    public void run() {
        // The lock is the Integer object that fontSize refers to when run starts, before the
        // assignment below replaces it.
        synchronized(button.fontSize) {
            button.fontSize = size;

            // Clearing first means a size with no preset, such as 11, leaves no preset selected
            // while the wheel still shows 11.
            button.sizeButton.clearSelection();
            switch(button.sizeMode){
            // For example, 24 selects preset index 3 here, while in the default list 14 selects
            // index 3.
            case 3:
                switch( button.fontSize){
                case 12: button.sizeButton.setSelection(0); break;
                case 14: button.sizeButton.setSelection(1); break;
                case 20: button.sizeButton.setSelection(2); break;
                case 24: button.sizeButton.setSelection(3); break;
                case 32: button.sizeButton.setSelection(4); break;
                case 44: button.sizeButton.setSelection(5); break;
                }
                break;
            default:
                switch( button.fontSize){
                case 9:  button.sizeButton.setSelection(0); break;
                case 10: button.sizeButton.setSelection(1); break;
                case 12: button.sizeButton.setSelection(2); break;
                case 14: button.sizeButton.setSelection(3); break;
                case 16: button.sizeButton.setSelection(4); break;
                case 20: button.sizeButton.setSelection(5); break;
                }
                break;
            }
            button.sizeWheel.selectIntValue( button.fontSize, true);
        }
    }
}
