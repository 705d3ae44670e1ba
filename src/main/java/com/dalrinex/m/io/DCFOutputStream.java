/*
 * Encrypts written bytes by forwarding each call to a javax.crypto CipherOutputStream over the
 * given stream and cipher, without itself being an OutputStream. The header constructor writes the
 * encoded DCF header straight to the underlying stream before wrapping it, so the header goes out
 * unencrypted ahead of the ciphertext.
 */
package com.dalrinex.m.io;

import com.dalrinex.m.dcf.DCFHeader;

import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

public class DCFOutputStream{
	
	public CipherOutputStream cos = null;	
	
	public DCFOutputStream (OutputStream out,Cipher c) {				
		cos = new CipherOutputStream(out,c);
	}
			
	
	public DCFOutputStream (DCFHeader header, OutputStream out,Cipher c) throws IOException {
		out.write(header.encode());
		cos = new CipherOutputStream(out,c);
		
	}
	

	public void close() throws IOException {
		// Finishes the cipher, writing any final block, and closes the underlying stream.
		cos.close();
	}
	
	public void flush() throws IOException {
		cos.flush();
	}
	

	
	public void write(int abyte) throws IOException {
		cos.write(abyte);
	}
	
	public void write(byte[] buffer, int offset,int length) throws IOException {
		cos.write(buffer, offset, length);
		
	}
		
	public void write(byte[] buffer) throws IOException {
		write(buffer, 0, buffer.length);
		
	}

}
