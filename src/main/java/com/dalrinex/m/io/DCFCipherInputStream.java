/*
 * Adapts a javax.crypto CipherInputStream to a plain InputStream. The constructor wraps the source
 * and cipher once, and every override forwards to that wrapper, so reads return the source's bytes
 * after they pass through the cipher.
 */
package com.dalrinex.m.io;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class DCFCipherInputStream extends InputStream {
		
	public CipherInputStream cis = null;	
	
	public DCFCipherInputStream (InputStream in, Cipher cipher) {
		cis = new CipherInputStream(in,cipher);		
	}
	@Override
	public int available() throws IOException {
		return cis.available();
	}
	
	@Override
	public void close() throws IOException {
		// Closing the wrapper also closes the source stream.
		cis.close();
	}
	
	@Override
	public boolean markSupported() {
		return cis.markSupported();
	}
	
	@Override
	public int read() throws IOException {		
		return cis.read();
	}
	
	@Override
	public int read(byte[] buffer, int offset,int length) throws IOException {
		return cis.read(buffer,offset, length);
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return cis.read(buffer);
	}
	@Override
	public long skip(long length) throws IOException {
		
		return cis.skip(length);
	}
	public static void main(String[] args) {

	}
}
