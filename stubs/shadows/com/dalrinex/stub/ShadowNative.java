package com.dalrinex.stub;

import com.dalrinex.m.Native;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Replacement of the native library dalrinex_mdrm behind com.dalrinex.m.Native (a Robolectric shadow): SHA-1,
 * device id, the obfuscation pair, X.509 certificates, key protection, the header parser and the streams over
 * files in this replacement's own protected format (see Mdrm), rights and the policy signature check.
 */
@Implements(Native.class)
public class ShadowNative {
	static final AtomicLong NEXT = new AtomicLong(1);
	static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();

	static long put(Object o) {
		long h = NEXT.getAndIncrement();
		HANDLES.put(h, o);
		return h;
	}

	static <T> T get(long h, Class<T> type) {
		Object o = HANDLES.get(h);
		return type.isInstance(o) ? type.cast(o) : null;
	}

	static long fail(int code) {
		Native.mErrorCode = code;
		return -1;
	}

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static byte[] sha1(byte[] data, long length) {
		return Mdrm.sha(Arrays.copyOf(data, (int) length), "SHA-1");
	}

	@Implementation
	protected static byte[] generateDeviceID(byte[] deviceInfo) {
		return Mdrm.sha(deviceInfo, "SHA-1");
	}

	@Implementation
	protected static byte[] encodeObfuscate(byte[] data) {
		return Mdrm.obfuscate(data);
	}

	@Implementation
	protected static byte[] decodeObfuscate(byte[] data) {
		return Mdrm.deobfuscate(data);
	}

