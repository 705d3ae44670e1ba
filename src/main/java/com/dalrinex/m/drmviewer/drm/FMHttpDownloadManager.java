/*
 * Streams a file over HTTP through URLConnection, asking for a byte range so a download can resume
 * from lastDownloadOffset. open stores the URL and connects. read and readFully then pull bytes
 * and advance lastDownloadOffset, and seek closes the stream and reconnects from a new offset.
 * Each connection works out from the response headers whether the server honoured the range, the
 * total size and a file name. An optional login query string is appended to the URL on every
 * connection.
 */
package com.dalrinex.m.drmviewer.drm;

import android.util.Log;

import app.text.StringHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Http 다운로드 매니저
 */
public class FMHttpDownloadManager {
	/**
	 * Target URL as passed to open. The login query is appended only when a connection is made.
	 */
	public String URL;
	public int timeOut = DEFAULT_TIMEOUT;
	public static final int DEFAULT_TIMEOUT	= 30 * 1000;
	public long totalURLFileSize = 0;
	public URLConnection urlConnection = null;
	public InputStream inputStream = null;
	/**
	 * Offset of the next byte to fetch. It feeds the Range header and grows with each successful
	 * read.
	 */
	public long lastDownloadOffset = 0;
	public boolean mIsSeekable = true;
	public String mLoginInfoQuery = null;
	public String mFilename;
	
