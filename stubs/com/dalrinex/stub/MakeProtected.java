package com.dalrinex.stub;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;
import java.util.Properties;
import java.util.UUID;

/**
 * Tool of the native-library stand-in: makes a protected file (the replacement's own format, see Mdrm) from a plain
 * one. The content key goes into the header under the server's content key (setting content.key).
 * Run: java ... com.dalrinex.stub.MakeProtected plain.docx protected.docx [owner] [settings]
 */
public class MakeProtected {
	public static void main(String[] args) throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(args.length > 3 ? args[3] : "stubs/drmserver.properties")) {
			p.load(in);
		}
		make(new File(args[0]), new File(args[1]), args.length > 2 ? args[2] : p.getProperty("user"), p.getProperty("domain"),
				p.getProperty("content.key"), 1);
	}

	/** type is the header type (1 = FSN; 6-10 are the revoked types) */
	public static void make(File plain, File out, String owner, String domain, String contentKey, int type) throws IOException {
		SecureRandom random = new SecureRandom();
		byte[] cek = new byte[16], iv = new byte[16];
		random.nextBytes(cek);
		random.nextBytes(iv);
		byte[] key = contentKey.getBytes(StandardCharsets.UTF_8);
		SimpleDateFormat issued = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
		issued.setTimeZone(TimeZone.getTimeZone("GMT"));
		String xml = "<DRMHEADER type=\"" + type + "\"><BODY><ISSUER><ID>" + domain + "</ID></ISSUER><CONTENT><CONTENTID>"
				+ UUID.randomUUID() + "</CONTENTID><CONTENTNAME>" + plain.getName() + "</CONTENTNAME><KEY><ENABLINGBITS>"
				+ Base64.getEncoder().encodeToString(Mdrm.protect(cek, key)) + "</ENABLINGBITS><IV>"
				+ Base64.getEncoder().encodeToString(iv) + "</IV></KEY><SECURITYLEVEL>1</SECURITYLEVEL></CONTENT><OWNER><USER><ID>" + owner
				+ "</ID><NAME>" + owner + "</NAME></USER><DEPT><ID>D100</ID><NAME>Documents</NAME></DEPT></OWNER><ISSUED>"
				+ issued.format(new Date()) + "</ISSUED></BODY><FED5><FSN><KEYID>"
				+ new BigInteger(1, Mdrm.sha(key, "SHA-1")).toString(16) + "</KEYID><KEYCOUNT>1</KEYCOUNT></FSN></FED5></DRMHEADER>";
		byte[] header = xml.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		os.write(Mdrm.prefix(header.length));
		os.write(header);
		os.write(Mdrm.ctr(cek, iv, 0).update(Files.readAllBytes(plain.toPath())));
		Files.write(out.toPath(), os.toByteArray());
	}
}
