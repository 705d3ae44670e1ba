/*
 * Loads RSA keys and X.509 certificates from files or byte arrays, wraps private keys in
 * password-encrypted PKCS#8 form, and derives certificate subject key identifiers. The loaders
 * read a whole file into bytes with loadFile, parse them with the JCA factories, and print any
 * exception and return null, so callers must check results. decryptedPrivateKey reverses
 * encryptedPrivateKey when given the same password, salt and iteration count. getSubjectKeyID uses
 * the certificate's extension when present and otherwise hashes the RSA key bits with SHA-1, found
 * by a small DER walker.
 */
package com.dalrinex.m.crypto.asymmetric;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class KeyLoader {
	public static void main(String[] args) {
		
	}

	/**
	 * The salt and iteration count used are the caller's, not those in the structure's own
	 * parameters. The plaintext is then parsed as PKCS#8 RSA, and a wrong password usually fails
	 * padding in doFinal and yields null.
	 */
	public static PrivateKey decryptedPrivateKey(byte[] encryptedPrivateKeyInfo, char[] pw, byte[] salt, int iterCnt)
	{
		try {
			PBEKeySpec keySpec = new PBEKeySpec(pw);
			SecretKeyFactory kf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			SecretKey key = kf.generateSecret(keySpec);
			PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterCnt) ;

			AlgorithmParameters algParams = AlgorithmParameters.getInstance("PBEwithMD5andDES");
			Cipher cipher = Cipher.getInstance("PBEwithMD5andDES/CBC/PKCS5Padding");
			
			algParams.init(paramSpec);
			cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
			EncryptedPrivateKeyInfo encryptPrivateKeyInfo = new EncryptedPrivateKeyInfo(encryptedPrivateKeyInfo);
			byte[] keyBytes = cipher.doFinal(encryptPrivateKeyInfo.getEncryptedData());
			return loadPrivateKey(keyBytes);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static byte[] encryptedPrivateKey(PrivateKey key, char[] pw)
	{
		try {
			SecureRandom random = new SecureRandom();
			// The random 8-byte salt and the 10000 iterations reach the caller only inside the
			// encoded parameters of the returned EncryptedPrivateKeyInfo.
			byte[] salt = new byte[8];
			random.nextBytes(salt);
			return encryptedPrivateKey(key, pw, salt, 10000);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	public static byte[] encryptedPrivateKey(PrivateKey key, char[] pw, byte[] salt, int iterCnt)
	{
		try {
			PBEKeySpec keySpec = new PBEKeySpec(pw);
			SecretKeyFactory kf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			SecretKey pbeKey = kf.generateSecret(keySpec);
			PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterCnt) ;

			AlgorithmParameters algParam = AlgorithmParameters.getInstance("PBEwithMD5andDES");
			Cipher cipher = Cipher.getInstance("PBEwithMD5andDES/CBC/PKCS5Padding");
			algParam.init(paramSpec);
			cipher.init(Cipher.ENCRYPT_MODE, pbeKey, paramSpec);
			// getEncoded on an RSA private key gives its PKCS#8 bytes, so decrypting this
			// ciphertext yields valid loadPrivateKey input.
			byte[] encryptedKeyBytes = cipher.doFinal(key.getEncoded());
			// algParam carries the algorithm, salt and iteration count into the DER structure.
			EncryptedPrivateKeyInfo encryptedPrivateKeyInfo = new EncryptedPrivateKeyInfo(algParam, encryptedKeyBytes);
			byte[] encryptedPrivateKeyInfoBytes = encryptedPrivateKeyInfo.getEncoded();
			return encryptedPrivateKeyInfoBytes;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	public static byte[] getSubjectKeyID(byte[] cert) throws NoSuchAlgorithmException
    {
		return getSubjectKeyID(loadCertificate(cert));
    }
	
	public static X509Certificate loadCertificate(byte[] cert)
	{
		X509Certificate x = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(cert);
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			// The X.509 CertificateFactory accepts both DER and PEM text; input it rejects leaves
			// x null.
			x = (X509Certificate) certFactory.generateCertificate(in);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return x;
	}

	public static byte[] loadFile(String filename)
	{
		return loadFile(new File(filename));
	}

	public static PrivateKey loadPrivateKey(byte[] data)
	{
		PrivateKey key = null;
		try{
			// Expects unencrypted PKCS#8 DER; PEM text or a bare PKCS#1 RSAPrivateKey fails here
			// and null is returned.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(data);
			KeyFactory factory = KeyFactory.getInstance("RSA");
			key = factory.generatePrivate(keySpec);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return key;
	}
	
	public static PublicKey loadPublicKey(byte[] data)
	{
		PublicKey key = null;
		try{
			// The key is taken from a full X.509 certificate, so a bare SubjectPublicKeyInfo
			// encoding is not accepted.
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			java.security.cert.Certificate cert = cf.generateCertificate(in);
			key = cert.getPublicKey();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return key;
	}
	
	/**
	 * Certificate에서 SubjectKeyId 값을 가져옵니다.<br>
	 * X.509 SKI Extension이 존재하지 않으면<br>
	 * 공개키 인코딩의 Sha-1 hash값을 사용하도록 합니다.<br>
	 * 
	 * @param cert
	 * @return SubjectKeyId
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] getSubjectKeyID( X509Certificate cert ) throws NoSuchAlgorithmException
	{
		byte[] keyid = null;
		final String OID_SubjectKeyID = "2.5.29.14";	// subject key identifier extension
		byte[] extensionValue = cert.getExtensionValue(OID_SubjectKeyID);
		if( extensionValue == null )
		{
			PublicKey keyToCheck = cert.getPublicKey();
			byte[] pk = keyToCheck.getEncoded();

			MessageDigest alg = MessageDigest.getInstance("SHA1");
			// A key of any other algorithm throws NoSuchAlgorithmException instead of returning an
			// id.
			if( keyToCheck.getAlgorithm().equals("RSA"))
			{
				// skip the encoding header up to the key bits
				int off = derHeaderLength(pk, 0);
				// For a 2048-bit key encoded as 30 82 01 22 | 30 0d ..., off starts at 4 past the
				// outer SEQUENCE header, then skips the whole AlgorithmIdentifier (2 + 13) to
				// reach 19.
				off += derHeaderLength(pk, off) + derContentLength(pk, off);
				// Skips the BIT STRING header (03 82 01 0f, 4 bytes) plus its unused-bits byte, so
				// off = 24 and the last 270 bytes, the RSAPublicKey DER, are hashed.
				off += derHeaderLength(pk, off) + 1;
				alg.update(pk, off, pk.length-off);
			}else{
				throw new NoSuchAlgorithmException("Unsupported public key algorithm");
			}
			keyid = alg.digest();
		}else{
			// The extension value is an OCTET STRING wrapping the key id's own OCTET STRING; with
			// short-form lengths each wrapper takes 2 bytes, so 24 bytes leave a 20-byte id.
			keyid = new byte[extensionValue.length - 4];
			System.arraycopy(extensionValue, 4, keyid, 0, extensionValue.length - 4);
		}
		return keyid;
	}
	
	private static int derHeaderLength(byte[] der, int off)
	{
		// The length octet at off+1 is the length itself below 0x80 (2-byte header); otherwise its
		// low 7 bits count the length bytes that follow, e.g. 0x82 gives a 4-byte header.
		int len = der[off+1] & 0xff;
		return (len & 0x80) == 0 ? 2 : 2 + (len & 0x7f);
	}

	private static int derContentLength(byte[] der, int off)
	{
		int len = der[off+1] & 0xff;
		if( (len & 0x80) == 0 )
			return len;
		int value = 0;
		// Long-form lengths are assembled big-endian, e.g. 82 01 0f gives 0x010f = 271.
		for( int i = 0; i < (len & 0x7f); i++ )
			value = (value << 8) | (der[off+2+i] & 0xff);
		return value;
	}
	
	public static byte[] loadFile(File file)
	{
		// A missing file has length 0, so an empty buffer is made before the open fails and null
		// is returned.
		byte[] keyBytes = new byte[(int)file.length()];
		try
		{
			FileInputStream in = new FileInputStream(file);
			try {
				in.read(keyBytes);
			} finally {
				// Closing in finally still happens when read throws; that exception is then caught
				// below and turned into null.
				in.close();
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return keyBytes;
	}

	public static PrivateKey loadPrivateKey(String filename)
	{
		// A null from loadFile makes the parser throw inside its catch-all, so the result is null
		// as well.
		return loadPrivateKey(loadFile(filename));
	}

	public static PrivateKey loadPrivateKey(File keyfile)
	{
		return loadPrivateKey(loadFile(keyfile));
	}
	
	public static PublicKey loadPublicKey(String filename)
	{
		// A failed read gives null here too, for the same reason as the private-key loaders.
		return loadPublicKey(loadFile(filename));
	}

	public static PublicKey loadPublicKey(File keyfile)
	{
		return loadPublicKey(loadFile(keyfile));
	}
}
