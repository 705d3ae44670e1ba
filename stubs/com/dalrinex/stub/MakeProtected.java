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
 * The header is laid out as the app reads it for the type: the issuer, content and key of types 2, 3 (external user) and
 * 5 sit in issued principals, type 3 adds its issuer's addresses and work section; the other types keep the content block.
 * Run: java ... com.dalrinex.stub.MakeProtected plain.docx protected.docx [owner] [settings] [type] [company code]
 */
public class MakeProtected {
	public static void main(String[] args) throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(args.length > 3 ? args[3] : "stubs/drmserver.properties")) {
			p.load(in);
		}
		make(new File(args[0]), new File(args[1]), args.length > 2 ? args[2] : p.getProperty("user"),
				args.length > 5 ? args[5] : p.getProperty("domain"), p.getProperty("content.key"),
				args.length > 4 ? Integer.parseInt(args[4]) : 1);
	}

	/** type is the header type (1 = FSN, 3 = FSE, the external-user document; 6-10 are the revoked types) */
	public static void make(File plain, File out, String owner, String domain, String contentKey, int type) throws IOException {
		SecureRandom random = new SecureRandom();
		byte[] cek = new byte[16], iv = new byte[16];
		random.nextBytes(cek);
		random.nextBytes(iv);
		byte[] key = contentKey.getBytes(StandardCharsets.UTF_8);
		SimpleDateFormat issued = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
		issued.setTimeZone(TimeZone.getTimeZone("GMT"));
		String bits = Base64.getEncoder().encodeToString(Mdrm.protect(cek, key)), iv64 = Base64.getEncoder().encodeToString(iv);
		String body;
		if (type == 2 || type == 3 || type == 5) {
			// principals are counted from 0: the content at 3 and the key at 6 (type 5: at 1 and 5)
			int at = type == 5 ? 1 : 3, keyAt = type == 5 ? 5 : 6;
			StringBuilder principals = new StringBuilder("<ISSUEDPRINCIPALS>");
			for (int i = 0; i <= keyAt; i++) {
				principals.append(i == at ? "<PRINCIPAL><OBJECT><ID>" + UUID.randomUUID() + "</ID><NAME>"
						+ Base64.getEncoder().encodeToString(plain.getName().getBytes(StandardCharsets.UTF_8)) + "</NAME></OBJECT></PRINCIPAL>"
						: i == keyAt ? "<PRINCIPAL><ENABLINGBITS><VALUE>" + bits + "</VALUE></ENABLINGBITS><IV>" + iv64 + "</IV></PRINCIPAL>"
						: "<PRINCIPAL/>");
			}
			String issuer = type != 3 ? "" : "<ADDRESS type=\"email\">" + owner + "@" + domain + "</ADDRESS><ADDRESS type=\"userid\">"
					+ owner + "</ADDRESS>";
			body = "<ISSUER><OBJECT><ID>" + domain + "</ID>" + issuer + "</OBJECT></ISSUER>" + principals + "</ISSUEDPRINCIPALS>"
					+ (type != 3 ? "" : "<WORK><OBJECT><ID type=\"Authentication\">password</ID><ID type=\"LicenseType\">on-line</ID>"
							+ "</OBJECT><METADATA/><METADATA><PARAMETER name=\"receive-mail\"><VALUE>0</VALUE></PARAMETER></METADATA>"
							+ "<METADATA><PARAMETER name=\"pc-count\"><VALUE>1</VALUE></PARAMETER></METADATA><RIGHTSGROUP name=\"" + owner
							+ "@" + domain + "\"><RIGHTSLIST>view</RIGHTSLIST></RIGHTSGROUP></WORK>");
		} else {
			body = "<ISSUER><ID>" + domain + "</ID></ISSUER><CONTENT><CONTENTID>" + UUID.randomUUID() + "</CONTENTID><CONTENTNAME>"
					+ plain.getName() + "</CONTENTNAME><KEY><ENABLINGBITS>" + bits + "</ENABLINGBITS><IV>" + iv64
					+ "</IV></KEY><SECURITYLEVEL>1</SECURITYLEVEL></CONTENT><OWNER><USER><ID>" + owner + "</ID><NAME>" + owner
					+ "</NAME></USER><DEPT><ID>D100</ID><NAME>Documents</NAME></DEPT></OWNER>";
		}
		String xml = "<DRMHEADER type=\"" + type + "\"><BODY>" + body + "<ISSUED>"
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
