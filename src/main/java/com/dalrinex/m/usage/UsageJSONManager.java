/*
 * Builds and sends JSON usage logs for one DRM file, and fetches that file's past usage from a
 * server. The constructor reads the file's header, root domain and auth token, and rejects logins
 * below version 1.2. initUsageLog fills query with header, device, user, content and issue
 * sections, and addUsageLog appends timed, located entries to mUsageArray. A send method then
 * attaches that array under "usage" and posts query, either inline, inline with a file fallback
 * for failed data, or on an AsyncTask. getUsageLogs puts its own keys into query, posts it to
 * another URL and wraps each returned entry in a UsageLog.
 */
package com.dalrinex.m.usage;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.drm.NotSupportedFED5HeaderVersionException;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.json.JSONConnection;
import com.dalrinex.m.license.License;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.users.UserInfo;
import com.dalrinex.m.util.DataConvert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UsageJSONManager manages object to create integrated usage json.
 * 
 * @see JSONObject
 * @see JSONArray
 */
public class UsageJSONManager implements Serializable {
	public static final long serialVersionUID = -2473956194558559179L;
	public DRMHeader mDRMHeader;
	public String mContentId;
	public String mRootDomain;
	/**
	 * Request body shared by every send and fetch method; initUsageLog replaces it, getUsageLogs
	 * and the send methods add keys to it, and clear sets it to null.
	 */
	public JSONObject query;
	/**
	 * Created on the first addUsageLog call and set back to null by clear, so entries build up
	 * until then.
	 */
	public JSONArray mUsageArray;
	public AuthenticatedToken mAuth;
	public PropertyManager mPropManager;
	public DRMFile mDRMFile;
	/**
	 * Connection from the most recent send or fetch; sendUsageLogAutoSave reads its log data after
	 * a failed send.
	 */
	public JSONConnection mConnection;
	/**
	 * Data read back from the save file by sendUsageLogAutoSave; when non-null it is handed to the
	 * connection on each send.
	 */
	public String mLogStack;
	/**
	 * Header type value that initUsageLog writes into the header section.
	 */
	public static String USAGE_SEND_TYPE = "FMG-USG";
	/**
	 * Time zone name sent to the server; the date formatters below also use GMT0, so the times
	 * sent and this label agree.
	 */
	public static String USAGE_TIME_ZONE = "GMT0";
	/**
	 * JSON key names used by initUsageLog, addUsageLog, getUsageLogs and the send methods.
	 */
	public static String KEY_HEADER = "header";
	public static String KEY_VERSION = "version";
	public static String KEY_TIME_ZONE = "timezone";
	public static String KEY_DSD_CODE = "dsdCode";
	public static String KEY_TYPE = "type";
	public static String KEY_DEVICE = "device";
	public static String KEY_USER = "user";
	public static String KEY_CONTENT = "content";
	public static String KEY_CONTENT_ID = "contentId";
	public static String KEY_CODE = "code";
	public static String KEY_NAME = "name";
	public static String KEY_IP = "ip";
	public static String KEY_DEVICE_ID = "deviceId";
	public static String KEY_USERID = "userId";
	public static String KEY_AUTH_TOKEN = "authToken";
	public static String KEY_CURRENT_NAME = "fileName";
	public static String KEY_WRITER_USER_CODE = "writerUserCode";
	public static String KEY_WRITER_USER_NAME = "writerUserName";
	public static String KEY_WRITER_USER_DEPT_CODE = "writerUserDeptCode";
	public static String KEY_WRITER_USER_DEPT_NAME = "writerUserDeptName";
	public static String KEY_ETC1 = "etc1";
	public static String KEY_ETC2 = "etc2";
	public static String KEY_ETC3 = "etc3";
	public static String KEY_ETC4 = "etc4";
	public static String KEY_ETC5 = "etc5";
	public static String KEY_SYNCID = "syncId";
	public static String KEY_REVISION = "revision";
	public static String KEY_ISSUE = "issue";
	public static String KEY_TIME = "time";
	public static String KEY_UNIQUE_CODE = "uniqueCode";
	public static String KEY_PURPOSE = "purpose";
	public static String KEY_OWNER_USER_CODE = "ownerUserCode";
	public static String KEY_OWNER_USER_NAME = "ownerUserName";
	public static String KEY_OWNER_USER_DEPTCODE = "ownerUserDeptCode";
	public static String KEY_OWNER_USER_DEPTNAME = "ownerUserDeptName";
	public static String KEY_SECURITY_LEVEL = "securityLevel";
	public static String KEY_LOCATION ="location";
	public static String KEY_LATITUDE = "lat";
	public static String KEY_LONGITUDE ="lng";
	public static String KEY_TIME_TEXT ="timeText";
	public static String KEY_END_TIME ="endTime";
	public static String KEY_START_TIME ="startTime";
	public static String KEY_MAX_COUNT = "maxCount";
	public static String KEY_USAGE = "usage";

	
	/**
	 * Construct an UsageJSONManager.
	 *  <blockquote><pre>
	 *  AuthenticatedToken auth; 
	 *  PropertyManager prop;
	 *  DRMFile drmFile;
	 *  UsageJSONManager usageManager = new UsageJSONManager(auth, prop, drmFile);
	 *  </pre></blockquote>
	 *  
	 * @param auth :
	 * 			AuthenticatedToken for creating usage log.
	 * @param prop :
	 * 			PropertyManager for creating usage log.
	 * @param drmFile
	 * 			DRM File for creating usage log.
	 * @throws NotDRMFileException
	 * @throws DRMFileInitializeException
	 * @throws NotSupportedFED5HeaderVersionException
	 * @throws RevokedDRMFileException
	 * @throws UnsupportedException : 
	 * 			If version of login api < 1.2
	 * @throws IOException : 
	 * 			Fail to initialize DRMFile object.
	 */
	public UsageJSONManager(AuthenticatedToken auth, PropertyManager prop, DRMFile drmFile)
			throws NotDRMFileException, DRMFileInitializeException,
			NotSupportedFED5HeaderVersionException, RevokedDRMFileException,
			UnsupportedException, IOException {

		// Requires login version 1.2 or later
		float loginVersion = auth.getVersion();
		// The float is widened to double for this test, so a version of exactly 1.2f (about
		// 1.2000000477) is not below 1.2 and passes.
		if (loginVersion < 1.2)
			throw new UnsupportedException("Login Version: " + loginVersion);

		mDRMHeader = drmFile.getDRMHeader();
		query = new JSONObject();
		mAuth = auth;
		mPropManager = prop;
		mDRMFile = drmFile;
		// mContentId holds the header's domain code, and the root domain is looked up from it;
		// makeUniqueId and the request bodies use both.
		mContentId = new String(mDRMHeader.getDomainCode());
		mRootDomain = mPropManager.getRootDomain(mContentId);

	}

