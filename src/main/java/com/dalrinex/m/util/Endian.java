/*
 * Converts between an int and a 4-byte little-endian array. getBigEndian reads b[0] as the lowest
 * byte, and getLittleEndian writes the lowest byte into index 0, so each reverses the other.
 */
package com.dalrinex.m.util;

public class Endian {
	
	public static int getBigEndian(byte [] b)
	{
		int []rst = new int[4];
		for(int i=0; i<4; i++)
			rst[i] = (int)(b[3-i] & 0xFF);
		return ((rst[0]<<24)+(rst[1]<<16)+(rst[2]<<8)+(rst[3]<<0));
	}
	
	public static byte [] getLittleEndian(int i)
	{
		byte [] rst = new byte[4];
		rst[3] = (byte) ((i>>>24) & 0xFF);
		rst[2] = (byte) ((i>>>16) & 0xFF);
		rst[1] = (byte) ((i>>> 8) & 0xFF);
		rst[0] = (byte) ((i>>> 0) & 0xFF);
		return rst;
	}

}
