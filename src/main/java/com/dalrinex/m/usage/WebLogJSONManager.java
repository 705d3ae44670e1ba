/*
 * Builds a JSON usage report and uploads it. The constructor takes the upload URL, root domain id
 * and root URL from a DomainPolicy. initUsageLog starts a fresh query holding header, device and
 * user objects, and addUsageLog appends one timestamped entry to a shared array on each call.
 * sendUsageLog attaches that array under "usage" and posts the query through a new JSONConnection.
 * The query and array are instance state shared by these calls, so initUsageLog should run before
 * sendUsageLog for the report to carry its header. After clear() nulls both, initUsageLog must run
 * again before sending.
 */
package com.dalrinex.m.usage;

import android.location.Location;
import android.util.Log;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.json.JSONConnection;
import com.dalrinex.m.users.UserInfo;
import com.dalrinex.m.web.policy.DomainPolicy;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebLogJSONManager implements Serializable {
	public static final long serialVersionUID = -2473956194558559179L;
	
	/**
	 * Supplies the device id and name and the user information that initUsageLog copies into the
	 * query.
	 */
	public AuthenticatedToken mAuth;
	public JSONObject query;
	/**
	 * Entries gathered by addUsageLog in call order. It is created on the first add and set back
	 * to null by clear().
	 */
	public JSONArray mUsageArray;
	public JSONConnection mConnection;
	public String mUrl;
	public String mLogStack;

	public String mContentId;
	public String mRootDomain;
	public String mRootUrl;
	
	public static final String USAGE_SEND_TYPE = "FMG-WEB-USAGE";
	/**
	 * Used both as the header's timezone value and as the zone for formatting entry timestamps, so
	 * the two always agree.
	 */
	public static final String USAGE_TIME_ZONE = "GMT0";
	
	public static final String KEY_HEADER	= "header";
	public static final String KEY_TYPE	= "type";
	public static final String KEY_VERSION = "version";
	public static final String KEY_TIME_ZONE="timezone";
	public static final String KEY_DSD_CODE= "dsdCode";
	
	public static final String KEY_DEVICE	= "device";
	public static final String KEY_CODE	= "code";
	public static final String KEY_NAME	= "name";
	public static final String KEY_IP		= "ip";
	
	public static final String KEY_USER	= "user";
	
	public static final String KEY_USAGE 		= "usage";
	public static final String KEY_TIME_TEXT 	= "timeText";
	public static final String KEY_ACCESS 		= "action";
	public static final String KEY_RESULT 		= "result";
	public static final String KEY_DATA   		= "data";
	public static final String KEY_DOMAIN_POLICY 	= "domainPolicy";
	public static final String KEY_LOCATION 		= "location";
	public static final String KEY_URL				= "url";
	public static final String ACTION_ACCESS 	= "ACCESS";
	public static final String ACTION_SCREEN_CAPTURE = "CAPTURE";
	
	public static final String KEY_LATITUDE	= "lat";
	public static final String KEY_LONGITUDE	= "lng";
	

	/************
	 * CONSTRUCTOR
	 ************/
	public WebLogJSONManager(AuthenticatedToken authenticated, DomainPolicy policy) {
		mUrl = 			policy.getWebUsageUrl();
		query = 		new JSONObject();
		mAuth = 		authenticated;
		mRootDomain = 	policy.getRootDomainId();
		mRootUrl =  	policy.getRootUrl();
	}
		

	/***********************
	 * JSON Manager METHODS
	 ***********************/
	/**
	 * Usage 로깅을 위한 초기작업 JSONObject header, user,device를 작성한다.
	 * 
	 * @param address 단말의 IP 주소
	 */
	public void initUsageLog(String address) throws JSONException {

		// Replaces any earlier query, dropping its header, device, user and attached usage.
		// mUsageArray itself is left as it is.
		query = new JSONObject();

		// HEADER.
		JSONObject header = new JSONObject();
		header.put(KEY_TYPE,		USAGE_SEND_TYPE);
		// Formats with the default locale, so the separator follows it, e.g. "2.0" where the
		// locale uses a dot.
		header.put(KEY_VERSION,		String.format("%.1f", 2.0f));
		header.put(KEY_TIME_ZONE,	USAGE_TIME_ZONE);
		header.put(KEY_DSD_CODE,	mRootDomain);
		query.put(KEY_HEADER, header);
		
		// DEVICE.
		JSONObject device = new JSONObject();
		// getDevice() must return a device here, since calling a method on null throws
		// NullPointerException.
		device.put(KEY_CODE, 	mAuth.getDevice().getDeviceId());
		device.put(KEY_NAME, 	mAuth.getDevice().getDeviceName());
		device.put(KEY_IP,		address);
		query.put(KEY_DEVICE, device);
		
		// USER.
		JSONObject user = new JSONObject();
		UserInfo info = mAuth.getUserInformation();
		user.put(KEY_CODE,	info.getUserId());
		user.put(KEY_NAME,  info.getUserName());
		// Department, position and email go under UserInfo's key names, while id and name use this
		// class's "code" and "name" keys.
		user.put(UserInfo.KEY_DEPT_CODE,	info.getDeptmentCode());
		user.put(UserInfo.KEY_DEPT_NAME,	info.getDeptmentName());
		user.put(UserInfo.KEY_POSITION_CODE,		info.getPositionCode());
		user.put(UserInfo.KEY_POSITION_NAME,		info.getPositionName());
		user.put(UserInfo.KEY_EMAIL,				info.getEmail());
		query.put(KEY_USER, user);

	}
	

	
	/**
	 * 사용 이력 기록을 위한 입력Method. 사용이력을 추가한다.
	 * @param action Log종류 (ACCESS, CAPTURE)
	 * @param result 결과 OK/FAIL
	 * @param date Log를 작성하는 날짜 (GMT0 기준으로 기록)
	 * @param data 추가 데이터, null이면 기록하지 않음
	 * @param location 위치 정보, null이면 0,0으로 기록
	 * @throws JSONException 
	 */
	public void addUsageLog(String action, boolean result, Date date, String data, Location location)  throws JSONException{
		if(mUsageArray == null)
			mUsageArray = new JSONArray();
		
		JSONObject prefix = new JSONObject();
		
		// A new formatter is made per call and fixed to GMT0, so a Date at epoch millisecond 0
		// becomes "1970-01-01 00:00:00" whatever the device zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone(USAGE_TIME_ZONE));
		String dateString = dateFormat.format(date);

		prefix.put(KEY_TIME_TEXT,   dateString);
		prefix.put(KEY_ACCESS, action);
		prefix.put(KEY_RESULT, result?"OK":"FAIL");
		// Every entry carries the root URL and domain id taken at construction, not a per-entry
		// URL.
		prefix.put(KEY_URL, mRootUrl);
		prefix.put(KEY_DOMAIN_POLICY, mRootDomain);
		if(data != null)
			prefix.put(KEY_DATA, 	data);
		
		// Both branches write the same lat/lng object, so each entry always has a location.
		if(location != null) {
			JSONObject locationJSONObject = new JSONObject();

			locationJSONObject.put(KEY_LATITUDE, location.getLatitude());
			locationJSONObject.put(KEY_LONGITUDE, location.getLongitude());
			prefix.put(KEY_LOCATION, locationJSONObject);
		}else {
			JSONObject locationJSONObject = new JSONObject();
			locationJSONObject.put(KEY_LATITUDE, 0.0);
			locationJSONObject.put(KEY_LONGITUDE, 0.0);
			prefix.put(KEY_LOCATION, locationJSONObject);
		}
		// Prints each entry with 4-space indentation through android Log at error level.
		Log.e("FMDRM Usage Log", "usage log added: " + prefix.toString(4));

		mUsageArray.put(prefix);
	}
	
	/**
	 * mUsageArray is recreated by the next addUsageLog, but query is only rebuilt by initUsageLog.
	 */
	public void clear() {
		query 		= null;
		mUsageArray	= null;
	}
	
	/**
	 * Usage Log 정보를 서버로 전송한다.
	 * 
	 * @throws HttpResponseFailException
	 * @throws IOException
	 * @throws JSONException
	 */
	public void sendUsageLog() throws HttpResponseFailException, IOException, JSONException {

		// Replaces any earlier "usage" value. If no entry was added, mUsageArray is null, and
		// org.json's put removes the key for a null value.
		this.query.put(KEY_USAGE, mUsageArray);

		Log.i("getUsageLogs", "Usage Connection Url: "+mUrl);
		// A new connection is made on every send and stays in mConnection afterwards.
		mConnection = new JSONConnection(mUrl);
		mConnection.setQuery(this.query);
		mConnection.setContentType("binary/octet-stream");
		mConnection.setDalrinexJSONType("FMG-ACCESS-LOG");
		mConnection.send();
	}
}