	/**
	 * Joins the code of each granted right, in fixed order, into a comma list; for example VIEW
	 * plus EDIT builds "2,4," and returns "2,4".
	 */
	private String getRightsString(License license) {
		String purposeList = "";

		if (license.hasRights(License.Rights.VIEW))
			purposeList += "2,";
		if (license.hasRights(License.Rights.SAVE))
			purposeList += "3,";
		if (license.hasRights(License.Rights.EDIT))
			purposeList += "4,";
		if (license.hasRights(License.Rights.EXTRACT))
			purposeList += "5,";
		if (license.hasRights(License.Rights.SECURE_SAVE))
			purposeList += "12,";
		if (license.hasRights(License.Rights.SECURE_EXTRACT))
			purposeList += "17,";

		// Drops the trailing comma. At least one right must be granted: with none, the end index
		// is -1 and substring throws StringIndexOutOfBoundsException.
		return purposeList.substring(0, purposeList.length() - 1);
	}

	/**
	 * Gives the content id sent to getUsageLogs. Types 1 and 3 return the header's content id as
	 * is. Type 2 returns a SHA-1 hex digest of joined fields. Any other type returns null.
	 */
	private String makeUniqueId(DRMHeader drmHeader) {
		if (drmHeader.getType() == 1
				|| drmHeader.getType() == 3) {
			return new String(drmHeader.getContentId());
		} else if (drmHeader.getType() == 2) {
			String name = new String(mContentId);
			// Fields are joined in a fixed order, root domain first, then domain code, and empty
			// or null fields are skipped. For example, root "R", domain "D" and name "a.doc" give
			// "RDa.doc" before hashing, so changing the order changes the id.
			name = String.format("%s%s", mRootDomain, name);
			String contentName = drmHeader.getContentNameString();
			if (contentName != null && contentName.length() > 0) {
				name = name + contentName;
			}
			String writerUserCode = drmHeader.getWriterUserId();
			if (writerUserCode != null && writerUserCode.length() > 0) {
				name = name + writerUserCode;
			}
			String writerUserDeptCode = drmHeader.getWriterDeptId();
			if (writerUserDeptCode != null && writerUserDeptCode.length() > 0) {
				name = name + writerUserDeptCode;
			}
			String etc1 = drmHeader.getETC1();
			if (etc1 != null && etc1.length() > 0) {
				name = name + etc1;
			}
			String etc2 = drmHeader.getETC2();
			if (etc2 != null && etc2.length() > 0) {
				name = name + etc2;
			}
			String etc3 = drmHeader.getETC3();
			if (etc3 != null && etc3.length() > 0) {
				name = name + etc3;
			}
			String etc4 = drmHeader.getETC4();
			if (etc4 != null && etc4.length() > 0) {
				name = name + etc4;
			}
			String etc5 = drmHeader.getETC5();
			if (etc5 != null && etc5.length() > 0) {
				name = name + etc5;
			}
			// getBytes uses the platform default charset, so for non-ASCII fields the digest
			// depends on that charset.
			byte[] src = name.getBytes();
			return DataConvert.byteToHexString(Native.sha1(src, src.length));
		}

		return null;
	}

