package com.dalrinex.m.http;

import android.util.Log;

import net.iharder.Base64;
import com.dalrinex.m.util.DrmSettings;
import com.dalrinex.m.util.FmgLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 
 * @desc HTTP(s)를 이용한 서버 접속을 관리한다.
 */
public class HttpManager {
	public static final int DEFAULT_TIMEOUT = 30 * 1000;
	public URL mServerUrl = null;
	public QueryString mQuery = new QueryString();
	public String mLocale;
	public String jSessionId;
	
	public static final String REQUEST_TYPE_NAME = "requestType";
	public static final String USER_ID_NAME = "userId";
	public static final String DEVICE_ID_NAME = "deviceId";
	public static final String AUTH_TOKEN_NAME = "authToken";
	public static final String VERSION_NAME = "version";
	public static final String CERT_NAME = "cert";
	public static final String KEK_NAME = "KEK";
	public static final String NONCE_NAME = "nonce";
	public static final String DOMAIN_CODE_NAME = "domainCode";
	public static final String REVISION_NAME = "revision";
	public static final String RESULT_CODE_NAME = "resultCode";
	public static final String PASSWORD_NAME = "password";
	
	public static final String RESULT_NOTI_URL = "notiURL";
	public static final String RESULT_STORE_APP_ID = "storeAppID";
	public static final String RESULT_STORE_PACKAGE_NAME = "storePackageName";

	/**
	 * @desc 접속할 서버의 Web Address를 설정한다.
	 * @param url HTTP(s) Web Address
	 * @throws MalformedURLException 잘못된 URL 형태
	 */
	public void setServerUrl(String url) throws MalformedURLException {
		mServerUrl = new URL(url);
	}
	
	/**
	 * @desc 서비스 요청 타입을 추가한다.
	 * @param Value REQUEST_TYPE
	 * @throws NullQueryValueException Query Value가 없거나 이전에 등록된 값이 비어 있다.
	 */
	public void setRequestType(int Value) throws NullQueryValueException{
		addQuery(REQUEST_TYPE_NAME, Integer.toString(Value));		
	}
	
	/**
	 * @desc 유저 아이디를 추가한다.
	 * @param Value UserID
	 * @throws NullQueryValueException Query Value가 없거나 이전에 등록된 값이 비어 있다.
	 */
	public void setUserId(String Value) throws NullQueryValueException{
		addQuery(USER_ID_NAME, Value);
	}

	/**
	 * @desc 디바이스 아이디를 추가한다.
	 * @param Value DeviceID
	 * @throws NullQueryValueException Query Value가 없거나 이전에 등록된 값이 비어 있다.
	 */
	public void setDeviceId(String Value) throws NullQueryValueException{
		addQuery(DEVICE_ID_NAME, Value);
	}

	/**
	 * @desc Authentication Token 을 추가한다.
	 * @param Value AuthToken
	 * @throws NullQueryValueException Query Value가 없거나 이전에 등록된 값이 비어 있다.
	 */
	public void setAuthToken(String Value) throws NullQueryValueException {
		addQuery(AUTH_TOKEN_NAME, Value);
	}

	/**
	 * @desc 버전을 추가한다. 
	 * @param value version 
	 * @throws NullQueryValueException Query Value가 없거나 이전에 등록된 값이 비어 있다.
	 */
	public void setVersion(int value) throws NullQueryValueException {
		addQuery(VERSION_NAME, Float.toString(value));
	}
	
	/**
	 * @desc 버전을 추가한다. 
	 * @param value version 
	 * @throws NullQueryValueException Query Value가 없거나 이전에 등록된 값이 비어 있다.
	 */
	public void setVersion(String value) throws NullQueryValueException {
		addQuery(VERSION_NAME, value);
	}

