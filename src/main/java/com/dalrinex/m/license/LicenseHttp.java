package com.dalrinex.m.license;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.crypto.asymmetric.AsymmetricCipher;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.PropertyManager;
import net.iharder.Base64;
import com.dalrinex.m.util.DataConvert;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 다운로드된 DCF 파일을 사용하기 위한 private key를 갖기 위해 DRM 서버와 HTTP 통신을 한다.
 * 통신 결과 라이센스정보를 갖는 License 클래스를 리턴하거나 예외를 발생쉰다.
 *   
 */
public class LicenseHttp extends HttpManager {

	// Constants for query parameter key values
	public final static String ALG_TYPE_NAME = "scAlgType";
	public final static String AUTHENTICATION_TYPE_NAME = "authenticationType";
	public final static String CLIENT_TYPE_NAME = "clientType";
	public final static String CONTENT_ID_NAME = "contentId";
	public final static String CONTENT_KEY_ID_NAME = "contentKeyId";
	public final static String CONTENT_NAME_NAME = "contentName";
	public final static String CONTENT_VERSION_NAME = "contentVersion";
	public final static String CURRENT_CONTENT_NAME = "currentContentName";
	public final static String DEVICE_KEY_ID_NAME = "deviceKeyId";
	public final static String DIGESTED_DCF_HEADER_NAME = "digestedDcfHeader";
	public final static String EMAIL_NAME = "userEmail";
	public final static String ENCRYPTED_CEK_NAME = "encryptedCek";
	public final static String ETC1_NAME = "ETC1";
	public final static String ETC2_NAME = "ETC2";
	public final static String ETC3_NAME = "ETC3";
	public final static String ETC4_NAME = "ETC4";
	public final static String ETC5_NAME = "ETC5";
	public final static String EXT_DATA_NAME = "extData";
	public final static String HASH_TYPE_NAME = "scHashType";
	public final static String ISSUER_EMAIL_NAME = "issuerEmail";
	public final static String ISSUER_USER_ID_NAME = "issuerUserId";
	public final static String ISSUE_DATE_NAME = "issued";
	public final static String KEY_ADDITIONAL_RIGHTS_NAME = "additionalRights";
	public final static String KEY_COUNT_NAME = "keyCount";
	public final static String KEY_ID_NAME = "keyId";
	public final static String LICENSE_TYPE_NAME = "licenseType";
	public final static String LIC_KEY_ID_NAME = "licKeyId";
	public final static String MAIL_NOTI_COUNT_NAME = "mailNotiCount";
	public final static String MGF_TYPE_NAME = "scMgfType";
	public final static String OWNER_DEPT_CODE_NAME = "ownerDeptCode";
	public final static String OWNER_ID_NAME = "ownerID";
	public final static String PC_COUNT_NAME = "pcCount";
	public final static String PRODUCT_ID_NAME = "productId";
	public final static String PURPOSE_NAME = "purpose";
	public final static String RIGHT_INFO_NAME = "rightInfo";
	public final static String RIGHT_START_END_NAME = "rightEndTime";
	public final static String RIGHT_START_TIME_NAME = "rightStartTime";
	public final static String SECURITY_DOMAIN_NAME = "securityDomain";
	public final static String SECURITY_LEVEL_NAME = "securityLevel";
	public final static String SUBDOMAIN_ID_NAME = "subdomainId";
	public final static String TEXUAL_HEADER_NAME = "textualHeader";
	
	// Parameter arguments
	public SimpleDateFormat dateFormat = 
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Used for issue dates of headers that are not FED5.
	 */
	public SimpleDateFormat dateFormatFED4Issued= 
		new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
	
	/**
	 * Used to open the key store that holds the device and license certificates.
	 */
	public PropertyManager mProp = null;

	public String mClientType;

	/**
	 * 0 means no purpose. setQueryPurpose rejects it.
	 */
	public int mPurpose = 0;


