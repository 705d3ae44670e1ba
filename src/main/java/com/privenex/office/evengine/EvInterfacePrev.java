/*
 * Exposes a single shared object that forwards preview and thumbnail requests to the EvNative
 * engine. The constructor obtains the EvNative instance, and getInterface keeps one object in the
 * static mInterface field. HandlerTask runs a message loop that calls the native preview timer
 * callback over and over while the timer is alive and mbSuspend is zero. OnTimerStart and
 * OnTimerStop switch that loop on and off. A native interface handle can be created, installed and
 * deleted through the engine, while mNativeInterfaceHandle separately stores a handle value on the
 * Java side.
 */
package com.privenex.office.evengine;

import android.os.Handler;
import android.os.Message;

public class EvInterfacePrev implements EvEngineInterface {
    public EvNative Native;
    public static EvInterfacePrev mInterface;
    public long mNativeInterfaceHandle = 0;

    /**
     * A nonzero value both skips the callback and stops re-posting, so clearing it does not resume
     * the loop until OnTimerStart is called again.
     */
    public int mbSuspend = 0; //0이 아니면 Preview timer callback 호출을 하지 않는다.
    public long getJNIInterfaceHandleValue() {
        return Native.IGetInterfaceHandleValue();
    }

    /**
     * Application이 동작하는(EvInterface를 호출하는) Loop를 생성하는 class이다.
     */
    public class HandlerTask extends Handler {
        /**
         * Read on each loop pass, so setOperationTimer(false) also stops a message that is already
         * running from re-posting itself.
         */
        public boolean            mbAlive = false;

        public static final int    RUNTIMER = 0;
        @Override
        public void handleMessage(Message msg) {

            // Clearing queued copies first keeps at most one RUNTIMER pending: if OnTimerStart was
            // called twice and two messages are queued, the first to run drops the second.
            removeMessages(RUNTIMER);
            if(msg.what == RUNTIMER) { // Operation Suspend 구현으로 처리
                if(mbAlive) {
                    if (mbSuspend == 0)
                        Native.ISetPreviewTimerCB();
                }

                // Re-posting with no delay makes the native callback run on every pass of this
                // handler's message loop until it is stopped or suspended.
                if(mbAlive && mbSuspend == 0)
                    sendEmptyMessage(RUNTIMER);
            }
        }

        public void setOperationTimer(boolean bAlive) {
            mbAlive = bAlive;
            if(bAlive)
                sendEmptyMessage(RUNTIMER);
            else
                removeMessages(RUNTIMER);
        }
    }

    /**
     * Created in the field initializer, so the loop runs on the looper of the thread that
     * constructs this object.
     */
    public final HandlerTask mHandler = new HandlerTask();

    /**
     * EvNative class의 instance를 생성한다. 한번만 생성해서 사용한다.
     */
    public EvInterfacePrev (String _PkgName, String _PkgDir) {
        // Native is an instance field, so this check passes for every new object; sharing comes
        // from getInterface creating only one.
        if (Native == null)
        	Native = EvNative.getInstance(this, null);
    }

    /**
     * 이 객체의 instance를 생성하는 함수이다.<br>
     * @param _PkgName 패키지 명
     * @param _PkgDir data path
     */
    public static EvInterfacePrev getInterface(String _PkgName, String _PkgDir) {
        // Only the first call constructs the object, and later calls return it unchanged whatever
        // package name and directory they pass.
        if (mInterface == null)
            mInterface = new EvInterfacePrev(_PkgName, _PkgDir);

        return mInterface;
    }

    //
    // Start of presentation engine interface functions.
    //
    public void ISetPreview(int _hiddenViewWidth, int _hiddenViewHeight, String _fontInfo) {
        // Apart from the view size and font info, every native argument is a fixed constant here.
        Native.ISetPreview(_hiddenViewWidth, _hiddenViewHeight, 16, _fontInfo, 0, false, null, false, "");
    }

    public void IExitPreview() {
        Native.IExitPreview();
    }

    public void IGetPageThumbnail(int sheetIndex, int pageIndex, int width, int height, String path, int allowThread) {
        Native.IGetPageThumbnail(sheetIndex, pageIndex, width, height, path, true);
    }

    public void SetInterfaceHandleAddress(long JNIInterface, String password) {
        Native.ISetInterfaceHandle(JNIInterface);
    }

    public int getCurrentSheetIndex() {
        return Native.IGetCurrentSheetIndex();
    }

    public long IInitInterfaceHandleAddress() {
        return Native.IInitInterfaceHandle();
    }

    public void deleteInterfaceHandle(long JNIInterface) {
        Native.IDeleteInterfaceHandle(JNIInterface);
    }

    //
    // End of presentation engine interface functions.
    //


    /**
     * Timer을 시작한다.
     */
    public void OnTimerStart() {
        mHandler.setOperationTimer(true);
    }

    /**
     * Timer을 멈춘다.
     */
    public void OnTimerStop() {
        mHandler.setOperationTimer(false);
    }

    public void ISetPreviewListener(EvListener.PreviewListener listener)
    {
        Native.SetPreViewListener(listener);
    }

    /**
     * Returns only the value last stored by setNativeInterfaceHandle, 0 before that, whereas
     * getJNIInterfaceHandleValue asks the native side.
     */
    public long getNativeInterfaceHandle() {
        return mNativeInterfaceHandle;
    }

    public void setNativeInterfaceHandle(long _handle) {
        mNativeInterfaceHandle = _handle;
    }
}