	/**
	 * @desc Domain Code를 추가한다.
	 * @param Value DomainCode
	 * @throws NullQueryValueException Query Value가 없거나 이전에 등록된 값이 비어 있다.
	 */
	public void setDomainCode(String Value) throws NullQueryValueException {
		addQuery(DOMAIN_CODE_NAME, Value);
	}

	/**
	 * @desc Policy Revision을 추가한다. (2).
	 * @param Value PolicyRevision
	 * @throws NullQueryValueException Query Value가 없거나 이전에 등록된 값이 비어 있다.
	 */
	public void setRevision(long Value) throws NullQueryValueException {
		addQuery(REVISION_NAME, Long.toString(Value));
	}

	/**
	 * @desc Locale을 추가한다.
	 * @param locale locale info.
	 */
	public void setLocale(String locale) {
		mLocale = locale;
	}
	
	/**
	 * @desc Query Manager 기능을 제외하고 정확한 Paramater를 인식할 수 있도록 한다. 
	 * @param key 쿼리스트 명
	 * @param value 쿼리 스트링
	 */
	public void addQueryWithoutNullCheck(String key, String value){
		
		if (value != null && value.length() > 0) {
			mQuery.add(key, value);
		}
	}
	
	/**
	 * @desc Query String을 추가한다.
	 * @param key 쿼리스트 명
	 * @param value 쿼리 스트링
	 * @throws NullQueryValueException Query Value가 없거나 이전에 등록된 값이 비어 있다.
	 */
	public void addQuery(String key, String value) throws NullQueryValueException {
		if (value == null || value.length() <= 0) {
			throw new NullQueryValueException("Query key, " + key + ", has no value");
		}
		
		mQuery.add(key, value);
	}

	/**
	 * @desc Query Binary Data를 Encoding하여 추가한다.
	 * @param key 쿼리스트 명
	 * @param value 쿼리 스트링
	 * @throws NullQueryValueException 비어 있는 쿼리 
	 * @throws IOException 입출력 에러 (Base64) 
	 */
	public void addQuery(String key, byte[] value) throws NullQueryValueException, IOException {
		if (value == null) {
			throw new NullQueryValueException("Query key, " + key + ", has no value");
		}else{
			//Binary 값을 전송하기 위해서 Base64로 인코딩 된 STRING 값을 전송한다.
			mQuery.add(key, Base64.encodeBytes(value, 0));
		}
	}

	/**
	 * @desc 전체 Query를 초기화 한다.
	 */
	public void clearQuery() {
		mQuery.clear();
	}

	/**
	 * @desc 전체 Query 스트링을 반환한다.
	 * @return 전체 Query 스트링
	 */
	public String getFullQuery() {
		return mQuery.toString();
	}

	private void retrieveSession(HttpURLConnection urlConn){
		FmgLog.i("HttpManager", "session: " + urlConn.getHeaderFields().keySet());
		//look within the headers
        Map<String,List<String>> headers=urlConn.getHeaderFields();
        //extract set-cookie information from the headers
        String cookies="";
        for(String key: headers.keySet()){
            if(key!=null  &&  key.equalsIgnoreCase("set-cookie")){
                List<String> vals=headers.get(key);
                for(String val : vals){
                    if(val.contains("FEDSESSIONID")){
                        cookies = val;
                    }
                }
            }
        }
       
        if(cookies.equals("")){
        	int i = 1; //There is no 0 header. 
            for (;;i++) {
                String headerKey = urlConn.getHeaderFieldKey(i);
                if (headerKey == null)
                    break;
                if (headerKey.equalsIgnoreCase("set-cookie")) {
                    String item = urlConn.getHeaderField( headerKey );
                    Log.i("key", ""+headerKey);
                    cookies = item.indexOf(";") < 0 ? item : item.substring(0,item.indexOf(";"));  
                }
            }
        }
		FmgLog.d("FMDRM::"+this.toString(), "Received JSessionID length is :" + cookies.length());
		jSessionId = cookies;
	}
		
