package com.dalrinex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Stand-in for the document-protection server and the office licence server (one plain Java program on 127.0.0.1).
 * It answers the company-code lookup, the two login steps, the device-key bootstrap, the signed policy, user info,
 * usage and the external-user endpoints in the formats the app parses. Both licence endpoints always refuse.
 * Settings: stubs/drmserver.properties (user and password, port, domain, ...). Run: java ... com.dalrinex.stub.DrmServer [settings]
 */
public class DrmServer {
	public final Properties settings;
	final HttpServer http;
	HttpsServer https;
	final KeyPair serverKey, caKey, licKey;
	public final X509Certificate serverCert, caCert, licCert;
	final Set<String> nonces = ConcurrentHashMap.newKeySet();
	final Map<String, String> tokens = new ConcurrentHashMap<>();
	final Map<String, String> users = new ConcurrentHashMap<>();
	final Set<String> externalUsers = ConcurrentHashMap.newKeySet();
	final Map<String, String[]> pending = new ConcurrentHashMap<>();
	final Set<String> devices = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/drmserver.properties")) {
			p.load(in);
		}
		DrmServer s = start(p);
		System.out.println("DrmServer listening on 127.0.0.1:" + s.port());
	}

	public static DrmServer start(Properties settings) throws Exception {
		return new DrmServer(settings);
	}

	String get(String key) {
		return settings.getProperty(key);
	}

	DrmServer(Properties settings) throws Exception {
		this.settings = settings;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(get("port"))), 0);
		users.put(get("user"), get("password"));
		long days = Long.parseLong(get("cert.days"));
		serverKey = rsa();
		caKey = rsa();
		licKey = rsa();
		serverCert = certificate("CN=server", serverKey.getPublic(), "CN=server", serverKey.getPrivate(), days);
		caCert = certificate("CN=ca", caKey.getPublic(), "CN=ca", caKey.getPrivate(), days);
		licCert = certificate("CN=license", licKey.getPublic(), "CN=ca", caKey.getPrivate(), days);
		http.createContext("/", this::handle);
		http.start();
		int officePort = Integer.parseInt(settings.getProperty("office.port", "0"));
		if (officePort > 0) startOffice(officePort);
	}

	/** the port listened on (setting port, or a free one when it is 0) */
	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		if (https != null) https.stop(0);
	}

	static KeyPair rsa() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		return g.generateKeyPair();
	}

	public static X509Certificate certificate(String subject, PublicKey key, String issuer, PrivateKey issuerKey, long days)
			throws Exception {
		return certificate(subject, key, issuer, issuerKey, new Date(System.currentTimeMillis() - 60000),
				new Date(System.currentTimeMillis() + days * 86400000L));
	}

	public static X509Certificate certificate(String subject, PublicKey key, String issuer, PrivateKey issuerKey, Date from,
			Date until) throws Exception {
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(issuer),
				new BigInteger(64, new SecureRandom()), from, until, new X500Name(subject), key)
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
	}

	/** the office licence endpoints on HTTPS (their host name is pointed here by the hosts file) */
	void startOffice(int port) throws Exception {
		char[] pw = "stand-in".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		X509Certificate tls = certificate("CN=" + get("office.host"), serverKey.getPublic(), "CN=" + get("office.host"),
				serverKey.getPrivate(), 365);
		ks.setKeyEntry("tls", serverKey.getPrivate(), pw, new java.security.cert.Certificate[] { tls });
		String trust = settings.getProperty("office.truststore");
		if (trust != null) {
			KeyStore ts = KeyStore.getInstance("PKCS12");
			ts.load(null, null);
			ts.setCertificateEntry("stand-in", tls);
			try (OutputStream out = new FileOutputStream(trust)) {
				ts.store(out, pw);
			}
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, pw);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ctx));
		https.createContext("/", this::handle);
		https.start();
	}

	void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String reply;
		try {
			switch (name) {
			case "FMS":
				reply = dns(form(ex.getRequestURI().getRawQuery()));
				break;
			case "bootstrap.do":
				reply = bootstrap(form(body));
				break;
			case "policy.do":
				reply = policy(form(body));
				break;
			case "license.do":
				reply = "<License version=\"2.5\" result=\"fail\"><STATUS><CODE>FAILED_TO_GET_RIGHTS</CODE><MESSAGE>"
						+ get("license.message") + "</MESSAGE></STATUS></License>";
				break;
			case "userinfo.do":
				reply = userInfo(new String(Mdrm.deobfuscate(body.trim().getBytes(StandardCharsets.US_ASCII)), StandardCharsets.UTF_8));
				break;
			case "usage.do":
				reply = "1";
				break;
			case "external_signin.do":
			case "external_change_pass.do":
			case "external_device_auth.do":
			case "external_reauth.do":
				reply = external(name, form(body));
				break;
			case "basecode":
			case "auth":
			case "regist":
				reply = "<response><result>" + get("office.result") + "</result><resultMessage>" + get("office.message")
						+ "</resultMessage></response>";
				break;
			default:
				ex.sendResponseHeaders(404, -1);
				return;
			}
		} catch (Exception e) {
			reply = "resultCode=" + e.getMessage();
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static Map<String, String> form(String q) {
		Map<String, String> m = new LinkedHashMap<>();
		if (q == null) return m;
		for (String kv : q.trim().split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	static String reply(Object... kv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(kv[i + 1]);
		return sb.toString();
	}

	static String b64(byte[] b) {
		return Base64.getEncoder().encodeToString(b);
	}

	static String obf(String s) {
		return new String(Mdrm.obfuscate(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.US_ASCII);
	}

	String dns(Map<String, String> q) {
		byte[] code = Mdrm.deobfuscate(q.getOrDefault("DSDCODE", "").getBytes(StandardCharsets.US_ASCII));
		if (code == null || code.length == 0) return "{\"result\":\"ERROR_DSDCODE_MISSING\"}";
		if (!get("company.code").equals(new String(code, StandardCharsets.UTF_8))) return "{\"result\":\"ERROR_NO_SERVER_INFO_FOUND\"}";
		return "{\"result\":\"success\",\"data\":{\"DSDCODE\":\"" + obf(get("company.code")) + "\",\"COMPANY_NAME\":\""
				+ obf(get("company.name")) + "\",\"SERVER_ADDRESS\":\"" + obf(get("address")) + "\",\"PORT\":\"" + obf(String.valueOf(port()))
				+ "\",\"VERSION\":\"" + obf(get("company.version")) + "\"}}";
	}

	/** the key sent under the server certificate (KEK), then the AES-CBC text it opens */
	byte[] open(Map<String, String> q) throws Exception {
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, serverKey.getPrivate());
		byte[] kek = rsa.doFinal(Base64.getMimeDecoder().decode(q.get("KEK")));
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(kek, "AES"),
				new IvParameterSpec(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 }));
		return aes.doFinal(Base64.getMimeDecoder().decode(q.get("password")));
	}

	/** nonce ‖ password as the client sends it; the nonce must be one this server gave out */
	String password(Map<String, String> q) throws Exception {
		byte[] plain = open(q);
		if (plain.length < 16 || !nonces.remove(b64(Arrays.copyOf(plain, 16)))) throw new Exception("INVALID_NONCE_PASSWORD");
		return new String(plain, 16, plain.length - 16, StandardCharsets.UTF_8);
	}

	String bootstrap(Map<String, String> q) throws Exception {
		switch (q.getOrDefault("requestType", "")) {
		case "1": {
			byte[] nonce = new byte[16];
			new SecureRandom().nextBytes(nonce);
			nonces.add(b64(nonce));
			return reply("resultCode", 0, "cert", b64(serverCert.getEncoded()), "nonce", b64(nonce));
		}
		case "2":
			return login(q);
		case "3": {
			String user = tokens.get(q.getOrDefault("authToken", ""));
			if (user == null || !user.equals(q.get("userId"))) return "resultCode=INVALID_SESSION";
			byte[] pw = open(q);
			KeyPair device = rsa();
			X509Certificate deviceCert = certificate("CN=" + q.get("deviceId"), device.getPublic(), "CN=ca", caKey.getPrivate(),
					Long.parseLong(get("cert.days")));
			return reply("resultCode", 0, "deviceKey", b64(Mdrm.protect(device.getPrivate().getEncoded(), pw)), "deviceCert",
					b64(deviceCert.getEncoded()), "caCert", b64(caCert.getEncoded()), "licenseCert", b64(licCert.getEncoded()));
		}
		default:
			return "resultCode=WRONG_REQUEST_TYPE";
		}
	}

	String login(Map<String, String> q) throws Exception {
		String userId = q.get("userId");
		String pw = password(q);
		if (userId == null || !users.containsKey(userId)) return "resultCode=NOT_FOUND_USER";
		if (!pw.equals(users.get(userId))) return "resultCode=INVALID_PASSWORD";
		String device = q.getOrDefault("deviceId", "");
		if (externalUsers.contains(userId) && !devices.contains(userId + " " + device)) {
			String[] p = pending.get(device);
			return p != null && userId.equals(p[0]) ? "resultCode=DEVICE_IN_AUTH_PROCESS" : "resultCode=DEVICE_NOT_AUTHORIZED";
		}
		String token = new BigInteger(1, Mdrm.sha((userId + System.nanoTime()).getBytes(StandardCharsets.UTF_8), "SHA-1")).toString(16);
		tokens.put(token, userId);
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssZ");
		return reply("resultCode", 0, "authToken", token, "revision",
				get("policy.revision"), "userId", userId, "version", get("version"), "time",
				URLEncoder.encode(f.format(new Date()), StandardCharsets.UTF_8), "userType",
				externalUsers.contains(userId) ? "E" : "I", "userEmail", userId + "@" + get("domain"), "docProcess", "keep",
				"needCheckMDM", 0, "allowedClientType", get("client.type"), "securityDomainCode", get("domain"), "url",
				get("address") + ":" + port(), "mappingList", get("mapping"));
	}

	String policy(Map<String, String> q) throws Exception {
		if (!q.getOrDefault("userId", "").equals(tokens.get(q.getOrDefault("authToken", "")))) return "resultCode=INVALID_SESSION";
		String tbs = "<POLICY version=\"" + get("policy.version") + "\" revision=\"" + get("policy.revision") + "\" loginTimeout=\""
				+ get("policy.login.timeout") + "\" autoLogin=\"" + get("policy.auto.login") + "\" autoLoginDuration=\""
				+ get("policy.auto.login.duration") + "\"><WATERMARKS>"
				+ "<WATERMARK type=\"text\" position=\"center\" align=\"center\" transparency=\"30\" size=\"24\" imageType=\"png\" text=\"#USER_ID\"/>"
				+ "</WATERMARKS><EXTFILES>" + get("policy.ext.files") + "</EXTFILES><USAGE>" + get("address") + ":" + port()
				+ "/drmone/mobile/fs/gateway/usage.do</USAGE>";
		Signature s = Signature.getInstance("NONEwithRSA");
		s.initSign(licKey.getPrivate());
		s.update(Mdrm.sha(tbs.getBytes(StandardCharsets.UTF_8), "SHA-1"));
		return tbs + "<SIGNATURE><ID>" + b64(Mdrm.sha(licCert.getEncoded(), "SHA-1")) + "</ID><VALUE>" + b64(s.sign())
				+ "</VALUE></SIGNATURE></POLICY>";
	}

	String userInfo(String json) {
		Matcher m = Pattern.compile("\"userId\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		Matcher t = Pattern.compile("\"authToken\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		if (!m.find() || !t.find() || !m.group(1).equals(tokens.get(t.group(1))))
			return obf("{\"resultCode\":\"INVALID_SESSION\"}");
		String u = m.group(1);
		return obf("{\"version\":\"" + get("version") + "\",\"userId\":\"" + u + "\",\"userName\":\"" + u + "\",\"deptCode\":\""
				+ get("dept.code") + "\",\"deptName\":\"" + get("dept.name") + "\",\"positionCode\":\"P1\",\"positionName\":\""
				+ get("position.name") + "\",\"email\":\"" + u + "@" + get("domain") + "\"}");
	}

	/**
	 * sign-up, password change, device registration and the re-sent mail (re-auth), each confirmed with the validation
	 * code of the settings from the device that asked; a confirmed sign-up or device registration confirms that device
	 */
	String external(String name, Map<String, String> q) throws Exception {
		String device = q.getOrDefault("deviceId", "");
		String userId = q.get("userId");
		boolean confirm = "3".equals(q.get("requestType"));
		if (confirm) {
			if (!get("validation.code").equals(q.get("checkValidation"))) return "resultCode=WRONG_AUTHCODE";
			String[] p = pending.remove(device);
			if (p == null) return "resultCode=VALIDATION_CODE_EXPIRED";
			if (name.equals("external_change_pass.do")) users.put(p[0], password(q));
			else {
				if (p[1] != null) {
					users.put(p[0], p[1]);
					externalUsers.add(p[0]);
				}
				devices.add(p[0] + " " + device);
			}
			return "resultCode=0";
		}
		if (name.equals("external_signin.do")) {
			if (users.containsKey(userId)) return "resultCode=USER_ALREADY_EXISTS";
			pending.put(device, new String[] { userId, password(q) });
		} else {
			if (!users.containsKey(userId)) return "resultCode=NOT_VALID_USERID";
			pending.put(device, new String[] { userId, null });
		}
		return "resultCode=0";
	}
}
