package com.dalrinex.m.usage;

import com.dalrinex.m.users.UserInfo;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Information class for usage logs.
 * 
 *
 */
public class UsageLog implements Serializable {
	public static final long serialVersionUID = -5908434193400161279L;
	public static final int MODE_VIEW = 2;
	public static final int MODE_DECRYPT = 3;
	public static final int MODE_EDIT = 12;

	public int mPorpose;
	public Date mTime;
	public double mLatitude;
	public double mLongitude;
	public String mContentName;
	public UserInfo mUser;

	public static String KEY_PURPOSE = "purpose";
	public static String KEY_LOCATION ="location";
	public static String KEY_LATITUDE = "lat";
	public static String KEY_LONGITUDE ="lng";
	public static String KEY_TIME = "time";
	public static String KEY_CURRENT_CONTENT_NAME = "currentContentName";
	public static String KEY_USER = "user";
	
	/**
	 * Constructs a UsageLog object.
	 * 
	 * @param jobj :
	 * 			json object containing usage log information.
	 * @throws JSONException
	 */
	public UsageLog(JSONObject jobj) throws JSONException{
		// Purpose, time, location with lat and lng, currentContentName and user must all be
		// present, or JSONException is thrown. getInt also accepts a numeric string such as "2",
		// as addUsageLog writes.
		mPorpose = jobj.getInt(KEY_PURPOSE);
		String time = jobj.getString(KEY_TIME);
		SimpleDateFormat fmt = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Server times are read as GMT, in the same format addUsageLog writes.
		fmt.setTimeZone(TimeZone.getTimeZone("GMT0"));
		
		try {
			mTime = fmt.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		JSONObject location = jobj.getJSONObject(KEY_LOCATION);
		mLatitude = location.getDouble(KEY_LATITUDE);
		mLongitude = location.getDouble(KEY_LONGITUDE);
		mContentName = jobj.getString(KEY_CURRENT_CONTENT_NAME);
		JSONObject user = jobj.getJSONObject(KEY_USER);
		mUser = new UserInfo(user);
		
	}
	
	/**
	 * 	get purpose of usage log.
	 * @return
	 * 		usage log purpose.
	 */
	public int getPurpose(){
		return mPorpose;
	}
	
	/**
	 * get latitude of usage log.
	 * @return
	 * 		usage log latitude.
	 */
	public double getLatitude(){
		return mLatitude;
	}
	
	/**
	 * get longitude of usage log.
	 * @return
	 * 		usage log longitude.
	 */
	public double getLongitude(){
		return mLongitude;
	}
	
	/**
	 * get time of usage log.
	 * @return
	 * 		usage log time.
	 */
	public Date getTime(){
		// This returns null when the server time could not be parsed.
		return mTime;
	}
	
	/**
	 * get contents name of usage log.
	 * @return
	 * 		usage log content name.
	 */
	public String getContentsName(){
		return mContentName;
	}
	
	/**
	 * get user information of usage log.
	 * @return
	 * 		user information.
	 */
	public UserInfo getUserInfo(){
		return mUser;
	}

}
