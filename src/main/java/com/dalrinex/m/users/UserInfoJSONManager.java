/*
 * Fetches a user's information from the server and keeps a local copy. getUserInfo posts version,
 * user id, auth token and device id, rejects a response carrying a result code, writes the encoded
 * response to a per-user file and parses it. loadUserInfo reads that same file back and parses it
 * without a network call. Both methods build the path from the license storage path, user id, root
 * domain and a fixed suffix, so changing one means changing the other.
 */
package com.dalrinex.m.users;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.json.JSONConnection;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.FmgLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoJSONManager {
	public static String KEY_AUTH_TOKEN			= "authToken";
	public static String KEY_USERID				= "userId";
	public static String KEY_DEVICE_ID				= "deviceId";
	
	public static String KEY_VERSION					= "version";
	
	public static String USER_INFO_FILE		= "_user_information.xml";
	public JSONConnection mConnection;
	/**
	 * Reused across getUserInfo calls; its keys are overwritten each time, not cleared.
	 */
	public JSONObject query;
	
	public UserInfoJSONManager() {
		query = new JSONObject();
	}

	public UserInfo getUserInfo(AuthenticatedToken authenticated, PropertyManager properties) throws HttpResponseFailException, IOException, JSONException{
		// With no device there is no device id to send, so null is returned before any request.
		if ( authenticated.getDevice() == null ){
			return null;
		}
		String mUrl =properties.getUserInfoUrl(null);	
		mConnection = new JSONConnection(mUrl);
		// Locale.US gives a dot separator, e.g. version 2.0 becomes "2.0".
		query.put(KEY_VERSION, String.format(Locale.US, "%.1f", authenticated.getVersion()));
		query.put(KEY_USERID, authenticated.getUserId());
		query.put(KEY_AUTH_TOKEN, authenticated.getAuthToken());
		query.put(KEY_DEVICE_ID, authenticated.getDevice().getDeviceId());
		mConnection.setQuery(query);
		JSONObject result = mConnection.request();
		FmgLog.d("FMDRM::User Information", new StringBuilder().append("response: ").append(result.toString(4)).toString());
		
		// The presence of the result-code key counts as failure whatever its value; the code's
		// text becomes the exception's second argument.
		if(result.has(JSONConnection.KEY_RESULT_CODE)){
			throw new HttpResponseFailException("server returned error", result.get(JSONConnection.KEY_RESULT_CODE).toString());
		}
		
		
		//saving user information in obfuscated format
		String filePath = properties.getLicenseStorageAbsolutePath() + authenticated.getUserId() + "_" + properties.getRootDomain() + UserInfoJSONManager.USER_INFO_FILE;
		// The file holds Native's encoding of the response text, taken as bytes in the platform
		// default charset.
		byte[] buffer = Native.encodeObfuscate(result.toString().getBytes());
		FileOutputStream out = null;
		try {
			File outputFile = new File(filePath);
			out = new FileOutputStream(outputFile);
			out.write(buffer);
			out.close();
			out = null;
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		

		
		// Parsed from the in-memory response, not from the written file.
		return new UserInfo(result);
	}	
	

	/**
	 * Returns null when the file is missing, unreadable or not valid JSON; each failure is
	 * printed, not thrown.
	 */
	public UserInfo loadUserInfo(AuthenticatedToken authenticated, PropertyManager properties){
		UserInfo info = null;
		RandomAccessFile f = null;
		try {
			String filePath = properties.getLicenseStorageAbsolutePath() + authenticated.getUserId() + "_" + properties.getRootDomain() + UserInfoJSONManager.USER_INFO_FILE;
			f = new RandomAccessFile(new File(filePath), "r");
			// Reads the whole file into one array sized by its length.
			byte[] b = new byte[(int)f.length()];
			f.readFully(b);
			
			byte[] decoded = Native.decodeObfuscate(b);
			
			// 복호화에 실패하면 원본 데이터를 그대로 사용한다.
			String json;
			if(decoded == null)
				json = new String(b);
			else 
				json = new String(decoded);
			
			info = new UserInfo(new JSONObject(json));
			
			// The finally block closes f again; a second close on an already closed file has no
			// effect.
			f.close();

		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		
		return info;
	}

}
