package com.privenex.polarisoffice6.api;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.database.ActivityRegistry;
import app.database.TrackedFragment;

import com.privenex.polarisoffice6.OfficeLauncher;

public class OfficeAPI {

	/**
	 * Opens a document (called as b): points the caller's intent at OfficeLauncher. NO_HISTORY keeps the launcher out of the back
	 * stack. The caller must be an Activity or the cast throws.
	 */
	@Keep
	public static void b(Object activity, @NonNull Intent intent, int reqCode ) {
		intent.setClass((Activity)activity, OfficeLauncher.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startForResult(activity, intent, reqCode);
	}

	/**
	 * Closes every open document (called as a): every registered fragment first, then finishes every registered activity.
	 */
	public static void a() {
		ActivityRegistry.getInstance();
		for (TrackedFragment fragment : ActivityRegistry.fragments) {
			fragment.closeFragment();
		}
		for (Activity activity : ActivityRegistry.activities) {
			activity.finish();
		}
	}

	/**
	 * Does nothing unless the argument is an Activity.
	 */
	public static void startForResult(Object fragOrActivity, Intent intent, int reqCode) {
		if(fragOrActivity instanceof Activity) {
			((Activity)fragOrActivity).startActivityForResult(intent, reqCode);
		}
	}

}
