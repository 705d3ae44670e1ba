package com.dalrinex.m.dcf;

import com.dalrinex.m.util.DataConvert;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * DCF 파일을 다루기 위한 클래스
 */

public class DCFFile {
	
	public File 	mFile = null;	// DRM 파일
	public DCFHeader mDcfHeader = null;	// DRM 파일의 헤더
	public int mContentStartPos = 0;

	public final static byte[] SIGNATURE_TYPE = { (byte)0x66, (byte) 0x6d, (byte) 0x64, (byte) 0x72 };	// 시그니처 타입

	
	public DCFFile(String fileName)
	{
		mFile = new File(fileName);
	}
	
	public DCFFile(File file)
	{
		mFile = file;
	}
	
	/**
	 * 파일의 절대 경로를 반환한다.
	 * @return
	 */
	public String getAbsoluteFileName()
	{
		return mFile.getAbsolutePath();
	}
	
	/**
	 * DCF 헤더를 반환한다.
	 * @return
	 * @throws FileInitializeException 파일이 초기화 되지 않은 경우
	 * @throws FileNotExistsException 파일이 존재하지 않는 경우
	 * @throws NotDRMFileException 암호화된 파일이 아닌 경우
	 * @throws IOException
	 */
	public final DCFHeader getDCFHeader() throws FileInitializeException, FileNotExistsException, NotDRMFileException, IOException
	{
		byte[] readBuf = new byte[10];
		byte[] signatureType = new byte[4];
		
		if (mFile == null)
			throw new FileInitializeException("Not initialize file handle");
		
		if (mFile.exists() == false)
			throw new FileNotExistsException("Not found");

		FileInputStream 	fin = new FileInputStream(mFile);
		BufferedInputStream bin = new BufferedInputStream(fin);

		if (bin.read(readBuf) != 10)
		{
			bin.close();
			throw new NotDRMFileException("This file is not DRM file");
		}

		System.arraycopy(readBuf, 0, signatureType, 0, 4);
		if (Arrays.equals(DCFFile.SIGNATURE_TYPE, signatureType) == false)
		{
			bin.close();
			throw new NotDRMFileException("This file is not DRM file");
		}

		if (readBuf[4] != 0x02)
		{
			bin.close();
			throw new NotDRMFileException("This is unsupported version");
		}

		int headerLength = DataConvert.byteToInt(readBuf, 5, 32);
		if (headerLength < readBuf.length || headerLength > mFile.length())
		{
			bin.close();
			throw new NotDRMFileException("This file is not DRM file");
		}
		byte[] headerBuf = new byte[headerLength];

		System.arraycopy(readBuf, 0, headerBuf, 0, readBuf.length);
		try
		{
			if (bin.read(headerBuf, readBuf.length, headerLength - readBuf.length) <= 0)
			{
				throw new NotDRMFileException("This file is not DRM file");
			}

			mDcfHeader = new DCFHeader(headerBuf);
		}
		finally
		{
			bin.close();
		}
		mContentStartPos = headerLength;
		
		return mDcfHeader;
	}
	
	/** 
	 * 파일의 이름을 반환한다.
	 *
	 * @return
	 */
	public String getFileName()
	{
		return mFile.getName();
	}
	
	/**
	 * DCF 헤더를 설정한다.
	 * @param header
	 * @throws FileInitializeException
	 * @throws HeaderLenMissmatchException
	 * @throws IOException
	 */
	public final void setDCFHeader(DCFHeader header) throws FileInitializeException, HeaderLenMissmatchException, IOException
	{
		if ((mContentStartPos != 0) && (header.getHeaderLength() != mContentStartPos))
			throw new HeaderLenMissmatchException("Header length mismatched");

		if (mFile == null)
			throw new FileInitializeException("Not initialize file handle");

		// The header is written over the start of the file; the content after it is kept.
		RandomAccessFile raf = new RandomAccessFile(mFile, "rw");

		try
		{
			raf.write(header.encode());
		}
		finally
		{
			raf.close();
		}

		mDcfHeader = header;
	}

	public final void moveContent(int emptyLen)
	{
		return;
	}

	/**
	 * 스트림에서 데이터를 읽어 DCF 헤더를 구성한다.
	 *
	 * @param stream
	 * @return
	 * @throws NotDRMFileException 암호화된 파일이 아닌 경우
	 * @throws IOException
	 */
	public static final DCFHeader getDCFHeader(InputStream  stream) throws NotDRMFileException, IOException
	{
		byte[] readBuf = new byte[10];
		byte[] signatureType = new byte[4];

		if (stream.read(readBuf) != 10)
			throw new NotDRMFileException("This file is not DRM file");

		System.arraycopy(readBuf, 0, signatureType, 0, 4);
		if (Arrays.equals(SIGNATURE_TYPE, signatureType) == false)
			throw new NotDRMFileException("This file is not DRM file");
		
		if (readBuf[4] != 0x02)
			throw new NotDRMFileException("This is unsupported version");

		int headerLength = DataConvert.byteToInt(readBuf, 5, 32);
		if (headerLength < readBuf.length)
			throw new NotDRMFileException("This file is not DRM file");
		byte[] headerBuf = new byte[headerLength];

		System.arraycopy(readBuf, 0, headerBuf, 0, readBuf.length);
		if (stream.read(headerBuf, readBuf.length, headerLength - readBuf.length) <= 0)
			throw new NotDRMFileException("This file is not DRM file");

		return new DCFHeader(headerBuf);
	}
}
