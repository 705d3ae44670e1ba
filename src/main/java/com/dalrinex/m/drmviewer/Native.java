/*
 * Binds Java to the two native libraries loaded when the class is first initialized. It exposes
 * static entry points for native memory buffers, clipboard text encryption and decryption,
 * checking whether text is encrypted, the device id and the DRM handle. If either library is
 * missing, class initialization fails with UnsatisfiedLinkError.
 */
package com.dalrinex.m.drmviewer;

public class Native implements EventConstants {

    static {
        System.loadLibrary("dalrinex_mdrm");
    	System.loadLibrary("fasooview");
	}
    public static native void setDrmHandle(long h);
    public static native long getNativeMemoryBytes(byte[] bytes);
    public static native byte[] getMemoryBytesByNativeMemoryAfterDelete(long addr, long size);
    public static native long createNativeMemory(long size);
    public static native void    deleteNativeMemory(long addr);
    public static native long writeNativeMemory(long a, byte[] b, long c, long d, long e);
    public static native String decryptClipboard(String b, String auth);
    public static native String encryptClipboard(String b, String auth);
    public static native void setDeviceId(String strBuf);
    public static native boolean isEncryptedText(String b);
}