	/**
	 * URL을 DRM 라이센스 서버의 URL 또는 프록시 서버 URL로 구성하고
	 * 설정 값은 Properties Manager에서 가져온다.
	 * 
	 * @param url	URL로 입력되는 라이센스 서버의 주소
	 * @param properties	클라이언트 설정관리자
	 * @see PropertyManager	클라이언트 설정관리자
	 */
	public LicenseHttp(String url, PropertyManager properties)
			throws MalformedURLException {
		super(url);
		mProp = properties;
	}
	/**
	 * 라이센스 요청에 필요한 쿼리를 구성한다. <br><br>
	 * 라이센스 요청에 필요한 NullQueryValueException, EmailEmptyException 
	 * Exception을 갖는다. 
	 * 
	 * @param token AuthenticatedToken 객체 - 인증 토큰값 메소드를 참조
	 * @param deviceInfo Device 객체 - 사용자 PC 정보
	 * @param header Object 객체 - DCF 파일에 대한 Header
	 * @param extData   String 객체 - 추가 데이터
	 * @return 요청 쿼리 문자열
	 * @exception NullQueryValueException
	 * @exception EmailEmptyException
	 * @exception IOException
	 * @exception NoSuchAlgorithmException
	 * @see [참조]<br/>DCFHeader	DCF 파일에 대한 헤더 정보 클래스
	 * @see [참조]<br/>DRMHeader	DRM 파일에 대한 헤더 정보 클래스
	 */
	public String getLicenseRequestQuery(AuthenticatedToken token, Device deviceInfo, Object header, String extData)
			throws NullQueryValueException, EmailEmptyException, IOException, NoSuchAlgorithmException {
		
		byte[] encryptedCek;
		byte[] digestedDcfHeader;
		String contentId;
		String contentName;
		String deviceId;
		String domainCode;
		String email;
		String password = null;
		String textualHeaders;
		boolean isDcf;
		String version = "";
		
		/**
		 * Intialize required informations
		 */
		isDcf = header instanceof DCFHeader;

		contentName = isDcf ? 
				((DCFHeader)header).getContentName() : 
					((DRMHeader)header).getContentName();

		encryptedCek = isDcf ? 
				((DCFHeader)header).getEncryptedKey() : 
					((DRMHeader)header).getEncryptedKey();
		
		// DCF headers are digested with SHA-1 here, while DRM headers pick their own digest.
		digestedDcfHeader = isDcf ? 
				((DCFHeader)header).getMessageDigest("SHA-1") : 
					((DRMHeader)header).getMessageDigest();
		
		contentId = isDcf ? 
				new String(((DCFHeader)header).getContentId()) : 
					new String(((DRMHeader)header).getContentId());
				
		domainCode = isDcf ? 
				new String(((DCFHeader)header).getDomainCode()) : 
					new String(((DRMHeader)header).getDomainCode());
				
		deviceId = deviceInfo.getDeviceId();
		email = token.getUserId();
		password = token.getOfflinePassword();
		
		/**
		 * Set basic license request query fields
		 */
		this.setContentId(contentId);
		this.setContentName(contentName);
		this.setDeviceId(deviceId);
		this.setDomainCode(domainCode);
		this.setDiestDcfHeader(digestedDcfHeader);
		this.setUserId(email);
		this.setAuthToken(token.getAuthToken());
		
		/**
		 * Set version number if version is above 1.2.
		 */
		if (token.getVersion() >= 1.2) {
			if (password == null) {
				throw new NullQueryValueException("Query key, password, has no value");
			}
			
			// Check order matters: 2.5 and above is tested first, then exact matches for 2.4 and
			// 2.1, then 2.2 and above. So 2.3 or 2.45 becomes "2.2", exactly 2.1 becomes "2.1",
			// and anything from 1.4 up to just below 2.2 keeps "1.3". The userType query is sent
			// for every token of 1.4 or above.
			if (token.getVersion() >= 1.4F) {
				version = "1.3";
				this.setVersion(version);
				this.addQuery("userType", token.getUserType());
				if (token.getVersion() >= 2.5F) {
					version = "2.5";
					this.setVersion(version);
				} else if (token.getVersion() == 2.4F) {
					version = "2.4";
					this.setVersion(version);
				} else if (token.getVersion() == 2.1F) {
					version = "2.1";
					this.setVersion(version);
				} else if (token.getVersion() >= 2.2F) {
					version = "2.2";
					this.setVersion(version);
				}
			} else {
				version = "1.2";
				this.setVersion(version);
			}
				
			/**
			 * Set client type (V by default) and purpose.
			 */ 
			if (mClientType == null || mClientType.length() == 0) {
				// The default "V" is stored in the field, so later requests from this object keep
				// it unless setClientType changes it.
				mClientType = "V";
			}
			this.setQueryClientType();
			this.setQueryPurpose();
			
			/**
			 * Set current content name, normalized to NFC and Base64 encoded.
			 */
			String currentName = ((DRMHeader)header).getCurrentContentName();
			// NFC normalization makes a composed and a decomposed spelling of the same name give
			// the same bytes before Base64. The bytes come from the platform default charset.
			if (!Normalizer.isNormalized(currentName, Normalizer.Form.NFC))
				currentName = Normalizer.normalize(currentName, Normalizer.Form.NFC);
			this.setQueryCurrentContentName(Base64.encodeBytes(currentName.getBytes()));
		} else if (password == null) {
			this.setVersion(1);
		} else {
			this.setVersion("1.1");
		}

		/**
		 * Set extData field if given.
		 */
		if (extData != null) {
			// extData is sent as Base64 of its default-charset bytes.
			this.addQuery("extData", Base64.encodeBytes(extData.getBytes()));
		}

		/**
		 * Add textual headers values in the query to identify the file better.
		 */
		if (isDcf) {
			textualHeaders = ((DCFHeader)header).getTextualHeaders();
			// Textual headers are sent only when non-empty.
			if (textualHeaders.length() > 0) {
				this.addQuery(TEXUAL_HEADER_NAME, Base64.encodeBytes(textualHeaders.getBytes()));
			}

			DCFHeader dcfHeader = (DCFHeader) header;
			byte[] keyID = dcfHeader.getKeyID();
			byte[] subDomainCode = dcfHeader.getSubDomainCode();

			// The content key id and subdomain are optional and are added only when present and
			// non-empty.
			if (keyID != null && keyID.length > 0) {
				this.addQuery(CONTENT_KEY_ID_NAME, DataConvert.byteToHexString(keyID));
			}
			if (subDomainCode != null && subDomainCode.length > 0) {
				this.addQuery(SUBDOMAIN_ID_NAME, new String(subDomainCode));
			}
		} else {
			
			DRMHeader navianHeader = (DRMHeader) header;

			// Check type of file to set license query
			// Required elements differ depending on the file type
			switch (navianHeader.getType()) {
			
			// Type 2 forwards the five ETC values as they are, including null values.
			case 2: 
				
				DRMHeader fed4Header = (DRMHeader) header;
				
				String etc1 = fed4Header.getETC1();
				String etc2 = fed4Header.getETC2();
				String etc3 = fed4Header.getETC3();
				String etc4 = fed4Header.getETC4();
				String etc5 = fed4Header.getETC5();
				
				this.setEtc1(etc1);
				this.setEtc2(etc2);
				this.setEtc3(etc3);
				this.setEtc4(etc4);
				this.setEtc5(etc5);
				
				break;
				
			case 3:
				
				// user Email for the request will be used to set various license query field

				email = token.getUserEmail();
				// Type 3 requests need the token's email, not the user id set earlier. It is used
				// both as the query email and as the key for the rights lookups.
				if (email == null || email.equals("")) {
					throw new EmailEmptyException();
				}
				
				String issueDate;
				String issuerEmail;
				String issuerUserId;
				String authentication;
				String rightsList = null;

				Date rightsStartDate = null;
				Date rightsEndDate = null;
				String rightsStart = null;
				String rightsEnd = null;

				String licenseType;
				String pcCount;
				String mailNotiCount;
				
				/**
				 * Set issueDate in GMT
				 */
				if (navianHeader.isFED5()) {

					// FED5 issue dates use "yyyy-MM-dd HH:mm:ss" and older headers use "HH:mm:ss
					// yyyy-MM-dd". The time zone is set to GMT right before each format because
					// both formatters are shared public fields.
					dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
					issueDate = dateFormat.format(navianHeader.getIssueDate());

				} else {

					dateFormatFED4Issued.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
					issueDate = dateFormatFED4Issued.format(navianHeader.getIssueDate());

				}
				
				issuerEmail = navianHeader.getIssueEmail();
				issuerUserId = navianHeader.getIssueUserId();
				authentication = navianHeader.getAuthentication();

				/**
				 * Get the rights for the user's e-mail address
				 */
				rightsList = navianHeader.getRightsList(email);
				rightsStartDate =navianHeader.getRightsStart(email);
				rightsEndDate= navianHeader.getRightsEnd(email);

				// A start or end string is formatted only when the lookup returns a date.
				// Otherwise the query omits that field.
				if( rightsStartDate != null ){

					dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
					rightsStart = dateFormat.format(rightsStartDate);

				} 

				if( rightsEndDate != null ){
					dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
					rightsEnd = dateFormat.format(rightsEndDate);
				} 


				/**
				 * If the user is the issuer, use the first rights entry.
				 */
				if (issuerEmail.equalsIgnoreCase(email)) {

					rightsList = navianHeader.getRightsListFirst();
					rightsStartDate= navianHeader.getRightsStartFirst();
					rightsEndDate= navianHeader.getRightsEndFirst();             

					if( rightsStartDate != null ){
						dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
						rightsStart = dateFormat.format(rightsStartDate);
					} 

					if( rightsEndDate != null ){
						dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
						rightsEnd = dateFormat.format(rightsEndDate);
					} 

				}

				/**
				 * If permission of the user is not set, use permission of the anybody account
				 */
				if(rightsList == null){
					// Second lookup: an account entry that applies when the user has no entry of
					// their own.
					String anybodyID = "anybody@wrapsody.co.kr";

					rightsList = navianHeader.getRightsList(anybodyID);
					rightsStartDate= navianHeader.getRightsStart(anybodyID);
					rightsEndDate= navianHeader.getRightsEnd(anybodyID);  

					if( rightsStartDate != null ){
						dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
						rightsStart = dateFormat.format(rightsStartDate);
					} 

					if( rightsEndDate != null ){
						dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
						rightsEnd = dateFormat.format(rightsEndDate);
					} 
				}

				/**
				 * If permission for the user and anybody is not set, use *+domainName. 
				 */
				if(rightsList == null){
					// the pattern is "*" followed by the domain part including "@"
					String domainName  = String.format("*%s",email.substring(email.indexOf("@")));
					rightsList = navianHeader.getRightsList(domainName);
					rightsStartDate= navianHeader.getRightsStart(domainName);
					rightsEndDate= navianHeader.getRightsEnd(domainName);  

					if( rightsStartDate != null ){
						dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
						rightsStart = dateFormat.format(rightsStartDate);

					} 

					if( rightsEndDate != null ){
						dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
						rightsEnd = dateFormat.format(rightsEndDate);
					} 
				}

				licenseType = navianHeader.getLicenseType();
				pcCount = navianHeader.getPCCount();
				mailNotiCount = navianHeader.getMailNotiCount();


				/**
				 * Set properties.
				 */
				this.setEmail(email);
				this.setIssueDate(issueDate);
				this.setIssuerEmail(issuerEmail);
				this.setIssuerUserId(issuerUserId);
				this.setAuthentication(authentication);	

				// Rights fields are optional, while the fields above are sent through the
				// null-checked addQuery.
				if (rightsStart != null) {
					this.setRightStartTime(rightsStart);
				}

				if (rightsEnd != null) {
					this.setEndTime(rightsEnd);
				}

				if (rightsList != null) {
					this.setRightInfo(rightsList);
				}

				this.setLicenseType(licenseType);
				this.setPcCount(pcCount);
				this.setMailNotiCount(mailNotiCount);

				break;

			case 4:
				break;

			case 5:
				// Type 5 only adds a contentVersion of "1.6".
				this.setFsnType("1.6");
				break;

			case 1:
			case 14:
				String ownerId;
				String ownerDeptCode;
				String securityLevel;
				String privateIssueDate;

				DRMHeader privateHeader = (DRMHeader) header;

				ownerId = privateHeader.getOwnerId();
				ownerDeptCode = privateHeader.getOwnerDeptCode();
				securityLevel = privateHeader.getSecurityLevel();

				// Same GMT formatting rule as the type 3 issue date.
				if (privateHeader.isFED5()) {
					dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
					privateIssueDate = dateFormat.format(privateHeader.getIssueDate());
				} else {

					dateFormatFED4Issued.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
					privateIssueDate = dateFormatFED4Issued.format(privateHeader.getIssueDate());
				}

				// Additional rights are sent only for tokens of 2.2 or higher, and only when the
				// header has them.
				if (token.getVersion() >= 2.2F) {
					String additionalRights = privateHeader.getAdditionalRights();
					if (additionalRights != null) {
						this.setAdditionalRights(additionalRights);
					}
				}

				/**
				 * Set properties.
				 */
				this.setOwnerId(ownerId);
				this.setOwnerDepartmentCode(ownerDeptCode);
				this.setSecurityLevel(securityLevel);
				this.setIssueDate(privateIssueDate);

				break;
				
			default:
				// An unrecognized header type returns null, and no certificate or password fields
				// are added.
				return null;
			}	

			/**
			 * Check if the file is FED4 or FED5.
			 */
			if (navianHeader.isFED5()) {
				
				/**
				 * Set properties(header informations) regardless of type and subtype of the file
				 */
				String securityDoman = navianHeader.getSecurityDomain();
				String algoType = navianHeader.getAlgorithmType();
				String hashType = navianHeader.getHashType();

				this.setSecurityDomain(securityDoman);	
				this.setAlgoType(algoType);
				this.setHashType(hashType);

				/**
				 * Decode the Base64 encoded key
				 */
				encryptedCek = Base64.decode(encryptedCek);

				/**
				 * Set properties(license query informations) according to the file type and subtype
				 */
				switch (navianHeader.getType()) 
				{
				case 2:
				case 3:
					// setKeyHash writes under the keyId query name, the same name types 1 and 14
					// use for their key id.
					String keyHash = navianHeader.getKeyHash();
					String mgfType = navianHeader.getMgfType();

					this.setKeyHash(keyHash);
					this.setMgfType(mgfType);

					break;

				case 1:
				case 14:

					String keyID = navianHeader.getKeyId();
					String keyCount = navianHeader.getKeyCount();

					this.setKeyId(keyID);						
					this.setKeyCount(keyCount);

					break;

				default:
					// FED5 headers of type 4 or 5 also end here and return null, even though the
					// first switch accepted them.
					return null;
				}

			}
			
			// productId is sent only when the token is 2.4 or higher and the header is FED5.
			if (token.getVersion() >= 2.4F && navianHeader.isFED5()) {
				String productID = navianHeader.getProductId();
				this.setProductId(productID);
			}
			/**
			 * End of Different behaviors regaraing to file types.
			 */
		}
		this.setEncryptedCek(encryptedCek);

		// Both the device and the license certificate must be stored, or NullQueryValueException
		// is thrown. The device secret is what decodes them.
		KeyStoreManager ks = new KeyStoreManager(mProp);
		byte[] devCert = ks.loadDevCertificate();
		byte[] licCert = ks.loadLicenseCertificate();

		if (devCert == null) {
			throw new NullQueryValueException("Dev Certificate is not exist.");
		}
		if (licCert == null) {
			throw new NullQueryValueException("Lic Certificate is not exist.");
		}

		byte[] devKeyId = null;
		byte[] licKeyId = null;
		byte[] licData = null;
		X509Certificate x509Cert = null;
		X509Certificate licX509Cert = null;

		try {
			x509Cert = new X509Certificate(devCert, deviceInfo.getDeviceSecret().getBytes());
			devKeyId = x509Cert.getSubjectKeyId();
			licX509Cert = new X509Certificate(licCert, deviceInfo.getDeviceSecret().getBytes());
			licKeyId = licX509Cert.getSubjectKeyId();
			licData = licX509Cert.getEncoded();
		} catch (CertificateDecodeException e) {
			// A certificate could not be decoded; the remaining key values stay unset.
		}finally{
			// Decoded certificates are released whether or not decoding succeeded.
			if (x509Cert != null) {
				x509Cert.release();
			}
			if (licX509Cert != null) {
				licX509Cert.release();
			}
		}

		// Key ids are sent as hex strings, and only when they are non-empty.
		if (devKeyId != null && devKeyId.length > 0) {
			this.addQuery("deviceKeyId", DataConvert.byteToHexString(devKeyId));
		}
		if (licKeyId != null && licKeyId.length > 0) {
			this.addQuery("licKeyId", DataConvert.byteToHexString(licKeyId));
		}

		// The password is sent only when the token carries one. A fresh random 16-byte AES-128 key
		// encrypts it, and that key is sent as KEK, encrypted with the license certificate data.
		// Output length is 16 * (n / 16 + 1) bytes for an n-byte password. For example, 5 bytes
		// give 16 and 16 bytes give 32.
		if (password != null){
			/* 
			 * 임의로 생성한 16byte 키로 비밀번호를 AES/CBC/PKCS5Padding 방식으로 암호화해 password로 보내고,
			 * 그 키는 라이선스 인증서로 암호화해 KEK로 보낸다.
			 */
			
	        SecureRandom random = new SecureRandom();
	        
	        byte[] randomkey = new byte[16];
		    random.nextBytes(randomkey);
		    
		    // licData stays null if certificate decoding failed above.
		    this.addQuery("KEK", AsymmetricCipher.encrypt(licData, randomkey));
		    
		    // The password bytes come from the platform default charset.
		    byte[] pwdData	= password.getBytes();
	        SecretKeySpec key = new SecretKeySpec(randomkey, "AES");
	        
			// CBC with AES needs an IV of exactly 16 bytes, one cipher block. Otherwise init
			// throws InvalidAlgorithmParameterException.
			byte[] returnByteArray = new byte[] {(byte) 0x00, (byte) 0x01, (byte) 0x02, (byte)0x03, 
                (byte) 0x04, (byte) 0x05, (byte) 0x06, (byte)0x07, 
                (byte) 0x08, (byte) 0x09, (byte) 0x0a, (byte)0x0b, 
                (byte) 0x0c, (byte) 0x0d, (byte) 0x0e, (byte)0x0f};
			IvParameterSpec param = new IvParameterSpec(returnByteArray);
			
			byte[] encodedData;
			// Every cipher failure is rethrown as NullQueryValueException, with the caught
			// exception's class name as the message.
			try {
				Cipher encRSA = Cipher.getInstance("AES/CBC/PKCS5Padding");
		    	encRSA.init(Cipher.ENCRYPT_MODE, key, param);
		    	
		        encodedData = encRSA.doFinal(pwdData);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				throw new NullQueryValueException("NoSuchAlgorithmException");
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
				throw new NullQueryValueException("NoSuchPaddingException");
			} catch (InvalidKeyException e) {
				e.printStackTrace();
				throw new NullQueryValueException("InvalidKeyException");
			} catch (InvalidAlgorithmParameterException e) {
				e.printStackTrace();
				throw new NullQueryValueException("InvalidAlgorithmParameterException");
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
				throw new NullQueryValueException("IllegalBlockSizeException");
			} catch (BadPaddingException e) {
				e.printStackTrace();
				throw new NullQueryValueException("BadPaddingException");
			}

			this.addQuery("password", encodedData);
		}

		// The query is built up in this object's state, so repeated calls add to the same
		// HttpManager query.
		return super.getFullQuery();
	}
	/**
	 * 라이센스파일을 서버로 부터 받아옴. 해당 함수는 
	 *  FED4, FED5, DCF 통합된 형태의 라이센스 서비스를 제공함
	 *  
	 * @param token	AuthenticatedToken 객체
	 * @param deviceInfo	Device 객체
	 * @param header	Object - DCF 파일, DRM 파일에 대한 헤더 정보
	 * @return 라이센스 정보를 갖는 License 객체
	 * @exception EmailEmptyException, LicenseXmlException
	 * @see [참조]<br>License 클래스
	 */
	public License request(AuthenticatedToken token, Device deviceInfo, Object header)
	throws HttpRequestFailException, HttpResponseFailException, 
	NullQueryValueException, EmailEmptyException, LicenseXmlException, IOException, NoSuchAlgorithmException {
		byte[] byteLicenseFile;
		License license;

		// No extData is sent through this path.
		byteLicenseFile = requestForBytes(token, deviceInfo, header, null);
		license = new License(byteLicenseFile);

		return license;
	}

