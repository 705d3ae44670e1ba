/*
 * Detects screen-capture activity and rooted devices on Android. startObserveCaptureFiles puts a
 * CaptureObserver on each known screenshot folder that exists. Those observers delete new captures
 * when mIsDelete is set and report to the listener given to setListener. A battery broadcast
 * receiver, active between registerReceiver and unregisterReceiver, tracks whether power comes
 * over USB. searchMaliciousApp scans running services for capture-related package names, and
 * isRootedPhone tries to run su and then looks for known su files.
 */
package com.dalrinex.m.capture;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @brief Secure capture class.
 */
public class SecureCapture {
	public interface SecureCaptureListener {
		/**
		 * @brief Capture event to do something.
		 */
		void onCaptureEvent();

		/**
		 * @brief Capture file to handle.
		 * @param path : captured file path. 
		 */
		void onCaptureFileDeleted(String path);
		
		void onUSBConnection();		
	}

	public final String ROOT_PATH = Environment.getExternalStorageDirectory() + "";
	public final String ROOTING_PATH_1 = "/system/bin/su";
	public final String ROOTING_PATH_2 = "/system/xbin/su";
	public final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
	public final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";

	public Context mContext;
	public String RootFilesPath[] = new String[4];
	public String captureAppString;
	public String captureAppList[] = new String[2];
	public String captureFolderList[] = new String[7];
	public ArrayList<CaptureObserver> fileObserverList;
	public SecureCaptureListener mListener;
	/**
	 * Passed to each observer when it is created, so changing it later does not affect observers
	 * already built.
	 */
	public boolean mIsDelete;

	
	public SecureCapture(Context context) {
		mContext = context;
		mIsDelete = true;
		
		RootFilesPath[0] = ROOTING_PATH_1;
		RootFilesPath[1] = ROOTING_PATH_2;
		RootFilesPath[2] = ROOTING_PATH_3;
		RootFilesPath[3] = ROOTING_PATH_4;

		captureAppList[0] = "capture";
		captureAppList[1] = "shot";

		// Entries 0 and 6 are the same folder, so when it exists startObserveCaptureFiles gives it
		// two observers, and each reports on its own.
		captureFolderList[0] = ROOT_PATH + "/Pictures/Screenshots/";
		captureFolderList[1] = ROOT_PATH + "/CapturedImages/";
		captureFolderList[2] = ROOT_PATH + "/ScreenCapture/";
		captureFolderList[3] = ROOT_PATH + "/Pictures/";
		captureFolderList[4] = ROOT_PATH + "/QuickMemo/";
		captureFolderList[5] = ROOT_PATH + "/dcim/";
		captureFolderList[6] = ROOT_PATH + "/Pictures/Screenshots/";

	}

	/**
	 * @param isDelete : The flag for the deletion of captured file.
	 */
	public SecureCapture(Context context, boolean isDelete) {
		mContext = context;
		mIsDelete = isDelete;

		RootFilesPath[0] = ROOTING_PATH_1;
		RootFilesPath[1] = ROOTING_PATH_2;
		RootFilesPath[2] = ROOTING_PATH_3;
		RootFilesPath[3] = ROOTING_PATH_4;

		captureAppList[0] = "capture";
		captureAppList[1] = "shot";
		
		captureFolderList[0] = ROOT_PATH + "/Pictures/Screenshots/";
		captureFolderList[1] = ROOT_PATH + "/CapturedImages/";
		captureFolderList[2] = ROOT_PATH + "/ScreenCapture/";
		captureFolderList[3] = ROOT_PATH + "/Pictures/";
		captureFolderList[4] = ROOT_PATH + "/QuickMemo/";
		captureFolderList[5] = ROOT_PATH + "/dcim/";
		captureFolderList[6] = ROOT_PATH + "/Pictures/Screenshots/";
}

	/**
	 * The observer listener is static, so the last call on any SecureCapture instance decides who
	 * receives capture events.
	 */
	public void setListener(SecureCaptureListener listener) {
		mListener = listener;
		CaptureObserver.setListener(listener);
	}

	public boolean isDelete() { return mIsDelete; }
	