	/**
	 * Add usage log to UsageJSONManager.
	 *
	 * @param purpose
	 * 			Usage Log Actions such as viewing, editing, etc.
	 * @param time
	 * 			Usage Log time.
	 * @param latitude
	 * 			latitude coordination.
	 * @param longitude
	 * 			longitude coordination.
	 * @throws JSONException
	 */
	public void addUsageLog(int purpose, Date time, double latitude,
			double longitude) throws JSONException {
		if (mUsageArray == null) {
			mUsageArray = new JSONArray();
		}
		JSONObject usageEntry = new JSONObject();
		// Purpose is stored as a decimal string, for example 12 becomes "12", not as a JSON
		// number.
		usageEntry.put(KEY_PURPOSE, String.format("%d", purpose));

		SimpleDateFormat fmt = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// A new formatter per call, set to GMT, so the text does not depend on the device's time
		// zone.
		fmt.setTimeZone(TimeZone.getTimeZone("GMT0"));
		usageEntry.put(KEY_TIME_TEXT, fmt.format(time));

		JSONObject location = new JSONObject();
		location.put(KEY_LATITUDE, latitude);
		location.put(KEY_LONGITUDE, longitude);
		usageEntry.put(KEY_LOCATION, location);
		Log.e("FMDRM Usage Log", "usage log added: "+usageEntry.toString(4));
		mUsageArray.put(usageEntry);

	}

	/**
	 * Clear usage log, that same as initialize UsageJSONManager.
	 * 
	 */
	public void clear() {
		// Once query is null, initUsageLog must run again before any send or getUsageLogs call,
		// because those call query.put.
		query = null;
		mUsageArray = null;
	}

