package com.dalrinex.stub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Replacement of the two native libraries loaded by com.dalrinex.m.drmviewer.Native (a Robolectric
 * shadow): native memory (shared with ShadowNative's handles) and the encryption of saved passwords under the device id.
 */
@Implements(className = "com.dalrinex.m.drmviewer.Native")
public class ShadowViewerNative {
	static final String ENC = "ENC:";
	static String deviceId = "";
	static long drmHandle;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static void setDrmHandle(long h) {
		drmHandle = h;
	}

	@Implementation
	protected static void setDeviceId(String id) {
		deviceId = id;
	}

	@Implementation
	protected static long getNativeMemoryBytes(byte[] bytes) {
		return ShadowNative.put(bytes.clone());
	}

	@Implementation
	protected static byte[] getMemoryBytesByNativeMemoryAfterDelete(long addr, long size) {
		byte[] m = (byte[]) ShadowNative.HANDLES.remove(addr);
		return m == null ? null : Arrays.copyOf(m, (int) size);
	}

	@Implementation
	protected static long createNativeMemory(long size) {
		return ShadowNative.put(new byte[(int) size]);
	}

	@Implementation
	protected static void deleteNativeMemory(long addr) {
		ShadowNative.HANDLES.remove(addr);
	}

	/** copies length bytes of data to the memory at offset; the memory's size is size */
	@Implementation
	protected static long writeNativeMemory(long addr, byte[] data, long length, long size, long offset) {
		byte[] m = ShadowNative.get(addr, byte[].class);
		if (m == null || offset + length > size) return -1;
		System.arraycopy(data, 0, m, (int) offset, (int) length);
		return addr;
	}

	static byte[] pass(String auth) {
		return (deviceId + "/" + auth).getBytes(StandardCharsets.UTF_8);
	}

	@Implementation
	protected static String encryptClipboard(String text, String auth) {
		return ENC + Base64.getEncoder().encodeToString(Mdrm.protect(text.getBytes(StandardCharsets.UTF_8), pass(auth)));
	}

	@Implementation
	protected static String decryptClipboard(String text, String auth) {
		byte[] plain = isEncryptedText(text) ? Mdrm.unprotect(Base64.getDecoder().decode(text.substring(ENC.length())), pass(auth)) : null;
		return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
	}

	@Implementation
	protected static boolean isEncryptedText(String text) {
		return text != null && text.startsWith(ENC);
	}
}
