/*
 * Stores login-related settings in a private SharedPreferences file: an external-user flag and,
 * for each server URL, a JSON snapshot of server info along with the time it was saved. getUrlKey
 * builds per-server keys from the server URL and a suffix, so each server keeps its own entries.
 * putServerInfo writes both the snapshot and its timestamp, which isNeedUpdate later compares
 * against the current time. Every write commits synchronously through one shared editor.
 */
package com.dalrinex.m.drmviewer.drm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.text.StringHelper;

import com.dalrinex.m.dns.FMGServerInfo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DalrinexPreference {
	public static final String FILENAME = "login_info";
	
	public static DalrinexPreference mInstance = null;
	
	public SharedPreferences mPref;
	public SharedPreferences.Editor mEditor;
	/**
	 * 1000*60*60*24 is 86,400,000 milliseconds, and isNeedUpdate adds this to the saved time.
	 */
	public final long TWO_WEEKS = 1000 * 60 * 60 * 24;
	
	public DalrinexPreference(Context context){
		// Mode 0 is Context.MODE_PRIVATE.
		mPref= context.getSharedPreferences(FILENAME, 0);
		mEditor = mPref.edit();
	}
	
	/**
	 * The Context from the first call is the one kept. Later calls return the same object whatever
	 * Context they pass.
	 */
	public static DalrinexPreference getInstance(Context context){
		if(mInstance==null){
			mInstance=new DalrinexPreference(context);
		}
		return mInstance;
	}
	
	public void clear(){
		mEditor.clear();
		mEditor.commit();
	}
	
	private String getUrlKey(String serverUrl, String key){
		return StringHelper.concatThree(serverUrl,"_",key);
	}
	
	public FMGServerInfo getServerInfo(String url){
		String key = getUrlKey(url, "fmgserverinfo");
		String value = mPref.getString(key, null);
		if(value == null) return null;
		try{
			JSONObject jsonObject = new JSONObject(value);
			return new FMGServerInfo(jsonObject);
		}catch(JSONException e){
			Log.d("DalrinexView", "error parse serverinfo json data : " + value);
		}
		return null;
	}
	
	public boolean isExternalUser(){
		// Defaults to true when the flag was never set.
		return mPref.getBoolean("EXTERNAL_USER", true);
	}
	
	public boolean isNeedUpdate(String url){
		FMGServerInfo serverInfo;
		// Without a stored snapshot this returns false, so a server that was never saved is not
		// reported as needing an update.
		if((serverInfo = getServerInfo(url))==null)
			return false;
		// A missing timestamp reads as 0. The check becomes true once more than TWO_WEEKS
		// milliseconds have passed since the save: a save at 1,000,000 turns true after
		// 87,400,000.
		long updateTime = mPref.getLong(getUrlKey(url, "updateTime"), 0);
		if(updateTime + TWO_WEEKS < new Date().getTime())
			return true;
		return false;
	}
	
	public void putServerInfo(FMGServerInfo serverInfo){
		if(serverInfo==null) return;
		// Keyed by getFullUrl, so getServerInfo and isNeedUpdate only find the entry when called
		// with that same URL string.
		mEditor.putString(getUrlKey(serverInfo.getFullUrl(), "fmgserverinfo"), serverInfo.getJSONString());
		mEditor.putLong(getUrlKey(serverInfo.getFullUrl(), "updateTime"), new Date().getTime());
		mEditor.commit();
	}
	
	public void setIsExternalUser(boolean aIsExternalUser){
		mEditor.putBoolean("EXTERNAL_USER", aIsExternalUser);
		mEditor.commit();
	}
}