	/**
	 * get Usage log from usage server for given period.<br>
	 * Return usage log, which includes<br>
	 * 		<li> usage time<br>
	 * 		<li> usage user information <br>
	 * 		<li> usage purpose<br>
	 * 		<li> usage location<br>
	 * @param startDate
	 * 			Log start date.
	 * @param endDate
	 * 			Log end date.
	 * @param maxLogs
	 * 			Maximum number of usage logs to receive.
	 * @return 
	 * 		all the usage logs for the purposes of the drm file from server.
	 * @throws HttpResponseFailException
	 * @throws IOException
	 * @throws JSONException
	 */
	public ArrayList<UsageLog> getUsageLogs(Date startDate, Date endDate, int maxLogs) throws HttpResponseFailException, IOException, JSONException{
		ArrayList<UsageLog> usageLogs;
		
		// This fetch URL comes from the property manager for the root domain, while
		// sendUsageLog(), with no argument, takes its URL from the auth policy.
		String connectionUrl = mPropManager.getUsageLogUrl(mRootDomain);
		Log.i("getUsageLogs", "Usage Connection Url: " + connectionUrl);
		mConnection = new JSONConnection(connectionUrl);
		
		// Locale.US keeps a dot as the decimal separator, so 1.2 is sent as "1.2" in every locale.
		query.put(KEY_VERSION, String.format(Locale.US, "%.1f", mAuth.getVersion()));
		query.put(KEY_USERID, mAuth.getUserId());
		query.put(KEY_AUTH_TOKEN, mAuth.getAuthToken());
		query.put(KEY_DEVICE_ID, mAuth.getDevice().getDeviceId());
		query.put(KEY_TIME_ZONE, USAGE_TIME_ZONE);
		query.put(KEY_DSD_CODE, mRootDomain);

		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		fmt.setTimeZone(TimeZone.getTimeZone("GMT0"));
		query.put(KEY_START_TIME, fmt.format(startDate));
		query.put(KEY_END_TIME, fmt.format(endDate));
		query.put(KEY_MAX_COUNT, maxLogs);
		
		// Uses the same raw or hashed id as makeUniqueId, so for type 2 files the server must know
		// the same hash.
		query.put(KEY_CONTENT_ID, makeUniqueId(mDRMHeader));
		
		mConnection.setQuery(query);
		JSONObject response = mConnection.request();
		
		Log.i("usage response", response.toString(4));
		// The mere presence of a result code key counts as failure; its value becomes the
		// exception's detail.
		if(response.has(JSONConnection.KEY_RESULT_CODE))
			throw new HttpResponseFailException("server returned error", response.get(JSONConnection.KEY_RESULT_CODE).toString());
		
		usageLogs = new ArrayList<UsageLog>();
		// getJSONArray throws JSONException when the "usage" array is missing, so a reply with
		// neither key fails here.
		JSONArray usageArray = response.getJSONArray("usage");
		
		for(int i = 0; i<usageArray.length(); i++){
			// The cast needs each element to be a JSON object; UsageLog then requires its purpose,
			// time, location, name and user keys.
			JSONObject obj = (JSONObject) usageArray.get(i);
			usageLogs.add(new UsageLog(obj));
		}
		
		return usageLogs;
	}
	/**
	 * Initialize log data with given local IP address and license.
	 * 
	 * @param ip
	 * 			IP of device.
	 * @param license
	 * 			License object. 
	 * @throws JSONException
	 */
	public void initUsageLog(String ip, License license) throws JSONException {
		// A fresh query drops any keys from earlier calls, including a usage array that was
		// already attached.
		query = new JSONObject();

		/*** Set Header ***/
		JSONObject header = new JSONObject();
		header.put(KEY_TYPE, USAGE_SEND_TYPE);
		header.put(KEY_VERSION, String.format(Locale.US, "%.1f", mAuth.getVersion()));
		header.put(KEY_TIME_ZONE, USAGE_TIME_ZONE);
		header.put(KEY_DSD_CODE, mRootDomain);
		query.put(KEY_HEADER, header);

		/*** Set Device Info ***/
		JSONObject device = new JSONObject();
		device.put(KEY_CODE, mAuth.getDevice().getDeviceId());
		device.put(KEY_NAME, mAuth.getDevice().getDeviceName());
		device.put(KEY_IP, ip);
		query.put(KEY_DEVICE, device);

		/*** Set User Info ***/
		JSONObject user = new JSONObject();
		UserInfo info = mAuth.getUserInformation();
		user.put(KEY_CODE, info.getUserId());
		user.put(KEY_NAME, info.getUserName());
		user.put(UserInfo.KEY_DEPT_CODE, info.getDeptmentCode());
		user.put(UserInfo.KEY_DEPT_NAME, info.getDeptmentName());
		user.put(UserInfo.KEY_POSITION_CODE, info.getPositionCode());
		user.put(UserInfo.KEY_POSITION_NAME, info.getPositionName());
		user.put(UserInfo.KEY_EMAIL, info.getEmail());
		query.put(KEY_USER, user);

		/*** Set Content Info ***/
		JSONObject content = new JSONObject();
		content.put(KEY_CODE, new String(mDRMHeader.getContentId()));
		String contentName = mDRMHeader.getContentNameString();
		content.put(KEY_NAME, contentName);
		content.put(KEY_CURRENT_NAME, mDRMFile.getFileName());
		content.put(KEY_TYPE, mDRMHeader.getTypeString());
		content.put(KEY_DSD_CODE, new String(mDRMHeader.getDomainCode()));

		// Type 1 headers add writer, owner and security level fields, type 2 headers add the five
		// etc fields, and other types add neither.
		if (mDRMHeader.getType() == 1) {
			content.put(KEY_WRITER_USER_CODE, mDRMHeader.getWriterUserId());
			content.put(KEY_WRITER_USER_NAME, mDRMHeader.getWriterUserName());
			content.put(KEY_WRITER_USER_DEPT_CODE, mDRMHeader.getWriterDeptId());
			content.put(KEY_WRITER_USER_DEPT_NAME,mDRMHeader.getWriterDeptName());
			content.put(KEY_SECURITY_LEVEL, mDRMHeader.getSecurityLevel());
			content.put(KEY_OWNER_USER_CODE, mDRMHeader.getOwnerUserId());
			content.put(KEY_OWNER_USER_NAME, mDRMHeader.getOwnerUserName());
			content.put(KEY_OWNER_USER_DEPTCODE, mDRMHeader.getOwnerDeptId());
			content.put(KEY_OWNER_USER_DEPTNAME, mDRMHeader.getOwnerDeptName());
		}
		if (mDRMHeader.getType() == 2) {
			content.put(KEY_ETC1, mDRMHeader.getETC1());
			content.put(KEY_ETC2, mDRMHeader.getETC2());
			content.put(KEY_ETC3, mDRMHeader.getETC3());
			content.put(KEY_ETC4, mDRMHeader.getETC4());
			content.put(KEY_ETC5, mDRMHeader.getETC5());
		}

		String syncID = mDRMHeader.getFileSyncId();
		// Revision is sent only when the header has a sync id.
		if (syncID != null) {
			content.put(KEY_SYNCID, syncID);
			content.put(KEY_REVISION, mDRMHeader.getFileRevision());
		}

		query.put(KEY_CONTENT, content);// end of content info

		/*** Set Issue Info ***/
		JSONObject issue = new JSONObject();
		issue.put(KEY_TYPE, "NORMAL");
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		fmt.setTimeZone(TimeZone.getTimeZone("GMT0"));
		issue.put(KEY_TIME, fmt.format(license.getLicenseIssuedTime()));
		issue.put(KEY_UNIQUE_CODE, license.getUniqueId());
		// Uses getRightsString, so the license must grant at least one of the listed rights.
		issue.put(KEY_PURPOSE, getRightsString(license));
		query.put(KEY_ISSUE, issue);
	}

