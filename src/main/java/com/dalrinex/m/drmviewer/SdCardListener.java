/*
 * Callback that receives the action string of a broadcast forwarded by SdcardEvent.
 */
package com.dalrinex.m.drmviewer;

public interface SdCardListener {
    public void isSdCardAction(String onToggledSaver);
}