	public boolean isUSBConnection = false;
	public BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){
				onBatteryChanged(intent);
			}
		}
		
		// Each broadcast first clears the flag, and only USB power sets it again. The listener is
		// then called on every such broadcast, not only when USB is first plugged in. AC power or
		// no power leaves the flag false.
		public void onBatteryChanged(Intent intent){
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			isUSBConnection = false;

		    switch(plugged) {
		        case BatteryManager.BATTERY_PLUGGED_AC:
		        	break;
		        case BatteryManager.BATTERY_PLUGGED_USB:
		        	isUSBConnection = true;
		        	if (mListener != null)
		        		mListener.onUSBConnection();
		        	break;
		    }
		}
	}; 
	
	public boolean isUSBConnected(){
		return isUSBConnection;
	}

	/**
	 * fileObserverList must already exist; startObserveCaptureFiles creates it before calling
	 * this.
	 */
	public void registerObserveCaptureFile(String path) {
		CaptureObserver fileObserver = new CaptureObserver(path,
				FileObserver.CLOSE_WRITE, mIsDelete);
		fileObserverList.add(fileObserver);
	}

	/**
	 * @brief Start observing the capture files.
	 */
	public void startObserveCaptureFiles() {
		// The folder list is built only on the first call. Later calls restart the same observers,
		// so folders created afterwards are not watched.
		if (fileObserverList == null) {
			fileObserverList = new ArrayList<CaptureObserver>();

			File file = null;

			for (String path : captureFolderList) {
				file = new File(path);

				if (file.exists() == false || file.isDirectory() == false)
					continue;

				registerObserveCaptureFile(path);
			}

			// No folder exists, so there is nothing to start.
			if (fileObserverList.isEmpty())
				return;
		}

		for (CaptureObserver fileObserver : fileObserverList) {
			fileObserver.startWatching();
		}
	}

	/**
	 * @brief Stop observing the capture files.
	 */
	public void stopObserveCaptureFiles() {
		if (fileObserverList == null || fileObserverList.isEmpty()) {
			return;
		}

		for (CaptureObserver fileObserver : fileObserverList) {
			fileObserver.stopWatching();
		}
	}
	
	
	public static boolean isRunningCaptureApp() {
		return true;
	}
	
	/**
	 * @brief Get the list of running capture-enabled apps.
	 * @return Running secure capture-enabled apps list.
	 */
	public String getMaliciousAppList() {
		// Null until searchMaliciousApp has run once.
		return captureAppString;
	}
	
	
	/**
	 * Looks at up to 300 running services. A package whose name contains "capture" or "shot" is
	 * appended once per matching keyword and per service, then the trailing ", " is cut. Example:
	 * services a.capture and b.shot give "a.capture, b.shot" and return true.
	 */
	public boolean searchMaliciousApp() {
		boolean isInstCapApp = false;
		captureAppString = "";

		ActivityManager activityManager = (ActivityManager) mContext
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = activityManager
				.getRunningServices(300);

		// 검색할 App Keyword List
		for (int i = 0; i < services.size(); i++) {
			ActivityManager.RunningServiceInfo info = services.get(i);
			for (int j = 0; j < captureAppList.length; j++) {
				if (info.service.getPackageName().contains(captureAppList[j])) {
					captureAppString += info.service.getPackageName() + ", ";
					isInstCapApp = true;
				}
			}
		}

		if (!captureAppString.equalsIgnoreCase(""))
			captureAppString = captureAppString.substring(0,
					captureAppString.length() - 2);
		
		return isInstCapApp;
	}

	/**
	 * @brief Register BroadcastReceiver.
	 */
	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current power
		// state right after registering.
		mContext.registerReceiver(mBatteryReceiver, filter);		
	}

	/**
	 * @brief Unregister BroadcastReceiver.
	 */
	public void unregisterReceiver() {
		
		// Android throws IllegalArgumentException if the receiver is not registered, so this must
		// be paired with registerReceiver.
		mContext.unregisterReceiver(mBatteryReceiver);
	}
	
	
	/**
	 * Returns true at the first path that is an existing regular file. Null entries are skipped,
	 * and an empty list gives false.
	 */
	public static boolean checkRootingFiles(File... files) {
		boolean isRootFiles = false;

		for (File f : files) {

			if (f != null) {
				if (f.exists() && f.isFile()) {
					isRootFiles = true;
					break;
				}
			}
		}

		return isRootFiles;
	}

	public static File[] createFiles(String[] paths) {
		File[] files = new File[paths.length];

		for (int i = 0; i < paths.length; i++) {
			files[i] = new File(paths[i]);
		}

		return files;
	}

	/**
	 * @brief Check if phone was rooted or not.
	 * @return True if the phone was rooted.
	 */
	public boolean isRootedPhone() {

		boolean isRootPhone = false;

		try {
			// 시스템에서 su 를 실행시킬 수 없다면 exception 발생..
			Process process = Runtime.getRuntime().exec("su");
			// Reaching this line means the su command started; the process is destroyed at once
			// without any input.
			isRootPhone = true;
			process.destroy();
		} catch (Exception e) {

		}

		// The four known file paths are checked only when su could not be started.
		if (!isRootPhone) {
			isRootPhone = checkRootingFiles(createFiles(RootFilesPath));
		}

		return isRootPhone;
	}
}
