/*
 * Converts between raw bytes and numbers or hex text, using big-endian order with the most
 * significant byte first. byteToInt and intToByte handle 1 to 4 bytes through a switch whose cases
 * fall through. The long versions split the value into two 32-bit halves handled by the int
 * versions. The hex-string methods look up each 4-bit group in a lowercase digit table and can
 * upper-case the result.
 */
package com.dalrinex.m.util;

import java.io.UnsupportedEncodingException;

public class DataConvert {

	/**
	 * Digit bytes indexed by a 4-bit value, used by byteToHexString.
	 */
	public static final byte[] HEX_CHAR_TABLE = {
	    (byte)'0', (byte)'1', (byte)'2', (byte)'3',
	    (byte)'4', (byte)'5', (byte)'6', (byte)'7',
	    (byte)'8', (byte)'9', (byte)'a', (byte)'b',
	    (byte)'c', (byte)'d', (byte)'e', (byte)'f'
	  };
	
	/**
	 * The same digits as chars, used by the toHexString overloads.
	 */
	public static final char[] hexchar_l = {
		  '0', '1', '2', '3', '4', '5', '6', '7',
		  '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};
	
	//////////////////////////////////////////////////////////////////////////////////////
	// 	* byte[]/hex string conversion
	//////////////////////////////////////////////////////////////////////////////////////
	public static String byteToHexString(byte[] raw) {
		// Two output characters per input byte; an empty array gives an empty string.
		byte[] HEX_CHAR = new byte[raw.length*2];
		int index = 0; 
		int pos = 0;
		while (index < raw.length) { 
			// Masking with 0xFF turns a negative byte into 0..255. (byte)0xAB gives c = 171, whose
			// high nibble 10 maps to 'a' and low nibble 11 to 'b', so the output is "ab".
			int c = raw[index++] & 0xFF; 
			HEX_CHAR[pos++] = HEX_CHAR_TABLE[c >>> 4]; 
			HEX_CHAR[pos++] = HEX_CHAR_TABLE[c & 0xF]; 
		} 
		try {
			return new String(HEX_CHAR, "ASCII");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
	// 	* byte[]/int conversion
	//////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @param src
	 * @param start
	 * @param bits
	 * @return converted int value. <br>returns 0 if bits size is neither 8, 16, 24 or 32.
	 */
	public static int byteToInt(byte[] src, int start, int bits) {
		
		int value = 0;
		int index = start;
		// bits/8 picks how many bytes to read, and the cases fall through down to case 1. With
		// bits 16 the result is src[start] << 8 | src[start+1]. Integer division means bits 8 to
		// 15 all read one byte.
		switch (bits / 8) {
		case 4:
			// The top byte needs no mask: its sign-extended bits are shifted out past bit 31.
			value |= src[index++] << 24;
		case 3:
			// Lower bytes are masked so a negative byte adds 255, not -1, and sets no higher bits.
			value |= (src[index++]&0x000000FF) << 16;
		case 2:
			value |= (src[index++]&0x000000FF) << 8;
		case 1:
			value |= (src[index++]&0x000000FF) << 0;
			break;
		default:
			break;
		}
		return value;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
		// 	* byte[]/long conversion
	//////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @param src
	 * @param start
	 * @return converted long value read from 8 bytes at start
	 */
	public static long byteToLong(byte[] src, int start) {
		
		// Reads 8 bytes from start. Each half is masked with 0xFFFFFFFFL so a negative int does
		// not sign-extend into the upper 32 bits. Bytes 00 00 00 01 FF FF FF FF give 0x1FFFFFFFF.
		long first	= ((long)byteToInt(src, start, 32)&0x00000000FFFFFFFFL) << 32;
		long second	= ((long)byteToInt(src, start+4, 32)&0x00000000FFFFFFFFL) << 0;
		
		return  (first | second);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
	// 	* int/byte[] conversion
	//////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @param value
	 * @param dest
	 * @param start
	 * @param bits
	 */
	public static void intToByte(int value, byte[] dest, int start, int bits) {
		
		int index = start;
		// Writes bits/8 bytes from start, most significant first, falling through the cases. Value
		// 0x01020304 with bits 16 writes 03 04, its two low bytes.
		switch (bits / 8) {
		case 4:
			dest[index++] = (byte) (value >>> 24);
		case 3:
			dest[index++] = (byte) (value >>> 16);
		case 2:
			dest[index++] = (byte) (value >>> 8);
		case 1:
			dest[index++] = (byte) (value >>> 0);
			break;
		default:
			break;
		}
	}
	

	//////////////////////////////////////////////////////////////////////////////////////
	// 	* long/byte[] conversion
	//////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @param value
	 * @param dest
	 * @param start
	 */
	public static void longToByte(long value, byte[] dest, int start) {
		
		// The unsigned shift takes the high half regardless of sign; each half is written as 4
		// bytes, 8 in all from start.
		int first = (int) ((value & 0xFFFFFFFF00000000L) >>> 32);
		int second = (int) (value & 0x00000000FFFFFFFFL);
		intToByte(first, dest, start, 32);
		intToByte(second, dest, start+4, 32);
	}
	

	//////////////////////////////////////////////////////////////////////////////////////
	// 	* toHexString
	//////////////////////////////////////////////////////////////////////////////////////
	public static String toHexString(short src) {
		StringBuffer sb = new StringBuffer();

		// Takes four 4-bit groups from high to low. The short is promoted to int before shifting,
		// but the 0xf mask keeps only the wanted group, so (short)-1 gives "ffff".
		sb.append(hexchar_l[ (src >>> 12) & 0xf ]);
		sb.append(hexchar_l[ (src >>>  8) & 0xf ]);
		sb.append(hexchar_l[ (src >>>  4) & 0xf ]);
		sb.append(hexchar_l[ (src) & 0xf 		]);

		return new String(sb);
	}

	public static String toHexString(short src, boolean uppercase) {
		String buff = toHexString(src);
		
		if (uppercase) {
			return buff.toUpperCase();
		}
		
		return buff;
	}

	public static String toHexString(int src) {
		StringBuffer sb = new StringBuffer();

		// Always eight digits with leading zeros, e.g. 255 gives "000000ff".
		sb.append(hexchar_l[ (src >>> 28) & 0xf ]);
		sb.append(hexchar_l[ (src >>> 24) & 0xf ]);
		sb.append(hexchar_l[ (src >>> 20) & 0xf ]);
		sb.append(hexchar_l[ (src >>> 16) & 0xf ]);
		sb.append(hexchar_l[ (src >>> 12) & 0xf ]);
		sb.append(hexchar_l[ (src >>>  8) & 0xf ]);
		sb.append(hexchar_l[ (src >>>  4) & 0xf ]);
		sb.append(hexchar_l[ (src) & 0xf 		]);

		return new String(sb);
	}


	public static String toHexString(int src, boolean uppercase) {
		String buff = toHexString(src);
		
		if (uppercase) {
			return buff.toUpperCase();
		}
		
		return buff;
	}
	
	
	public static String toHexString(long src) {
		StringBuffer sb = new StringBuffer();

		// Sixteen digits; each group is masked as a long before the cast to int, so the index
		// stays in 0..15.
		sb.append(hexchar_l[ (int) ((src >>> 60) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>> 56) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>> 52) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>> 48) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>> 44) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>> 40) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>> 36) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>> 32) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>> 28) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>> 24) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>> 20) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>> 16) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>> 12) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>>  8) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src >>>  4) & 0xf) ]);
		sb.append(hexchar_l[ (int) ((src) & 0xf		  ) ]);

		return new String(sb);
	}


	public static String toHexString(long src, boolean uppercase) {
		String buff = toHexString(src);
		
		if (uppercase) {
			return buff.toUpperCase();
		}
		
		return buff;
	}

}