	/**
	 * Send logs to usage server.
	 * 
	 * @throws HttpResponseFailException
	 * @throws IOException
	 * @throws JSONException
	 */
	public void sendUsageLog() throws HttpResponseFailException, IOException,
			JSONException {
		// Attaches every entry added since the last clear; the same query object is posted.
		query.put(KEY_USAGE, mUsageArray);
		
		String connectionUrl = mAuth.getPolicy().getUsageServerUrl();
		Log.i("getUsageLogs", "Usage Connection Url: " + connectionUrl);
		mConnection = new JSONConnection(connectionUrl);
		
		mConnection.setQuery(query);
		mConnection.setContentType("binary/octet-stream");
		// Data saved from an earlier failed send goes out with this one.
		if (mLogStack != null)
			mConnection.setLogData(mLogStack);
		
		mConnection.send();
	}

	/**
	 * Sends logs to the usage server together with any log saved by an
	 * earlier failed attempt; if sending fails, the pending log data is
	 * saved to a file in the data directory.
	 * 
	 */
	public void sendUsageLogAutoSave() {
		// The save file sits at a fixed name under the device data directory and holds at most one
		// pending payload.
		String filePath = String.format(Environment.getDataDirectory() + "/usagelog.dat");
		File logFile = new File(filePath);

		// Reset first so data from an earlier call on this object is not sent again.
		mLogStack = null;
		if (logFile.exists()) {
			try {
				FileInputStream is = new FileInputStream(logFile);
				// The buffer is sized by available() and filled by a single read; read errors are
				// ignored and the send goes ahead without saved data.
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				is.close();
				mLogStack = new String(buffer);
				// The file is deleted once its data is loaded, so the same data is not loaded
				// twice; a failed send below rewrites it.
				logFile.delete();
			} catch (IOException e) {

			}
		}

		try {
			sendUsageLog();
		} catch (Exception e) {
			// Any exception from the send triggers the save, and the file is overwritten with the
			// connection's current log data.
			String logData = mConnection.getLogData();
			if (logData != null) {
				try {
					FileOutputStream os = new FileOutputStream(logFile);
					os.write(logData.getBytes());
					os.close();
				} catch (IOException ex) {

				}
			}
		}
	}


