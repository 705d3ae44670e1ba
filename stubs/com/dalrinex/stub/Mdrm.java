package com.dalrinex.stub;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the formats of the native protection library (dalrinex_mdrm), shared by its replacement
 * (the test-side shadows), the server stand-in and the protected-file maker. Formats are this replacement's own:
 * obfuscation = URL-safe Base64 of the bytes XORed with a fixed key; protection = AES-CBC under SHA-256(pass),
 * random IV first; protected file = MAGIC, 4-byte big-endian header length, header XML, body in AES-CTR.
 */
public class Mdrm {
	public static final byte[] MAGIC = "DLXMDRM1".getBytes(StandardCharsets.US_ASCII);
	public static final int PREFIX = MAGIC.length + 4;
	static final byte[] OBF_KEY = sha("obfuscation".getBytes(StandardCharsets.US_ASCII), "SHA-256");

	public static byte[] sha(byte[] data, String alg) {
		try {
			return MessageDigest.getInstance(alg).digest(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] obfuscate(byte[] data) {
		byte[] x = new byte[data.length];
		for (int i = 0; i < data.length; i++) x[i] = (byte) (data[i] ^ OBF_KEY[i % OBF_KEY.length]);
		return Base64.getUrlEncoder().withoutPadding().encode(x);
	}

	/** null when the data is not obfuscated text */
	public static byte[] deobfuscate(byte[] data) {
		byte[] x;
		try {
			x = Base64.getUrlDecoder().decode(new String(data, StandardCharsets.US_ASCII).trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
		for (int i = 0; i < x.length; i++) x[i] ^= OBF_KEY[i % OBF_KEY.length];
		return x;
	}

	static Cipher cbc(int mode, byte[] pass, byte[] iv) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(Arrays.copyOf(sha(pass, "SHA-256"), 16), "AES"), new IvParameterSpec(iv));
		return c;
	}

	public static byte[] protect(byte[] data, byte[] pass) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			byte[] enc = cbc(Cipher.ENCRYPT_MODE, pass, iv).doFinal(data);
			return ByteBuffer.allocate(16 + enc.length).put(iv).put(enc).array();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** null when the pass does not open the data */
	public static byte[] unprotect(byte[] data, byte[] pass) {
		if (data == null || pass == null || data.length < 32) return null;
		try {
			return cbc(Cipher.DECRYPT_MODE, pass, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	/** AES-CTR over the body, positioned at byte {@code pos} of the body */
	public static Cipher ctr(byte[] cek, byte[] iv, long pos) {
		try {
			byte[] counter = new java.math.BigInteger(1, iv).add(java.math.BigInteger.valueOf(pos / 16)).toByteArray();
			byte[] ctr = new byte[16];
			int n = Math.min(16, counter.length);
			System.arraycopy(counter, counter.length - n, ctr, 16 - n, n);
			Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cek, "AES"), new IvParameterSpec(ctr));
			c.update(new byte[(int) (pos % 16)]);
			return c;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** total header length (prefix and XML), or -1 when the bytes do not start a protected file */
	public static int headerLength(byte[] b, int off, int len) {
		if (b == null || len < PREFIX || !Arrays.equals(Arrays.copyOfRange(b, off, off + MAGIC.length), MAGIC)) return -1;
		return ByteBuffer.wrap(b, off + MAGIC.length, 4).getInt();
	}

	public static byte[] prefix(int xmlLength) {
		return ByteBuffer.allocate(PREFIX).put(MAGIC).putInt(PREFIX + xmlLength).array();
	}
}