	/**
	 * @desc 서버에 리퀘스트를 전송한다.<br/>
	 * SSLHandshakeException이 발생하면 예외처리와 관련 서버 설정 정보를 참조해야한다.
	 * @return 서버로 부터의 응답
	 * @throws HttpRequestFailException HTTP 에러가 발생할 경우의 예외처리 
	 * @throws HttpResponseFailException 응답 헤더의 에러 코드와 연관된 예외 처리 
	 * @throws SSLHandshakeException SSL 핸드쉐이크 중 오류가 발생한 경우
	 */
	public byte[] request( boolean isfetch) throws HttpRequestFailException, HttpResponseFailException, SSLHandshakeException {
		HttpURLConnection urlConn = null;

		//Create a trust manager that does not validate certificate chains
		TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager(){
			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}
			public void checkClientTrusted(
					X509Certificate[] certs, String authType) {
			}
			public void checkServerTrusted(
					X509Certificate[] certs, String authType) {
			}
		}};

		// Install the default trust manager
		try {
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			Log.e("DalrinexView", "Error Initialize Https Connection: " + e.getMessage());
		}
		try {
			urlConn = (HttpURLConnection)mServerUrl.openConnection();
			FmgLog.i("Server URL", "url: " + mServerUrl);
			if( isfetch == true && jSessionId!=null) {
				urlConn.setRequestProperty("Cookie", jSessionId);
			}
			urlConn.setConnectTimeout(DrmSettings.CONNECT_TIMEOUT);
			urlConn.setReadTimeout(DrmSettings.READ_TIMEOUT);
			
			if (mLocale != null) {
				urlConn.setRequestProperty("Accept-Language", mLocale);
			}
			
			urlConn.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(urlConn.getOutputStream(), "ASCII");
			String strQuery = mQuery.toString();
			mQuery.clear();
			out.write(strQuery);
			FmgLog.d("FMDRM::"+this.toString(), "Request Query length is :" + strQuery.length());
			out.flush();
			out.close();
		} catch (SSLHandshakeException e) {
			if (urlConn != null)
				urlConn.disconnect();

			FmgLog.d("FMDRM::"+this.toString(), "Exception(Handshake) :" + e.getMessage());
			Log.d("DalrinexView", "Exception(Handshake url) :" + mServerUrl.toString());
			
			throw e;
		} catch (IOException e) {
			if (urlConn != null)
				urlConn.disconnect();

			FmgLog.d("FMDRM::"+this.toString(), "Exception :" + e.getMessage());
			Log.d("DalrinexView", "Exception(url) :" + mServerUrl.toString());
			
			throw new HttpRequestFailException(e);
		} catch (IllegalArgumentException e) {
			// 입력 쿼리스트 이상
			if (urlConn != null)
				urlConn.disconnect();
			throw new HttpRequestFailException(e);
		}

		try {
			int httpCode = urlConn.getResponseCode();
			
			if (httpCode == HttpURLConnection.HTTP_OK) {
				
				InputStream in = urlConn.getInputStream();
				BufferedInputStream bufferedInput = new BufferedInputStream(in);
				ByteArrayOutputStream bytesOutput = new ByteArrayOutputStream();
				
				byte[] buffer = new byte[8192];
				int bytesRead = 0;
				while ((bytesRead = bufferedInput.read(buffer)) != -1) {
					bytesOutput.write(buffer, 0, bytesRead);
				}

				byte[] retBody = bytesOutput.toByteArray();
				bytesOutput.close();
				bufferedInput.close();
				
				if (retBody == null || retBody.length == 0) {
					throw new HttpResponseFailException("Server response is NULL.");
				} else {
					
					if(isfetch){
						retrieveSession(urlConn);
					}
					
					FmgLog.printAll("FMDRM::"+this.toString(), "Response data length is :" + retBody.length);
				}
				
				in.close();
				urlConn.disconnect();
				return retBody;
				
			} else {
				throw new HttpResponseFailException("Server response code : " + httpCode, httpCode);
			}
		} catch (IOException e) {
			FmgLog.d("FMDRM::"+this.toString(), "Exception :" + e.getMessage());
			e.printStackTrace();
			throw new HttpRequestFailException(e);
		} 

	}

	/**
	 * @desc Query Manager 요청 쿼리는 '&' 단위로 파싱하고 key/value로 저장한다.
	 */
	public class QueryString {
		public Map <String, String> mMap = new LinkedHashMap<String, String>();

		/**
		 * @desc 전달된 쿼리 문자열을 파싱하여 Query Manager를 생성한다.
		 * @param query 쿼리 문자열
		 */
		public QueryString(String query) {
			decode(query);
		}

		public QueryString() {
		}

		/**
		 * @desc 패킷 헤더로 전송되는 요청 쿼리 문자열을 인코딩한다.
		 * @return 헤더에 포함되는 쿼리 스트링
		 */
		private synchronized String encode() {
			StringBuffer encodedQuery = new StringBuffer();

			Set<String> keys = mMap.keySet();
			Iterator<String> it = keys.iterator();

			while (it.hasNext()) {
				String key = it.next();

				try {
					encodedQuery.append(URLEncoder.encode(key, "UTF-8"))
							.append('=')
							.append(URLEncoder.encode(mMap.get(key), "UTF-8"));

					if(it.hasNext()) {
						encodedQuery.append('&');
					}
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException("Broken VM does not support UTF-8");
				}
			}

			return encodedQuery.toString();
		}

		/**
		 * @desc "=key/value"에 해당하는 쿼리 스트링을 추가한다.
		 * @param key 키 값, Binary인 경우에는 Base64 인코딩되어 있어야 한다.
		 * @param value 실제 값 value
		 */
		public synchronized void add(String key, String value) {
			mMap.put(key, value);
		}

		/**
		 * @desc 전체 Query Manager의 저장값을 초기화한다.
		 */
		public synchronized void clear() {
			mMap.clear();
		}

		/**
		 * @desc 요청된 쿼리를 파싱한다.
		 * 		 단, UTF8 인코딩 값은 현재 구조에서 처리하지 않는다.
		 * @param query 전송된 Query String
		 */
		public void decode(String query) {
			// 외부 응답 문자열에서 혹시 포함될지 모를 브레이킹 문자열 이 포함되어 있을경우 필터링 한다.
			query = query.trim(); 
			query = query.replaceAll ("\r\n", ""); //Windows type
			
			StringTokenizer token = new StringTokenizer (query, "&") ;
			mMap.clear();

			while (token.hasMoreTokens()) {
				String kv = token.nextToken();

				int idx = kv.indexOf("=");
				if (idx < 0) continue;
				String key = kv.substring(0, idx);
				String value = kv.substring(idx + 1);
				mMap.put(key, value);
			}
		}

		/**
		 * @desc 전체 Query String을 반환한다.
		 * @return 누적된 전체 Query String
		 */
		public String getQuery() {
			return encode();
		}

		/**
		 * @desc 해당 키에 대한 값을 반환한다.
		 * @param key 키
		 * @return key에 해당하는 값, Binary인 경우에는 Base64로 인코딩된 값
		 */
		public String getValue(String key) {
			return mMap.get(key) ;
		}

		@Override
		public String toString() {
			return encode();
		}

	}

	/**
	 * @desc 서버 접속 주소를 설정하여 HTTP(s) 매니저 객체를 생성한다.
	 * @param url 접속할 Web Address
	 * @throws MalformedURLException 잘못된 URL 형태
	 */
	public HttpManager(String url) throws MalformedURLException {
		FmgLog.i("url info", ""+url);
		mServerUrl = new URL(url);
	}

	/**
	 * @desc HTTP(s) 매니저 객체를 생성한다.
	 */
	public HttpManager() {
	}

}
