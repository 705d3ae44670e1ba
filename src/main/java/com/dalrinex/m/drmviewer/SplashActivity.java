/*
 * Entry screen that makes sure runtime permissions are granted, copies the property and font
 * files, then opens either the file list or a file-open screen, depending on whether a fileopenURI
 * extra was given. On API 23 and above without the permissions, onCreate asks for them and stops,
 * and onRequestPermissionsResult repeats the same setup. On the application's first splash it logs
 * out and waits one second on a worker thread. isFinish, set in onPause, stops the navigation if
 * the user left meanwhile.
 */
package com.dalrinex.m.drmviewer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dalrinex.m.drmviewer.utils.Utils;

public class SplashActivity extends Activity {

	/**
	 * Set by onPause and cleared before each wait; the runnable reads it after sleeping.
	 */
	public boolean isFinish = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		isFinish = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Permissions.checkRequiredPermissions(this)) {
				Permissions.getRequiredPermissions(this);
				// Setup continues in onRequestPermissionsResult once the user answers.
				return;
			}
		}

		// A failed property copy is only logged; startup goes on.
		if (!Utils.copyPropertyFile(this)) {
			Log.d(getString(R.string.app_name), "SplashActivity - Property File Load Fail.");
		}

		//Copy ttf file
		Utils.copyTTFFile(this);

		DalrinexApplication app = (DalrinexApplication) getApplication();

		// Only the first splash logs out and waits; later launches go straight to the next screen.
		if (app.isShowSplash()) {
			app.logout();
			app.setShowSplash(false);
			new Thread(new InitializationRunnable()).start();
		} else {
			Intent i;
			String fileOpenUri = getIntent().getStringExtra("fileopenURI");
			// A missing or empty extra opens the file list; otherwise the URI is forwarded to the
			// file-open screen.
			if (fileOpenUri == null || fileOpenUri.isEmpty()) {
				i = new Intent(this, LinkFileListActivity.class);
			} else {
				i = new Intent(this, FileOpenActivity.class);
				i.putExtra("fileopenURI", fileOpenUri);
			}
			startActivity(i);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		isFinish = true;
	}

	public class InitializationRunnable implements Runnable {

		@Override
		public void run() {
			try {
				// The one-second pause keeps the splash visible; an interruption just ends the
				// wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			if (!isFinish) {
				Intent i = null;
				String fileOpenUri = getIntent().getStringExtra("fileopenURI");
				if (fileOpenUri == null || fileOpenUri.isEmpty()) {

					i = new Intent(SplashActivity.this, LinkFileListActivity.class);
					startActivity(i);
				} else {
					i = new Intent(SplashActivity.this, FileOpenActivity.class);
					i.putExtra("fileopenURI", fileOpenUri);
					startActivity(i);
				}
			}
			// Runs even when navigation was skipped, so the splash always closes.
			finish();
		}
	}

	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Any denied permission, or an empty result array, ends the activity after a toast.
		if (Permissions.isValidGrants(grantResults)) {
			if (!Utils.copyPropertyFile(this)) {
				Log.d(getString(R.string.app_name), "SplashActivity - Property File Load Fail.");
			}

			//Copy ttf file
			Utils.copyTTFFile(this);

			// Cleared again because the permission dialog can pause the activity, and onPause sets
			// the flag.
			isFinish = false;

			DalrinexApplication app = (DalrinexApplication) getApplication();

			if (app.isShowSplash()) {
				app.logout();
				app.setShowSplash(false);
				new Thread(new InitializationRunnable()).start();
			} else {
				Intent i;
				String fileOpenUri = getIntent().getStringExtra("fileopenURI");
				if (fileOpenUri == null || fileOpenUri.isEmpty()) {
					i = new Intent(this, LinkFileListActivity.class);
					startActivity(i);
				} else {
					i = new Intent(this, FileOpenActivity.class);
					i.putExtra("fileopenURI", fileOpenUri);
					startActivity(i);
				}
				finish();
			}
		} else {
			Toast.makeText(this, getString(R.string.app_permission_need), Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
