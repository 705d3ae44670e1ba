/*
 * Determines the device identity as a pair: a raw secret, such as a Wi-Fi MAC address or a
 * caller-given id, and a derived id. The derived id is the lowercase hex of
 * Native.generateDeviceID over the secret's bytes. The Context constructor first tries the secret
 * stored in the MAC file. If that file is missing or unreadable, or holds a placeholder MAC, the
 * MAC is read afresh and saved. Replacing an identity sets mIsChanged, and replacing a placeholder
 * also keeps the old id in mBeforeDeviceID. Load and save failures blank both fields, which the
 * constructors turn into DeviceIdNullException.
 */
package com.dalrinex.m.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.dalrinex.m.Native;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.FmgLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Device {
	
	/**
	 * Derived hex id, or the raw id when the first constructor is told not to convert.
	 */
	public String mDeviceID = null;
	public String mDeviceSecret =null;
	public boolean mIsChanged = false;
	public PropertyManager mProp = null;
	public String mBeforeDeviceID = null;
	
	public String TAG = "DeviceID";
	
	/**
	 * Stores deviceId as the secret and, when needConvert is true, its converted form as the id;
	 * otherwise both hold the same string. A null or empty id throws.
	 */
	public Device(String deviceId, boolean needConvert) throws DeviceIdNullException {
		
		String rawId = deviceId;
		if(needConvert){
			deviceId = convert(deviceId.getBytes());
		}
		
		mDeviceID = deviceId;
		// The secret holds the raw id, even when the id is converted.
		mDeviceSecret = rawId;
		
		if ( deviceId == null || "".equals(deviceId) ) {
			throw new DeviceIdNullException("devicdeId null");
		}
		
		if(mDeviceID == null || "".equals(mDeviceID)) {
			throw new DeviceIdNullException("devicdeId null");
		}
	}

	public Device(Context context, PropertyManager mProp) throws DeviceIdNullException {
		this.mProp = mProp;// 파일 경로 받는부분
		
		// If the MAC file exists but cannot be read, loadMacID blanks both fields and control
		// falls through to fetch a new MAC. A file with no first line leaves both fields null, so
		// the checks below throw.
		if(isExistMacID() && loadMacID()){
			if ( mDeviceSecret == null || "".equals(mDeviceSecret) ) {
				throw new DeviceIdNullException("devicdeId null");
			}
			
			if(mDeviceID == null || "".equals(mDeviceID)) {
				throw new DeviceIdNullException("devicdeId null");
			}
			
			// a stored placeholder MAC address is replaced by a fresh one
			if("02:00:00:00:00:00".equalsIgnoreCase(mDeviceSecret)){
				FmgLog.d(TAG, "change Device ID");
				// The old id is kept so getBeforeDeviceId can report it after the fresh MAC
				// overwrites mDeviceID.
				mBeforeDeviceID = mDeviceID;
				mIsChanged = true;
				deleteMacID();
				
				if(getAndSaveMacAddress(context) == false){
					throw new DeviceIdNullException("devicdeId null");
				}
			}
			return;
		}
		
		// An older UUID-based identity file is deleted and the identity flagged as changed, but
		// its id is not read into mBeforeDeviceID.
		if(isExistDeviceID()){
			mIsChanged = true;
			deleteUUID();
		}
		
		if(getAndSaveMacAddress(context) == false) {
			throw new DeviceIdNullException("devicdeId null");
		}
	}

	/**
	 * Writes each byte of the native result as two lowercase hex digits, with negative bytes shown
	 * unsigned; for example, bytes 0x0A and 0xFF give "0aff".
	 */
	public String convert(byte[] deviceID){
		byte b[] = Native.generateDeviceID(deviceID);
		
		StringBuilder sb = new StringBuilder();
		for(byte tmpByte : b){
			sb.append(String.format("%02x", tmpByte));
		}
		
		return sb.toString();
	}
	
	private void generateDeviceID() {
		String tid = UUID.randomUUID().toString();
		String deviceID = convert(tid.getBytes());
		
		mDeviceID = deviceID;
		mDeviceSecret = tid;
		
		FmgLog.d(TAG, "generate Device ID: " + mDeviceSecret);
	}
	
	public String getDeviceName(){
		return Build.MODEL;
	}
	
	public String getDeviceId(){
		return mDeviceID;
	}
	
	/**
	 * An empty previous id is treated like none, so null is returned.
	 */
	public String getBeforeDeviceId(){
		if(mBeforeDeviceID == null || "".equals(mBeforeDeviceID)){
			return null;
		}
		
		return mBeforeDeviceID;
	}
	
	public boolean getChagneDevice(){
		return mIsChanged;
	}
	
	public String getDeviceSecret() {
		return mDeviceSecret;
	}

	

	private boolean isExistDeviceID() {
		File deviceIdFile = null;
		deviceIdFile = new File(mProp.getDeviceStorageAbsolutePath());
		return deviceIdFile.exists();
	}

	private boolean isExistMacID() {
		File deviceIdFile = null;
		deviceIdFile = new File(mProp.getMacAddressStorageAbsolutePath());
		
		return deviceIdFile.exists();
	}

	// 맥어드레스를 가져오고, 저장함
	private boolean getAndSaveMacAddress(Context context) {
		// Below API 23 the MAC comes from WifiManager's connection info; from 23 on it is read
		// from the wlan0 interface. Either path fills both fields on success and leaves them as
		// they were otherwise.
		if (Build.VERSION.SDK_INT < 23) {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				wifiDeviceID(wm);
			}
		} else {
			getMacAddressFromHw();
		}

		// Both fields must be non-empty before saving. Only the secret, not the derived id, is
		// written to the file.
		if (mDeviceSecret == null || "".equals(mDeviceSecret)) {
			Log.e(TAG, "devicdeId null");
			return false;
		}

		if (mDeviceID == null || "".equals(mDeviceID)) {
			Log.e(TAG, "devicdeId null");
			return false;
		}

		if (saveMacID() == false) {
			Log.e(TAG, "devicdeId null(save fail)");
			return false;
		}

		return true;
	}

	private boolean getMacAddressFromHw() {
		String macAddr = "";
		String macAddrOri = "";
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			// Only wlan0 is used. Without such an interface the loop ends and false is returned,
			// and any exception while listing interfaces also gives false.
			for (NetworkInterface nif : interfaces) {
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					FmgLog.d(TAG, "None hardward Address");
					return false;
				}
				StringBuilder res1 = new StringBuilder();
				// Joins the bytes as colon-separated lowercase hex; for example, 0A 1B 2C 3D 4E 5F
				// becomes "0a:1b:2c:3d:4e:5f" once the trailing colon is dropped.
				for (byte b : macBytes) {
					res1.append(String.format("%02x", b)).append(":");
				}
				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}

				FmgLog.d(TAG, "whardward Address None, mac Address: "
						+ res1.toString());

				String deviceId = null;
				macAddr = res1.toString();
				macAddrOri = macAddr;

				deviceId = convert(macAddr.getBytes());

				mDeviceID = deviceId;
				mDeviceSecret = macAddrOri;

				FmgLog.d(TAG, "generate Device ID: " + mDeviceSecret);

				return true;
			}
		} catch (Exception ex) {
		}

		return false;
	}

	private boolean loadUUID() {
			return load(mProp.getDeviceStorageAbsolutePath());
	}

	
	private boolean loadMacID() {
		String macID = mProp.getMacAddressStorageAbsolutePath();
		return load(macID);
	}
	
	private boolean load(String filePath) {
		RandomAccessFile ra = null;
		String tempDeviceId = null;
		
		try {
			ra = new RandomAccessFile(filePath, "r");
			// Only the first line is read and trimmed, so a trailing newline or spaces do not
			// alter the secret or the derived id.
			tempDeviceId = ra.readLine();
			if(tempDeviceId == null){
				FmgLog.d(TAG, "error Load Device ID in file");
			}else{
				mDeviceSecret = tempDeviceId.trim();
				mDeviceID = convert(mDeviceSecret.getBytes());
			}
			
			FmgLog.d(TAG, "Load Device ID: "+mDeviceSecret);
		} catch (FileNotFoundException e) {
			String folder = "null";
			if(filePath != null){
				// Logs only the directory part: "/data/dir/mac" yields "/data/dir", and a path
				// without a slash is logged whole.
				int firstIndex = filePath.lastIndexOf("/");
				int endIndex = firstIndex == -1 ? filePath.length() : firstIndex;
				folder = filePath.substring(0, endIndex);
			}
			FmgLog.e(TAG, String.format("File to load generated device ID (File not Found : %s)", folder));
			
			mDeviceID = "";
			mDeviceSecret = "";
			
			return false;
		} catch (IllegalArgumentException e) {
			String folder = "null";
			if(filePath != null){
				int firstIndex = filePath.lastIndexOf("/");
				int endIndex = firstIndex == -1 ? filePath.length() : firstIndex;
				folder = filePath.substring(0, endIndex);
			}
			FmgLog.e(TAG, String.format("File to load generated device ID (Error Illegal Argument : %s)", folder));
			
			mDeviceID = "";
			mDeviceSecret = "";
			
			return false;
		} catch (IOException e) {
			String folder = "null";
			if(filePath != null){
				int firstIndex = filePath.lastIndexOf("/");
				int endIndex = firstIndex == -1 ? filePath.length() : firstIndex;
				folder = filePath.substring(0, endIndex);
			}
			FmgLog.e(TAG, String.format("File to load generated device ID (Fail IO : %s)", folder));
			
			mDeviceID = "";
			mDeviceSecret = "";
			
			return false;
		}finally{
			if(ra != null){
				close(ra);
			}
		}
		return true;
	}
	
	private boolean saveMacID() {
		String macID = mProp.getMacAddressStorageAbsolutePath();
		
		return save(macID);
	}
	
	private boolean saveUUID() {
		return save(mProp.getDeviceStorageAbsolutePath());
	}
	
	private boolean save(String filePath){
		RandomAccessFile ra = null;
		try {
			// Mode "rw" creates the file if it is absent; writeBytes writes the low byte of each
			// character of mDeviceSecret.
			ra = new RandomAccessFile(filePath, "rw");
			ra.writeBytes(mDeviceSecret);
			
		} catch (FileNotFoundException e) {
			String folder = "null";
			if(filePath != null){
				int firstIndex = filePath.lastIndexOf("/");
				int endIndex = firstIndex == -1 ? filePath.length() : firstIndex;
				folder = filePath.substring(0, endIndex);
			}
			FmgLog.e(TAG, String.format("File to save generated device ID (File not Found : %s)", folder));
			
			mDeviceID = "";
			mDeviceSecret = "";
			
			return false;
		} catch (IllegalArgumentException e) {
			String folder = "null";
			if(filePath != null){
				int firstIndex = filePath.lastIndexOf("/");
				int endIndex = firstIndex == -1 ? filePath.length() : firstIndex;
				folder = filePath.substring(0, endIndex);
			}
			FmgLog.e(TAG, String.format("File to save generated device ID (Error Illegal Argument : %s)", folder));
			
			mDeviceID = "";
			mDeviceSecret = "";
			
			return false;
		} catch (IOException e) {
			String folder = "null";
			if(filePath != null){
				int firstIndex = filePath.lastIndexOf("/");
				int endIndex = firstIndex == -1 ? filePath.length() : firstIndex;
				folder = filePath.substring(0, endIndex);
			}
			FmgLog.e(TAG, String.format("File to save generated device ID (Fail IO : %s)", folder));
			
			mDeviceID = "";
			mDeviceSecret = "";
			
			return false;
		}finally{
			if(ra != null){
				close(ra);
			}
		}
		
		return true;
	}
	
	private void deleteUUID(){
		String tid = mProp.getDeviceStorageAbsolutePath();
		File file = new File(tid);
		file.delete();
	}
	
	private void deleteMacID(){
		String tid = mProp.getMacAddressStorageAbsolutePath();
		File file = new File(tid);
		file.delete();
	}
	
	/**
	 * Errors on close are ignored so they cannot change the result of load or save.
	 */
	private void close(RandomAccessFile file){
		if(file != null){
			try {
				file.close();
			} catch (IOException e) {
			}
		}
	}
	
	@SuppressLint("HardwareIds")
	private boolean wifiDeviceID(WifiManager wm) {
		// Returns false when the connection info has no MAC, leaving both fields unchanged.
		WifiInfo info = wm.getConnectionInfo();
		if (info.getMacAddress() != null) {
			FmgLog.d(TAG, "wifi Enabled, mac Address: "
					+ info.getMacAddress() + "");
			String deviceId = null;
			String macAddr = info.getMacAddress();
			String macAddrOri = macAddr;

			deviceId = convert(macAddr.getBytes());// device ID소스 들어감
			mDeviceID = deviceId;
			mDeviceSecret = macAddrOri;

			FmgLog.d(TAG, "generate Device ID: " + mDeviceSecret);

			return true;
		} else {
			FmgLog.d(TAG, "wifi None");
		}

		return false;
	}
}