	// ---- certificates
	static X509Certificate x509(byte[] der) {
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
		} catch (Exception e) {
			return null;
		}
	}

	@Implementation
	protected static long decodeCertificate(byte[] asCert, byte[] key) {
		X509Certificate c = x509(Mdrm.unprotect(asCert, key));
		return c == null ? fail(Native.MDRM_ERR_ARGUMENT_INVALID) : put(c);
	}

	@Implementation
	protected static long decodePlainCertificate(byte[] asCert) {
		X509Certificate c = x509(asCert);
		return c == null ? fail(Native.MDRM_ERR_ARGUMENT_INVALID) : put(c);
	}

	@Implementation
	protected static int verifyCertificate(long plainCert, long rootCert) {
		try {
			get(plainCert, X509Certificate.class).verify(get(rootCert, X509Certificate.class).getPublicKey());
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/** &lt;0 not yet valid, 0 valid, 1 expires within the window (ms), 2 expired */
	@Implementation
	protected static int checkValidityCertificate(long plainCert, long window) {
		X509Certificate c = get(plainCert, X509Certificate.class);
		long now = System.currentTimeMillis();
		if (now < c.getNotBefore().getTime()) return -1;
		if (now > c.getNotAfter().getTime()) return 2;
		return now + window > c.getNotAfter().getTime() ? 1 : 0;
	}

	@Implementation
	protected static byte[] protectCertificate(byte[] asCert, byte[] pass) {
		return Mdrm.protect(asCert, pass);
	}

	@Implementation
	protected static byte[] getSubjectKeyId(long plainCert) {
		return Mdrm.sha(get(plainCert, X509Certificate.class).getPublicKey().getEncoded(), "SHA-1");
	}

	@Implementation
	protected static long getNotBeforeOfCertificate(long plainCert) {
		return get(plainCert, X509Certificate.class).getNotBefore().getTime();
	}

	@Implementation
	protected static long getNotAfterOfCertificate(long plainCert) {
		return get(plainCert, X509Certificate.class).getNotAfter().getTime();
	}

	@Implementation
	protected static void releaseCertificate(long plainCert) {
		HANDLES.remove(plainCert);
	}

	@Implementation
	protected static byte[] getEncoded(long plainCert) {
		try {
			return get(plainCert, X509Certificate.class).getEncoded();
		} catch (Exception e) {
			return null;
		}
	}

	/** key-store file id of a certificate: SHA-1 of its DER */
	@Implementation
	protected static byte[] getDigest(long h) {
		return Mdrm.sha(getEncoded(h), "SHA-1");
	}

	/** the server sends the PKCS#8 key protected with the client's random password; keep it under the device secret */
	@Implementation
	protected static byte[] protectPrivateKey(byte[] asPrivateKey, byte[] secret, byte[] asIV, String asPassword) {
		byte[] key = Mdrm.unprotect(asPrivateKey, asPassword.getBytes(StandardCharsets.US_ASCII));
		if (key == null) {
			Native.mErrorCode = Native.MDRM_ERR_ARGUMENT_INVALID;
			return null;
		}
		return Mdrm.protect(key, secret);
	}

	// ---- header
	static class Header {
		byte[] bytes;
		Document doc;
		int type;
	}

	static long decodeHeader(byte[] b, int off, int len) {
		int hl = Mdrm.headerLength(b, off, len);
		if (hl < Mdrm.PREFIX || hl > len) return fail(Native.MDRM_ERR_NO_DRM_FILE_FORMAT);
		try {
			Header h = new Header();
			h.bytes = Arrays.copyOfRange(b, off, off + hl);
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			h.doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(h.bytes, Mdrm.PREFIX, hl - Mdrm.PREFIX));
			h.type = Integer.parseInt(h.doc.getDocumentElement().getAttribute("type"));
			return put(h);
		} catch (Exception e) {
			return fail(Native.MDRM_ERR_NO_DRM_FILE_FORMAT);
		}
	}

	static byte[] readHead(String path) throws IOException {
		try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
			byte[] p = new byte[(int) Math.min(f.length(), Mdrm.PREFIX)];
			f.readFully(p);
			int hl = Mdrm.headerLength(p, 0, p.length);
			if (hl < Mdrm.PREFIX || hl > f.length()) return p;
			byte[] all = new byte[hl];
			f.seek(0);
			f.readFully(all);
			return all;
		}
	}

	@Implementation
	protected static long decodeDRMHeader(String path) {
		try {
			byte[] b = readHead(path);
			return decodeHeader(b, 0, b.length);
		} catch (IOException e) {
			return fail(Native.MDRM_ERR_FILE_OPEN_FAIL);
		}
	}

	@Implementation
	protected static long decodeBytesDRMHeader(byte[] data, int offset, int length) {
		return decodeHeader(data, offset, length);
	}

	@Implementation
	protected static long decodeBytesDRMHeaderByMemoryHandle(long handle, int offset, int length) {
		return decodeHeader(get(handle, byte[].class), offset, length);
	}

	@Implementation
	protected static int getDRMHeaderLength(long h) {
		return get(h, Header.class).bytes.length;
	}

	@Implementation
	protected static int getDRMHeaderLength(byte[] data, int offset, int length) {
		return Mdrm.headerLength(data, offset, length);
	}

	@Implementation
	protected static int getDRMHeaderLengthByMemoryHandle(long handle, int offset, int length) {
		return Mdrm.headerLength(get(handle, byte[].class), offset, length);
	}

	@Implementation
	protected static int getDRMHeaderType(long h) {
		return get(h, Header.class).type;
	}

	@Implementation
	protected static byte[] getDRMHeaderMD(long h) {
		return Mdrm.sha(get(h, Header.class).bytes, "SHA-1");
	}

	@Implementation
	protected static int isFED5(long h) {
		return 0;
	}

	/** paths are relative to the header's root; positions are 0-based; attribute values are unquoted */
	static Node find(long h, String path) {
		try {
			String xp = path.replaceAll("\\[@(\\w+)=([^\\]']*)\\]", "[@$1='$2']");
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\[(\\d+)\\]").matcher(xp);
			StringBuffer sb = new StringBuffer();
			while (m.find()) m.appendReplacement(sb, "[" + (Integer.parseInt(m.group(1)) + 1) + "]");
			m.appendTail(sb);
			return (Node) XPathFactory.newInstance().newXPath().evaluate(sb.toString(),
					get(h, Header.class).doc.getDocumentElement(), XPathConstants.NODE);
		} catch (Exception e) {
			return null;
		}
	}

	@Implementation
	protected static String getDRMHeaderValue(long h, String element, String attribute) {
		Node n = find(h, element);
		if (n == null) return null;
		return attribute == null ? n.getTextContent().trim() : ((Element) n).getAttribute(attribute);
	}

	@Implementation
	protected static String getDRMHeaderList(long h, String element, String attribute) {
		return getDRMHeaderValue(h, element, attribute);
	}

	@Implementation
	protected static String getAddRightXml(long h, String element) {
		Node n = find(h, element);
		if (n == null) return null;
		try {
			StringWriter w = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(n), new StreamResult(w));
			return w.toString();
		} catch (Exception e) {
			return null;
		}
	}

	@Implementation
	protected static void releaseDRMHeader(long h) {
		HANDLES.remove(h);
	}

	// ---- licences, rights and policy
	static class Rights {
		long mask;
	}

	/** the licence's signature over its signed part, by the licence certificate; null when it fails */
	static Document checkLicence(byte[] licXml, byte[] tbs, byte[] licCert, byte[] secret) {
		try {
			X509Certificate cert = x509(Mdrm.unprotect(licCert, secret));
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(licXml));
			String value = ((Element) doc.getElementsByTagName("SIGNATURE").item(0)).getElementsByTagName("VALUE").item(0).getTextContent().trim();
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initVerify(cert.getPublicKey());
			s.update(tbs);
			return s.verify(Base64.getMimeDecoder().decode(value)) ? doc : null;
		} catch (Exception e) {
			return null;
		}
	}

	@Implementation
	protected static long loadRights(byte[] licXml, byte[] tbs, byte[] licCert, byte[] secret) {
		Document doc = checkLicence(licXml, tbs, licCert, secret);
		if (doc == null) return fail(Native.MDRM_ERR_ARGUMENT_INVALID);
		Rights r = new Rights();
		r.mask = Long.parseLong(doc.getElementsByTagName("RIGHTS").item(0).getTextContent().trim());
		return put(r);
	}

	/** 0 when the right is granted */
	@Implementation
	protected static long hasRights(long h, long right) {
		Rights r = get(h, Rights.class);
		return r != null && (r.mask & right) == right ? 0 : 1;
	}

	@Implementation
	protected static void releaseRights(long h) {
		HANDLES.remove(h);
	}

	/** called as (tbsDigest, signatureId, signatureValue, protected licence certificate, device secret) */
	@Implementation
	protected static void verifyPolicy(byte[] digest, String sigId, String sigVal, byte[] licCert, byte[] secret) {
		X509Certificate cert = x509(Mdrm.unprotect(licCert, secret));
		if (digest == null || sigVal == null || cert == null) {
			Native.mErrorCode = Native.MDRM_ERR_ARGUMENT_INVALID;
			return;
		}
		try {
			Signature s = Signature.getInstance("NONEwithRSA");
			s.initVerify(cert.getPublicKey());
			s.update(digest);
			Native.mErrorCode = s.verify(Base64.getMimeDecoder().decode(sigVal)) ? 0 : Native.MDRM_ERR_POLICY_INTEGRITY_FAIL;
		} catch (Exception e) {
			Native.mErrorCode = Native.MDRM_ERR_POLICY_INTEGRITY_FAIL;
		}
	}

	// ---- streams
	static class Stream {
		RandomAccessFile file;
		byte[] memory;
		long start, length, pos;
		byte[] cek, iv, header;
		File target, temp;

		int read(byte[] b, int off, int len) throws IOException {
			int n = (int) Math.min(len, length - pos);
			if (n <= 0) return -1;
			if (file != null) {
				file.seek(start + pos);
				file.readFully(b, off, n);
			} else {
				System.arraycopy(memory, (int) (start + pos), b, off, n);
			}
			if (cek != null) System.arraycopy(Mdrm.ctr(cek, iv, pos).update(b, off, n), 0, b, off, n);
			pos += n;
			return n;
		}

		int write(byte[] b, int off, int len) throws IOException {
			byte[] out = Arrays.copyOfRange(b, off, off + len);
			if (cek != null) out = Mdrm.ctr(cek, iv, pos).update(out);
			file.seek(start + pos);
			file.write(out);
			pos += len;
			length = Math.max(length, pos);
			return len;
		}
	}

	static long open(Stream s) {
		return put(s);
	}

	@Implementation
	protected static long openFile(String path) {
		try {
			Stream s = new Stream();
			s.file = new RandomAccessFile(path, "r");
			s.length = s.file.length();
			return open(s);
		} catch (IOException e) {
			return fail(Native.MDRM_ERR_FILE_OPEN_FAIL);
		}
	}

	@Implementation
	protected static long openStream(byte[] stream) {
		Stream s = new Stream();
		s.memory = stream;
		s.length = stream.length;
		return open(s);
	}

	@Implementation
	protected static long openStreamByMemoryHandle(long handle, long length) {
		byte[] m = get(handle, byte[].class);
		return m == null ? fail(Native.MDRM_ERR_ARGUMENT_INVALID) : openStream(Arrays.copyOf(m, (int) length));
	}

	/** the content key: the licence (signed by the licence certificate) carries it under the device's public key */
	static byte[] contentKey(byte[] licXml, byte[] tbs, byte[] devKey, byte[] licCert, byte[] secret) {
		Document doc = checkLicence(licXml, tbs, licCert, secret);
		if (doc == null) return null;
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Mdrm.unprotect(devKey, secret)));
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, key);
			return c.doFinal(Base64.getMimeDecoder().decode(doc.getElementsByTagName("EncryptionMethod").item(0).getTextContent().trim()));
		} catch (Exception e) {
			return null;
		}
	}

	static long openProtected(byte[] head, RandomAccessFile file, byte[] memory, long total, byte[] licXml, byte[] tbs,
			byte[] devKey, byte[] licCert, byte[] secret) {
		long h = decodeHeader(head, 0, head.length);
		if (h == -1) return -1;
		Header header = get(h, Header.class);
		HANDLES.remove(h);
		byte[] cek = contentKey(licXml, tbs, devKey, licCert, secret);
		if (cek == null) return fail(Native.MDRM_ERR_ARGUMENT_INVALID);
		Stream s = new Stream();
		s.file = file;
		s.memory = memory;
		s.cek = cek;
		s.header = header.bytes;
		s.iv = Base64.getMimeDecoder().decode(header.doc.getElementsByTagName("IV").item(0).getTextContent().trim());
		s.start = header.bytes.length;
		s.length = total - s.start;
		return open(s);
	}

	@Implementation
	protected static long openDRMFile(String path, byte[] licXml, byte[] tbs, byte[] devKey, byte[] licCert, String userId,
			byte[] secret, byte[] password, String mode) {
		try {
			byte[] head = readHead(path);
			RandomAccessFile f = new RandomAccessFile(path, "rb+".equals(mode) ? "rw" : "r");
			return openProtected(head, f, null, f.length(), licXml, tbs, devKey, licCert, secret);
		} catch (IOException e) {
			return fail(Native.MDRM_ERR_FILE_OPEN_FAIL);
		}
	}

	@Implementation
	protected static long openDRMStream2(byte[] data, byte[] licXml, byte[] tbs, byte[] devKey, byte[] licCert, String userId,
			byte[] secret, byte[] password) {
		return openProtected(data, null, data, data.length, licXml, tbs, devKey, licCert, secret);
	}

	@Implementation
	protected static long openDRMStream2ByMemoryHandle(long handle, long length, byte[] licXml, byte[] tbs, byte[] devKey,
			byte[] licCert, String userId, byte[] secret, byte[] password) {
		byte[] m = get(handle, byte[].class);
		return m == null ? fail(Native.MDRM_ERR_ARGUMENT_INVALID)
				: openProtected(m, null, m, length, licXml, tbs, devKey, licCert, secret);
	}

	@Implementation
	protected static long openDRMStream(long header, byte[] licXml, byte[] tbs, byte[] devKey, byte[] licCert, String userId,
			byte[] secret, byte[] password) {
		Header hd = get(header, Header.class);
		return hd == null ? fail(Native.MDRM_ERR_ARGUMENT_INVALID)
				: openProtected(hd.bytes, null, new byte[0], hd.bytes.length, licXml, tbs, devKey, licCert, secret);
	}

	@Implementation
	protected static long openDCFFile(String path, byte[] a, byte[] b, byte[] c, byte[] d, String e, byte[] f, byte[] g) {
		return fail(Native.MDRM_ERR_NO_DRM_FILE_FORMAT);
	}

	@Implementation
	protected static long openDCFStream(byte[] s, byte[] a, byte[] b, byte[] c, byte[] d, String e, byte[] f, byte[] g) {
		return fail(Native.MDRM_ERR_NO_DRM_FILE_FORMAT);
	}

	@Implementation
	protected static int read(long h, byte[] buffer, int offset, int length) {
		try {
			return get(h, Stream.class).read(buffer, offset, length);
		} catch (IOException e) {
			return (int) fail(Native.MDRM_ERR_FILE_OPEN_FAIL);
		}
	}

	@Implementation
	protected static int write(long h, byte[] buffer, int offset, int length) {
		try {
			return get(h, Stream.class).write(buffer, offset, length);
		} catch (IOException e) {
			return (int) fail(Native.MDRM_ERR_FILE_OPEN_FAIL);
		}
	}

	@Implementation
	protected static long length(long h) {
		return get(h, Stream.class).length;
	}

	@Implementation
	protected static int available(long h) {
		Stream s = get(h, Stream.class);
		return (int) Math.min(Integer.MAX_VALUE, s.length - s.pos);
	}

	@Implementation
	protected static int skip(long h, long n) {
		Stream s = get(h, Stream.class);
		long k = Math.max(0, Math.min(n, s.length - s.pos));
		s.pos += k;
		return (int) k;
	}

	@Implementation
	protected static void seek(long h, long offset) {
		get(h, Stream.class).pos = offset;
	}

	@Implementation
	protected static long tell(long h) {
		return get(h, Stream.class).pos;
	}

	@Implementation
	protected static int getBlockLength(long h) {
		return 16;
	}

	@Implementation
	protected static int decrypt(long h, byte[] src, int off, int len, byte[] out, int outOff, long blockOffset) {
		Stream s = get(h, Stream.class);
		try {
			return Mdrm.ctr(s.cek, s.iv, blockOffset).update(src, off, len, out, outOff);
		} catch (Exception e) {
			return (int) fail(Native.MDRM_ERR_ARGUMENT_INVALID);
		}
	}

	@Implementation
	protected static int decryptFinal(long h, byte[] src, int off, int len, byte[] out, int outOff) {
		return decrypt(h, src, off, len, out, outOff, 0);
	}

	@Implementation
	protected static void close(long h) {
		Stream s = get(h, Stream.class);
		HANDLES.remove(h);
		if (s == null || s.file == null) return;
		try {
			s.file.close();
			if (s.temp != null) Files.move(s.temp.toPath(), s.target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			Native.mErrorCode = Native.MDRM_ERR_FILE_OPEN_FAIL;
		}
	}

	/** a new protected file at path with the source's header and key; saved over the source when not "save as" */
	@Implementation
	protected static long reOpenDRMFile(String path, long source, long saveAs) {
		Stream src = get(source, Stream.class);
		try {
			Stream s = new Stream();
			s.target = new File(path);
			s.temp = saveAs == 1 ? null : new File(path + ".tmp");
			s.file = new RandomAccessFile(s.temp != null ? s.temp : s.target, "rw");
			s.file.setLength(0);
			s.cek = src.cek;
			s.iv = src.iv;
			if (src.header != null) s.file.write(src.header);
			s.start = s.file.length();
			return open(s);
		} catch (IOException e) {
			return fail(Native.MDRM_ERR_FILE_OPEN_FAIL);
		}
	}

	@Implementation
	protected static int writeByteToDRMFile(long h, byte[] data, long length) {
		Stream s = get(h, Stream.class);
		s.pos = s.length;
		return write(h, data, 0, (int) length);
	}
}
