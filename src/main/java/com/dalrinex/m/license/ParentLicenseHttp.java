package com.dalrinex.m.license;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.PropertyManager;
import net.iharder.Base64;
import com.dalrinex.m.util.DataConvert;

import java.io.IOException;
import java.net.MalformedURLException;

public class ParentLicenseHttp extends HttpManager {
	public static final String CONTENT_ID_NAME = "contentId";

	public static final String CONTENT_NAME_NAME = "contentName";

	public static final String DIGESTED_DCF_HEADER_NAME = "digestedDcfHeader";

	public static final String DEVICE_KEY_ID_NAME = "deviceKeyId";

	public static final String LIC_KEY_ID_NAME = "licKeyId";

	public static final String ENCRYPTED_CEK_NAME = "encryptedCek";

	public static final String EXT_DATA_NAME = "extData";

	public PropertyManager mProp = null;

	public ParentLicenseHttp(String url, PropertyManager prop) throws MalformedURLException {
		super(url);
		mProp = prop;
	}

	/**
	 * 인증서에서 필요한 데이터를 가져와 쿼리에 설정하고 쿼리를 반환한다
	 *
	 * @param token   인증 토큰 (사용하지 않음)
	 * @param device  디바이스 정보
	 * @param extData 추가 데이터 (null 이면 설정하지 않는다)
	 * @return 전체 쿼리 문자열
	 * @throws NullQueryValueException 인증서가 없거나 읽지 못한 경우
	 */
	public String getLicenseRequestQuery(AuthenticatedToken token, Device device, String extData) throws NullQueryValueException {
		KeyStoreManager ksManager;
		X509Certificate sCert = null;
		X509Certificate lCert = null;
		byte[] sCertBytes = null;
		byte[] lCertBytes = null;
		byte[] sKeyId = null;
		byte[] lKeyId = null;

		super.setDeviceId(device.getDeviceId());

		if (extData != null) {
			// extData is encoded with the platform default charset before Base64. It is added
			// before the certificates load, so it stays in the query even if loading fails.
			addQuery(EXT_DATA_NAME, Base64.encodeBytes(extData.getBytes()));
		}

		try {
			ksManager = new KeyStoreManager(mProp);
			sCertBytes = ksManager.loadDevCertificate();
			lCertBytes = ksManager.loadLicenseCertificate();

			// Both certificates are required. If either is missing, no key id is added and the
			// query is not returned.
			if (sCertBytes == null || lCertBytes == null) {
				throw new NullQueryValueException("Certificate is not exist.");
			}

			// 저장된 디바이스 인증서로부터 인증서 객체를 생성
			sCert = new X509Certificate(sCertBytes, device.getDeviceSecret().getBytes());

			// 키아이디를 읽는다
			sKeyId = sCert.getSubjectKeyId();

			// 저장된 라이선스 인증서로부터 인증서 객체를 생성
			lCert = new X509Certificate(lCertBytes, device.getDeviceSecret().getBytes());
			// 키아이디를 읽는다
			lKeyId = lCert.getSubjectKeyId();
		} catch (CertificateDecodeException e) {
			// A decode failure becomes a NullQueryValueException with no message. The finally
			// block still releases whichever certificate was created.
			e.printStackTrace();
			throw new NullQueryValueException();
		} finally {
			if (sCert != null) sCert.release();
			if (lCert != null) lCert.release();
		}

		// Each key id parameter is sent only when non-empty, so the query may lack either one.
		if (sKeyId != null && sKeyId.length > 0) {
			addQuery(DEVICE_KEY_ID_NAME, DataConvert.byteToHexString(sKeyId));
		}

		if (lKeyId != null && lKeyId.length > 0) {
			addQuery(LIC_KEY_ID_NAME, DataConvert.byteToHexString(lKeyId));
		}

		return super.getFullQuery();
	}

	/**
	 * Content 아이디를 설정한다.
	 *
	 * @param contentId 설정할 content 아이디
	 */
	public void setContentId(String contentId) throws NullQueryValueException {
		addQuery(CONTENT_ID_NAME, contentId);
	}

	/**
	 * Content 이름을 설정한다.
	 *
	 * @param contentName Content이름
	 */
	public void setContentName(String contentName) throws NullQueryValueException, IOException {
		// The name is converted with the platform default charset; a null name throws
		// NullPointerException.
		addQuery(CONTENT_NAME_NAME, contentName.getBytes());
	}

	/**
	 * DCF Header 를 설정한다.
	 */
	public void setDiestDcfHeader(byte[] dcfHeader) throws NullQueryValueException, IOException {
		addQuery(DIGESTED_DCF_HEADER_NAME, dcfHeader);
	}

	/**
	 * 암호화 CEK를 설정한다.
	 *
	 * @param cek 설정할 암호화 CEK 값
	 */
	public void setEncryptedCek(byte[] cek) throws NullQueryValueException, IOException {
		addQuery(ENCRYPTED_CEK_NAME, cek);
	}
}