	private boolean connectionAndInputStream() throws IOException {
		String decodedURL = this.urlDecoding(URL);
		String mergeURL = null;
		
		if(mLoginInfoQuery != null)	{
			mergeURL = StringHelper.startBuilder(URL).append(mLoginInfoQuery).toString();
		}
		else
			mergeURL = URL;
		java.net.URL url = null;
		// When decoding changes nothing, the URL is taken as not yet encoded and its path is
		// percent-encoded here; an already-encoded URL is used as it stands. For example, /docs/my
		// file.pdf becomes /docs/my%20file.pdf, and any query after ? is left untouched.
		if(decodedURL.equalsIgnoreCase(URL)) {
			java.net.URL mURL = new java.net.URL(mergeURL);
			String originHost = mURL.getHost();
			int originPort = mURL.getPort();
			String originFile = null;
			
			int index = -1;
			
			if(mURL.getFile().contains("http://")) {
				originFile = mURL.getFile();
			}
			else {
				index = mURL.getFile().indexOf('?');
				// ' +' 과 / 는 이렇게 하지 않으면 인코딩 되고 난 뒤 디코딩처럼 나온다.
				if(index < 0)
					originFile = URLEncoder.encode(mURL.getFile(), "UTF-8").replace("+", "%20").replace("%2F", "/");
				else
					originFile = URLEncoder.encode(mURL.getFile().substring(0, index), "UTF-8").replace("+", "%20").replace("%2F", "/") + mURL.getFile().substring(index, mURL.getFile().length());
			}
			String protocol = mURL.getProtocol();
			url = new java.net.URL(protocol, originHost, originPort, originFile);			
		} else {
			url = new java.net.URL(mergeURL);
		}
		Log.i("URL", StringHelper.startBuilder("Connection URL : ").append(URL).toString());
		urlConnection = url.openConnection();
		urlConnection.setUseCaches(false);
		mIsSeekable = true;
		// resume from the last downloaded offset
		urlConnection.setRequestProperty("Range", StringHelper.startBuilder("bytes=").append(String.valueOf(this.lastDownloadOffset)).append("-").toString());
		urlConnection.setConnectTimeout(timeOut);
		urlConnection.setReadTimeout(timeOut);
		urlConnection.connect();
		Log.i("type","content type : " + urlConnection.getContentType());
		// Without a Content-Range header the server sent the whole file, so the offset restarts at
		// 0 and the download is marked not seekable.
		if(urlConnection.getHeaderField("content-range")== null) {
			this.lastDownloadOffset = 0;
			mIsSeekable = false;
		}
		// This is -1 when the length is unknown. For a partial response the offset is added to the
		// remaining length: a 5000-byte file resumed at 1000 gives 5000.
		int contentLength = urlConnection.getContentLength();
		this.totalURLFileSize = contentLength < 0 ? contentLength : this.lastDownloadOffset + contentLength;
		// 파일명을 제대로 찾을 수 없을 때 URL에서 가져오도록 하였다.
		String contentDisposition = urlConnection.getHeaderField("content-disposition");
		if(contentDisposition != null && contentDisposition.contains("filename")) {
			// Takes the text after filename=, skipping an opening quote and stopping at a quote or
			// semicolon: attachment; filename="a b.pdf" yields a b.pdf.
			Matcher filenameMatcher = Pattern.compile("filename=\"?(.[^\"^;]*)").matcher(contentDisposition);
			if(filenameMatcher.find()) {
				mFilename = this.urlDecoding(filenameMatcher.group(1));
			}
		}
		if(mFilename == null) {
			String[] nameparts = this.urlDecoding(URL).split("/");
			mFilename = this.urlDecoding(nameparts[nameparts.length - 1 ]);
		}
		
		this.inputStream = urlConnection.getInputStream();
		return mIsSeekable;
	}
	/**
	 * Zeroes the buffer, then fills it until it is full or the stream ends, so unused tail bytes
	 * read as 0. Returns -1 only when the stream was already at its end.
	 */
	private int download(byte[] fillBuffer) throws IOException {
		int totalRead = 0;
		int bytesRead;
		int bufferSize = fillBuffer.length;
		Arrays.fill(fillBuffer, (byte)0);

		while ((bytesRead = inputStream.read(fillBuffer, totalRead, bufferSize-totalRead)) > 0) {
			if(totalRead < bufferSize)
				totalRead += bytesRead;
		}
		// end of stream with nothing read
		if (bytesRead == -1 && totalRead == 0) {
			return bytesRead;
		}
		lastDownloadOffset += totalRead;
		return totalRead;
	}
	public void close() throws IOException {
		try{
			if(inputStream != null)
				inputStream.close();
			inputStream = null;
		} catch(Exception e) {
			inputStream = null;
			Log.e("http", "DO NOTHING");
		}
	}
	public long getDownloadSize() {
		return lastDownloadOffset;
	}
	public String getFilename()	{
		return mFilename;
	}
	public long getSize() {
		return totalURLFileSize;
	}
	/**
	 * With an unknown length totalURLFileSize is -1, so this stays false.
	 */
	public boolean isCompleted() {
		return (totalURLFileSize == lastDownloadOffset);
	}
	public boolean isEnableInputStream() {
		return inputStream == null ? true : false;
	}
	public void open(String url) throws IOException {
		this.URL = url;
		mIsSeekable = true;
		connectionAndInputStream();
	}
	/**
	 * Returns whatever a single read gives, which may be fewer bytes than the buffer holds. The
	 * offset advances only by the bytes actually read.
	 */
	public int read(byte[] fillBuffer) throws IOException {
		int readSize = -1;
		try{
			readSize = this.inputStream.read(fillBuffer);
			if(readSize > 0)
				this.lastDownloadOffset += readSize;
		} catch(IOException e1) {
			// An IOException whose message starts with Expected a hex chunk size is treated as end
			// of stream and returns -1, and any other IOException is rethrown. Other exceptions
			// are logged and -1 is returned.
			if(e1.getMessage() == null)
				throw e1;
			else if(e1.getMessage().startsWith("Expected a hex chunk size"))
				return -1;
			else
				throw e1;
		} catch(Exception e) {
			Log.i("http File", StringHelper.startBuilder("error message : ").append(e.getMessage()).toString());
		}
		return readSize;
	}
	public int readFully(byte[] fillBuffer) throws IOException {
		return this.download(fillBuffer);
	}
	/**
	 * Sets the offset before reconnecting so the new Range header starts there. Returns false when
	 * the server ignored the range; the offset has then been reset to 0 and the stream starts at
	 * the first byte of the file.
	 */
	public boolean seek(long offset) throws IOException {
		this.lastDownloadOffset = offset;
		if(this.inputStream != null)
			this.inputStream.close();
		return connectionAndInputStream();	
	}
	public void setLoginInfoQuery(String loginInfo) {
		mLoginInfoQuery = loginInfo;
	}
	public void setTimeOut(int timeout) {
		timeOut = timeout;
	}
	/**
	 * Falls back when decode throws IllegalArgumentException, as on a stray %. Encoding first
	 * turns 100% into 100%25, so decoding gives back the input unchanged.
	 */
	public String urlDecoding(String url) throws UnsupportedEncodingException {
		String decodedURL;
		try{
			decodedURL = java.net.URLDecoder.decode(url, "UTF-8");
		} catch(IllegalArgumentException e) {
			decodedURL = java.net.URLDecoder.decode(java.net.URLEncoder.encode(url, "UTF-8"), "UTF-8");
		}
		return decodedURL;
	}

}
