package com.dalrinex.m.crypto.asymmetric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.KeyPairGenerator;
import java.security.PrivateKey;

import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.spec.PBEParameterSpec;

import org.junit.Test;

public class KeyLoaderTest {
	/** The default protection derives its key in many rounds; the key reads back, as one protected in 5 rounds still does. */
	@Test
	public void defaultProtectionDerivesTheKeyInManyRounds() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		PrivateKey key = g.generateKeyPair().getPrivate();
		char[] pw = "secret".toCharArray();

		byte[] stored = KeyLoader.encryptedPrivateKey(key, pw);
		PBEParameterSpec spec = new EncryptedPrivateKeyInfo(stored).getAlgParameters().getParameterSpec(PBEParameterSpec.class);
		assertTrue(spec.getIterationCount() >= 1000);
		assertEquals(key, KeyLoader.decryptedPrivateKey(stored, pw, spec.getSalt(), spec.getIterationCount()));
		byte[] salt = new byte[8];
		assertEquals(key, KeyLoader.decryptedPrivateKey(KeyLoader.encryptedPrivateKey(key, pw, salt, 5), pw, salt, 5));
	}
}