	/**
	 * byte로 결과 값을 리턴한다.
	 * 
	 * @param token AuthenticatedToken 객체 auth 토큰
	 * @param deviceInfo	Device 객체
	 * @param header	Object - DCF 파일, DRM 파일에 대한 헤더 정보 
	 * @param extData   String 객체 - 추가 데이터
	 * @throws NullQueryValueException
	 * @throws EmailEmptyException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @see [참조]<br>getLicenseRequestQuery 메소드
	 */
	public byte[] requestForBytes(AuthenticatedToken token, Device deviceInfo, Object header, String extData)
			throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException, EmailEmptyException, IOException, NoSuchAlgorithmException {

		byte[] byteLicenseFile;

		// The returned string is not used, because super.request reads the query already stored in
		// this object. The query must be built before the request is sent.
		this.getLicenseRequestQuery(token, deviceInfo, header, extData);

		byteLicenseFile = super.request(false);

		return byteLicenseFile;
	}

	/** 
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>IOException<br>super.addQuery
	 */
	public void setAdditionalRights(String value) throws NullQueryValueException, IOException{
		// Sent through the byte-array form of addQuery, like the content name.
		super.addQuery(KEY_ADDITIONAL_RIGHTS_NAME, value.getBytes());
	}

	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setAlgoType(String value) throws NullQueryValueException {
		super.addQuery(ALG_TYPE_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setAuthentication(String value) throws NullQueryValueException {
		super.addQuery(AUTHENTICATION_TYPE_NAME, value);
	}
	/**  
	 * Client type 설정
	 * @param clientType String 객체
	 */
	public void setClientType(String clientType) {
		mClientType = clientType;
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>addQuery
	 */
	public void setContentId(String value) throws NullQueryValueException {
		this.addQuery(CONTENT_ID_NAME, value);

	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>IOException</br>addQuery
	 */
	public void setContentName(String value) throws NullQueryValueException, IOException{
		// The content name is sent as its default-charset bytes.
		this.addQuery(CONTENT_NAME_NAME, value.getBytes());
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - byte[] 타입
	 * @see [참조] NullQueryValueException<br>IOException</br>addQuery
	 */
	public void setDiestDcfHeader(byte[] value) 
	throws NullQueryValueException, IOException {
		this.addQuery(DIGESTED_DCF_HEADER_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException</br>super.addQuery
	 */
	public void setEmail(String value) throws NullQueryValueException {
		super.addQuery(EMAIL_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - byte[] 타입
	 * @see [참조] NullQueryValueException<br>IOException<br>addQuery
	 */
	public void setEncryptedCek(byte[] value) throws NullQueryValueException, IOException {
		this.addQuery(ENCRYPTED_CEK_NAME, value);
	}

	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setEndTime(String value) throws NullQueryValueException {
		super.addQuery(RIGHT_START_END_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQueryWithoutNullCheck
	 */
	public void setEtc1(String value) {
		// ETC values may be null, so the variant without a null check is used.
		super.addQueryWithoutNullCheck(ETC1_NAME, value);

	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQueryWithoutNullCheck
	 */
	public void setEtc2(String value) {
		super.addQueryWithoutNullCheck(ETC2_NAME, value);

	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQueryWithoutNullCheck
	 */
	public void setEtc3(String value) {
		super.addQueryWithoutNullCheck(ETC3_NAME, value);

	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQueryWithoutNullCheck
	 */
	public void setEtc4(String value) {
		super.addQueryWithoutNullCheck(ETC4_NAME, value);

	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQueryWithoutNullCheck
	 */
	public void setEtc5(String value) {
		super.addQueryWithoutNullCheck(ETC5_NAME, value);

	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setFsnType(String value) throws NullQueryValueException {
		// Used only for header type 5.
		super.addQuery(CONTENT_VERSION_NAME, value); 
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setHashType(String value) throws NullQueryValueException {
		super.addQuery(HASH_TYPE_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setIssueDate(String value) throws NullQueryValueException {
		super.addQuery(ISSUE_DATE_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setIssuerEmail(String value) throws NullQueryValueException {
		super.addQuery(ISSUER_EMAIL_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setIssuerUserId(String value) throws NullQueryValueException {
		super.addQuery(ISSUER_USER_ID_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setKeyCount(String value) throws NullQueryValueException {
		super.addQuery(KEY_COUNT_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException
	 */
	public void setKeyHash(String value) throws NullQueryValueException {
		// This writes under the keyId query name.
		setKeyId(value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setKeyId(String value) throws NullQueryValueException {
		super.addQuery(KEY_ID_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setLicenseType(String value) throws NullQueryValueException {
		super.addQuery(LICENSE_TYPE_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	private void setMailNotiCount(String value) throws NullQueryValueException {
		super.addQuery(MAIL_NOTI_COUNT_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setMgfType(String value) throws NullQueryValueException {
		super.addQuery(MGF_TYPE_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setOwnerDepartmentCode(String value) throws NullQueryValueException {
		super.addQuery(OWNER_DEPT_CODE_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setOwnerId(String value) throws NullQueryValueException {
		super.addQuery(OWNER_ID_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setPcCount(String value) throws NullQueryValueException {
		super.addQuery(PC_COUNT_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] NullQueryValueException<br>super.addQuery
	 */
	public void setProductId(String value) throws NullQueryValueException {
		super.addQuery(PRODUCT_ID_NAME, value);
	}
	/**  
	 * Purpose 설정
	 * @param value int 값
	 */
	public void setPurpose(int value) {
		mPurpose = value;
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @see [참조] HttpManager.addQuery
	 */
	public void setQueryClientType() throws NullQueryValueException {
		// mClientType must be set first. getLicenseRequestQuery defaults it to "V".
		super.addQuery(CLIENT_TYPE_NAME, mClientType);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value  String 객체
	 * @see [참조] HttpManager.addQuery<br>HttpManager.addQuery
	 */
	public void setQueryCurrentContentName(String value) throws NullQueryValueException {
		super.addQuery(CURRENT_CONTENT_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @see [참조] HttpManager.addQuery
	 */
	public void setQueryPurpose() throws NullQueryValueException {
		// A purpose of 0 means unset. setPurpose must be given a nonzero value before any request
		// with a token of 1.2 or higher.
		if (mPurpose == 0) {
			throw new NullQueryValueException("Query key, purpose, has no value");
		}

		super.addQuery(PURPOSE_NAME, String.format("%d", mPurpose));
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] HttpManager.addQuery
	 */
	public void setRightInfo(String value) throws NullQueryValueException {
		super.addQuery(RIGHT_INFO_NAME, value);
	}

    /**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] HttpManager.addQuery
	 */
	public void setRightStartTime(String value) throws NullQueryValueException {
		super.addQuery(RIGHT_START_TIME_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] HttpManager.addQuery
	 */
	public void setSecurityDomain(String value) throws NullQueryValueException {
		super.addQuery(SECURITY_DOMAIN_NAME, value);
	}
	/**  
	 * URL에 입력될 나머지 parameter 값들에 대한 메소드들
	 * @param value - String 객체
	 * @see [참조] HttpManager.addQuery
	 */
	public void setSecurityLevel(String value) throws NullQueryValueException {
		super.addQuery(SECURITY_LEVEL_NAME, value);
	}
}