	/**
	 * Sends logs to the given usage server URL on a background task.
	 * 
	 * @param usageServerUrl
	 * 			URL of the usage server.
	 */

	public void sendUsageLog(String usageServerUrl) {

		// Returns at once; the outcome is known only inside the task, and callers are not told
		// whether the send worked.
		new SendLogTask().execute(usageServerUrl);
	}

	/**
	 * Background send that uses the outer object's query, usage array, connection and saved log
	 * data.
	 */
	public class SendLogTask extends AsyncTask<String, Void, Boolean> {
		public HashMap<String, String> mResponse = null;
		public String mErrorMessage;

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Boolean doInBackground(String... params) {
			// Only the first argument is used as the target URL.
			String connectionUrl = params[0];
			try {
				// A failure to attach the usage array is only printed, and the send goes on with
				// query as it is.
				query.put(KEY_USAGE, mUsageArray);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			Log.i("getUsageLogs", "Usage Connection Url: " + connectionUrl);
			// Replaces the outer object's mConnection from the background thread.
			mConnection = new JSONConnection(connectionUrl);
			mConnection.setQuery(query);
			mConnection.setContentType("binary/octet-stream");
			if (mLogStack != null)
				mConnection.setLogData(mLogStack);
			
			// IO and HTTP response failures both give false; otherwise the task reports true.
			try {
				mConnection.send();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (HttpResponseFailException e) {
				e.printStackTrace();
				return false;
			}
			
			return true;
		}

		@Override
		public void onPostExecute(final Boolean success) {
			// The result is only unboxed here and is not passed on.
			success.booleanValue();
			super.onPostExecute(success);
		}
	}

}
