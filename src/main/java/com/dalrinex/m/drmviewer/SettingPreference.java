/*
 * Stores list settings (the recent-item limit and the sort mode and sort way values) as ints in a
 * private shared-preferences file, reached through one lazily created instance.
 */
package com.dalrinex.m.drmviewer;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingPreference {

	public static final String FILENAME = "setting_info";
	public static SettingPreference mInstance = null;
	
	public SharedPreferences mPref = null;
	public SharedPreferences.Editor mEditor = null;
	
	public SettingPreference(Context context) {
		mPref = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		// One editor is kept and reused by every setter; each setter commits at once, so the write
		// is synchronous.
		mEditor = mPref.edit();
	}
	
	// Shared singleton instance
	public static SettingPreference getInstance(Context context) {
		// Created on the first call with that call's context; later calls ignore their context
		// argument.
		if(mInstance == null) {
			mInstance = new SettingPreference(context);
		}
		
		return mInstance;
	}
	
	public int getRecentLimit() {
		// Returns 20 when no limit has been stored; the two sort getters default to 0.
		return mPref.getInt("RECENT_LIMIT", 20);
	}
	
	public int getSortMode() {
		return mPref.getInt("SORT_MODE", 0);
	}
	
	public int getSortWay() {
		return mPref.getInt("SORT_WAY", 0);
	}
	
	public void setRecentLimit(int limit) {
		mEditor.putInt("RECENT_LIMIT", limit);
		mEditor.commit();
	}
	
	public void setSortMode(int mode) {
		mEditor.putInt("SORT_MODE", mode);
		mEditor.commit();
	}
	
	public void setSortWay(int way) {
		mEditor.putInt("SORT_WAY", way);
		mEditor.commit();
	}
}
