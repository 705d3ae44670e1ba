/*
 * Encrypts with an RSA public key and decrypts with an RSA private key using RSA/ECB/PKCS1Padding,
 * all through static methods. Each overload taking a file name, File or byte array first gets its
 * key from KeyLoader and then hands off to the overload taking the key itself. Public keys come
 * from an X.509 certificate and private keys from PKCS#8 bytes. A failure in getInstance, init or
 * doFinal is printed and returned as null rather than thrown.
 */
package com.dalrinex.m.crypto.asymmetric;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AsymmetricCipher {
	public static void main(String[] args) {
		String testData = new String("test message!!");
		
		// args[0] names a certificate file and args[1] a PKCS#8 private key file, so "success" is
		// printed only when the two keys form a pair and decryption restores the same text.
		byte[] encData = encrypt(args[0], testData.getBytes());
		byte[] decData = decrypt(args[1], encData);
		
		if ( testData.equals(new String(decData)) )
			System.out.println("encrypt/decrypt success.");
		else
			System.out.println("encrypt/decrypt fail.");
	}
    
    public static byte[] encrypt(PublicKey key, byte[] data)
    {
        Cipher cipher = null;

        try
        {
        	// With PKCS#1 v1.5 padding the input can be at most the modulus length minus 11 bytes,
        	// e.g. 245 bytes for a 2048-bit key; longer data makes doFinal throw
        	// IllegalBlockSizeException, which comes back as null.
        	cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
            return null;
        }

        try
        {
        	cipher.init(Cipher.ENCRYPT_MODE, key);
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
            return null;
        }

        try
        {
        	return cipher.doFinal(data);
        }
        catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
        }
        catch (BadPaddingException e)
        {
            e.printStackTrace();
        }
    	// Reached only when doFinal threw, so padding and block-size errors give the same null as
    	// setup failures.
    	return null;
    }

    public static byte[] encrypt(String filename, byte[] data)
    {
    	PublicKey key = KeyLoader.loadPublicKey(filename);
    	// KeyLoader returns null when the file cannot be read or is not an X.509 certificate, and
    	// that null is passed on unchecked.
    	return encrypt(key, data);
    }

    public static byte[] encrypt(File keyfile, byte[] data)
    {
    	PublicKey key = KeyLoader.loadPublicKey(keyfile);
    	return encrypt(key, data);
    }
    
    public static byte[] encrypt(byte[] keyData, byte[] data)
    {
    	PublicKey key = KeyLoader.loadPublicKey(keyData);
    	return encrypt(key, data);
    }
    
    /**
     * The input must be one whole modulus-sized block, e.g. 256 bytes for a 2048-bit key; a wrong
     * key or altered data usually shows up as BadPaddingException and a null result.
     */
    public static byte[] decrypt(PrivateKey key, byte[] data)
    {
        Cipher cipher = null;

        try
        {
        	cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
            return null;
        }

        try
        {
        	cipher.init(Cipher.DECRYPT_MODE, key);
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
            return null;
        }

        try
        {
        	return cipher.doFinal(data);
        }
        catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
        }
        catch (BadPaddingException e)
        {
            e.printStackTrace();
        }
    	return null;
    }

    public static byte[] decrypt(String filename, byte[] data)
    {
    	// The file must hold unencrypted PKCS#8 DER bytes, since KeyLoader.loadPrivateKey parses
    	// nothing else.
    	PrivateKey key = KeyLoader.loadPrivateKey(filename);
    	return decrypt(key, data);
    }

    public static byte[] decrypt(File keyfile, byte[] data)
    {
    	PrivateKey key = KeyLoader.loadPrivateKey(keyfile);
    	return decrypt(key, data);
    }
    
    public static byte[] decrypt(byte[] keyData, byte[] data)
    {
    	PrivateKey key = KeyLoader.loadPrivateKey(keyData);
    	return decrypt(key, data);
    }
}
