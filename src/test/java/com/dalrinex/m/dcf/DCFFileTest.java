package com.dalrinex.m.dcf;

import static org.junit.Assert.assertEquals;

import com.dalrinex.m.util.DataConvert;

import java.util.Arrays;

import org.junit.Test;

public class DCFFileTest {
	static byte[] header() {
		DCFHeader h = new DCFHeader();
		h.mKeyID = new byte[20];
		h.mEncryptedKey = new byte[128];
		h.mIv = new byte[16];
		h.mDomainCode = h.mSubDomainCode = "dalrinex".getBytes();
		h.mContentId = "CID1".getBytes();
		h.mContentName = "report.docx";
		h.mContentLength = 4;
		return h.encode();
	}

	/** a header read in pieces is decoded, and a damaged length field allocates no more than the bytes that came */
	@Test
	public void headerArrivingInPiecesIsDecoded() throws Exception {
		byte[] head = header();
		DCFHeader h = new DCFHeader();
		assertEquals(-1, h.decodeAvailable(head, 0, 5));
		assertEquals(head.length - 20, h.decodeAvailable(head, 5, 15));
		assertEquals(0, h.decodeAvailable(head, 20, head.length - 20));
		assertEquals("report.docx", h.getContentName());

		byte[] damaged = Arrays.copyOf(head, 40);
		DataConvert.intToByte(Integer.MAX_VALUE, damaged, 5, 32);
		assertEquals(Integer.MAX_VALUE - 40, new DCFHeader().decodeAvailable(damaged, 0, 40));
	}
}
