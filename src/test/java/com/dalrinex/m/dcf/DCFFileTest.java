package com.dalrinex.m.dcf;

import static org.junit.Assert.assertEquals;

import com.dalrinex.m.util.DataConvert;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DCFFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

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

	@Test
	public void settingHeaderOfProtectedFileKeepsItsContent() throws Exception {
		byte[] head = header();
		File file = tmp.newFile("report.docx");
		Files.write(file.toPath(), head);
		Files.write(file.toPath(), "body".getBytes(), StandardOpenOption.APPEND);

		DCFFile dcf = new DCFFile(file);
		DCFHeader h = dcf.getDCFHeader();
		h.setContentId("CID2");
		dcf.setDCFHeader(h);

		byte[] all = Files.readAllBytes(file.toPath());
		assertEquals(head.length + 4, all.length);
		assertEquals("body", new String(all, head.length, 4));
		assertEquals("CID2", new String(new DCFFile(file).getDCFHeader().getContentId()));
	}
}
